/*
 * Gson root of the home screen response, combining a search block, a list of tab models, a list
 * type string and a routing block.
 */
package com.talnevia.MetroEnergySavers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeScreenData {

    @SerializedName("search")
    @Expose
    private SearchModel search;
    /**
     * Declared as ArrayList, so Gson builds an ArrayList; the field stays null if the key is
     * absent.
     */
    @SerializedName("tabs")
    @Expose
    private ArrayList<HomeScreenModel> tabs;
    @SerializedName("listtype")
    @Expose
    private String listtype;
    @SerializedName("screenrouting")
    @Expose
    private ScreenRoutingModel screenrouting;

    public SearchModel getSearch() {
        return search;
    }

    public ArrayList<HomeScreenModel> getTabs() {
        return tabs;
    }

    public String getListtype() {
        return listtype;
    }

    public ScreenRoutingModel getScreenrouting() {
        return screenrouting;
    }
}
