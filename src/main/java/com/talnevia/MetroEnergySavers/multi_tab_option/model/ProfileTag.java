/*
 * Gson reply holding a numeric code and the whole tag list as one string under taglist. Splitting
 * it into separate tags is left to callers.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileTag {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("taglist")
    @Expose
    private String taglist;

    public int getCode() {
        return code;
    }

    public String getTaglist() {
        return taglist;
    }
}
