/*
 * Gson model of one child item inside a tab, with the same name, extra, title and extra-array keys
 * as its parent, plus left, top, width and height strings that place it.
 */
package com.talnevia.MetroEnergySavers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeScreenSubModel {

    @SerializedName("cName")
    @Expose
    private String cName;
    @SerializedName("xtra")
    @Expose
    private String xtra;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("xtraarray")
    @Expose
    private List<Xtraarray> xtraarray;
    /**
     * The four placement values arrive as strings, so any numeric layout must parse them first; an
     * absent key leaves null.
     */
    @SerializedName("left")
    @Expose
    private String left;
    @SerializedName("top")
    @Expose
    private String top;
    @SerializedName("width")
    @Expose
    private String width;
    @SerializedName("height")
    @Expose
    private String height;

    public String getCName() {
        return cName;
    }

    public String getXtra() {
        return xtra;
    }

    public String getTitle() {
        return title;
    }

    public List<Xtraarray> getXtraarray() {
        return xtraarray;
    }

    public String getLeft() {
        return left;
    }

    public String getTop() {
        return top;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
