/*
 * Gson model of the home screen search block: an integer code, a label, a cname and an extra
 * string.
 */
package com.talnevia.MetroEnergySavers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchModel {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("label")
    @Expose
    private String label;
    /**
     * The JSON key here is lowercase cname, unlike the cName key in the other models.
     */
    @SerializedName("cname")
    @Expose
    private String cname;
    @SerializedName("xtra")
    @Expose
    private String xtra;

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getCname() {
        return cname;
    }

    public String getXtra() {
        return xtra;
    }
}
