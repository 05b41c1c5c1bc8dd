/*
 * Gson holder for a confirmation prompt: its text, its title and the labels of its submit and
 * cancel buttons, each read from the JSON key named in @SerializedName.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Getters only; Gson sets the private fields directly.
 */
public class ConfirmModel {

    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("submitbutton")
    @Expose
    private String submitbutton;
    @SerializedName("cancelbutton")
    @Expose
    private String cancelbutton;

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getSubmitbutton() {
        return submitbutton;
    }

    public String getCancelbutton() {
        return cancelbutton;
    }
}
