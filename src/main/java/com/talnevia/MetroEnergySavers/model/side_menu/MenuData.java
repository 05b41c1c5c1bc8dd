/*
 * Gson root of the side menu response: an integer code, the side_menu Setting block and the list
 * of MenuModel entries.
 */
package com.talnevia.MetroEnergySavers.model.side_menu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MenuData {

    /**
     * Reads 0 when absent.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("setting")
    @Expose
    private Setting setting;
    @SerializedName("list")
    @Expose
    private ArrayList<MenuModel> list;

    public int getCode() {
        return code;
    }

    public Setting getSetting() {
        return setting;
    }

    public ArrayList<MenuModel> getList() {
        return list;
    }
}
