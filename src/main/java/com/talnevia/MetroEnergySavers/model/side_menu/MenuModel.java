/*
 * Gson model of one side menu entry: name, label, title and extra strings, a tab image name and
 * URL, and a list of numbered Xtra entries.
 */
package com.talnevia.MetroEnergySavers.model.side_menu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuModel {

    @SerializedName("cName")
    @Expose
    private String cName;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("xtra")
    @Expose
    private String xtra;
    @SerializedName("tabImgName")
    @Expose
    private String tabImgName;
    @SerializedName("tabUrl")
    @Expose
    private String tabUrl;
    /**
     * The JSON key is xtraarray, but the element type is side_menu Xtra, not the model package's
     * Xtraarray, though both carry no and title.
     */
    @SerializedName("xtraarray")
    @Expose
    private List<Xtra> xtraarray;

    public String getCName() {
        return cName;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public String getXtra() {
        return xtra;
    }

    public String getTabImgName() {
        return tabImgName;
    }

    public String getTabUrl() {
        return tabUrl;
    }

    public List<Xtra> getXtraarray() {
        return xtraarray;
    }
}
