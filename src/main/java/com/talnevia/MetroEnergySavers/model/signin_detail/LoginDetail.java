/*
 * Gson root of the sign-in screen configuration: an integer code, 0 if missing, and the
 * signin_detail Setting with its colours and labels.
 */
package com.talnevia.MetroEnergySavers.model.signin_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginDetail {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("setting")
    @Expose
    private Setting setting;

    public int getCode() {
        return code;
    }

    public Setting getSetting() {
        return setting;
    }
}
