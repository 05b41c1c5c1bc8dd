/*
 * One tab of a form: its name and the FieldModel list from the fields key. The getter returns that
 * list itself, not a copy, so edits through it change this tab.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FormModel {

    @SerializedName("tabName")
    @Expose
    private String tabName;
    @SerializedName("fields")
    @Expose
    private ArrayList<FieldModel> fields;

    public String getTabName() {
        return tabName;
    }

    public ArrayList<FieldModel> getFields() {
        return fields;
    }
}
