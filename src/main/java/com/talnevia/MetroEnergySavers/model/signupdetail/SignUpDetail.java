/*
 * Gson root of the sign-up form configuration: an integer code, the signupdetail Setting and the
 * list of Fields describing each form input.
 */
package com.talnevia.MetroEnergySavers.model.signupdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignUpDetail {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("setting")
    @Expose
    private Setting setting;
    @SerializedName("fields")
    @Expose
    private List<Fields> fields;

    public int getCode() {
        return code;
    }

    public Setting getSetting() {
        return setting;
    }

    public List<Fields> getFields() {
        return fields;
    }
}
