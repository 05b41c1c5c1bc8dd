/*
 * Gson model of one information item with eight string fields mapped from JSON keys. It is
 * Serializable, so a whole item can travel through Java serialization, for example as an Intent
 * extra.
 */
package com.talnevia.MetroEnergySavers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("imageurl")
    @Expose
    private String imageurl;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("child")
    @Expose
    private String child;
    @SerializedName("word_id")
    @Expose
    private String word_id;
    /**
     * The colour stays text, so any conversion to a colour happens in the caller; a missing key
     * leaves null.
     */
    @SerializedName("bgcolor")
    @Expose
    private String bgcolor;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("headerimageurl")
    @Expose
    private String headerimageurl;

    public String getTitle() {
        return title;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getType() {
        return type;
    }

    public String getChild() {
        return child;
    }

    public String getWord_id() {
        return word_id;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getDescription() {
        return description;
    }

    public String getHeaderimageurl() {
        return headerimageurl;
    }
}
