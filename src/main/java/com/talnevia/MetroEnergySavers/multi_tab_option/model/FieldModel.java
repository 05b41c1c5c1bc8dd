/*
 * Holds one form field as Gson reads it from JSON, mapping only the @Expose fields under their
 * @SerializedName keys. Every value except the options list is a string, required and predefined
 * included, so callers compare text rather than booleans. result is the only field with a setter,
 * so an answer can be stored on the same object after parsing.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FieldModel {

    @SerializedName("fieldId")
    @Expose
    private String fieldId;
    @SerializedName("fieldType")
    @Expose
    private String fieldType;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("required")
    @Expose
    private String required;
    @SerializedName("predefined")
    @Expose
    private String predefined;
    @SerializedName("options")
    @Expose
    private List<String> options;
    @SerializedName("result")
    @Expose
    private String result;

    public String getFieldId() {
        return fieldId;
    }

    public String getFieldType() {
        return fieldType;
    }

    public String getLabel() {
        return label;
    }

    public String getRequired() {
        return required;
    }

    public String getPredefined() {
        return predefined;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
