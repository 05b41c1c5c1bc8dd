/*
 * Gson model of one numbered entry: a no string and a title, both read as plain text from the
 * JSON.
 */
package com.talnevia.MetroEnergySavers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Xtraarray {

    @SerializedName("no")
    @Expose
    private String no;
    @SerializedName("title")
    @Expose
    private String title;

    public String getNo() {
        return no;
    }

    public String getTitle() {
        return title;
    }
}
