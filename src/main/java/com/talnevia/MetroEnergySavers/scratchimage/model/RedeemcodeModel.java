/*
 * Holds one redeem code, read by Gson from the code key as a string. It has a setter, so it can
 * also be filled by hand.
 */
package com.talnevia.MetroEnergySavers.scratchimage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RedeemcodeModel {

    @SerializedName("code")
    @Expose
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
