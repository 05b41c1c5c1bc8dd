/*
 * Gson model of one sign-up form field: its label, field key, position and an integer required
 * flag.
 */
package com.talnevia.MetroEnergySavers.model.signupdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fields {

    @SerializedName("label")
    @Expose
    private String label;
    /**
     * An int rather than a boolean, so a missing key reads as 0.
     */
    @SerializedName("required")
    @Expose
    private int required;
    @SerializedName("field")
    @Expose
    private String field;
    @SerializedName("position")
    @Expose
    private String position;

    public String getLabel() {
        return label;
    }

    public int getRequired() {
        return required;
    }

    public String getField() {
        return field;
    }

    public String getPosition() {
        return position;
    }
}
