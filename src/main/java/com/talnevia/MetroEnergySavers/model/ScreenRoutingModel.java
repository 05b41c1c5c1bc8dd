/*
 * Gson model of the routing block in HomeScreenData: name, extra and title strings, plus a
 * backbutton value that is also kept as a string and has no meaning of its own here.
 */
package com.talnevia.MetroEnergySavers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScreenRoutingModel {

    @SerializedName("cName")
    @Expose
    private String cName;
    @SerializedName("xtra")
    @Expose
    private String xtra;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("backbutton")
    @Expose
    private String backbutton;

    public String getCName() {
        return cName;
    }

    public String getXtra() {
        return xtra;
    }

    public String getTitle() {
        return title;
    }

    public String getBackbutton() {
        return backbutton;
    }
}
