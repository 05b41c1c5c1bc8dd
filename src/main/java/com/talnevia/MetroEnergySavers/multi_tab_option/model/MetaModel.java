/*
 * Gson reply wrapper pairing a numeric status code with a list of DataModel entries under data. It
 * has no setters, so parsing fills both.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MetaModel {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<DataModel> data;

    public int getCode() {
        return code;
    }

    public List<DataModel> getData() {
        return data;
    }
}
