/*
 * Gson holder for an item with an id, a title and an image URL, all strings taken from the JSON
 * keys in @SerializedName.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Kept as text; nothing here checks the URL.
     */
    @SerializedName("imageurl")
    @Expose
    private String imageurl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageurl() {
        return imageurl;
    }
}
