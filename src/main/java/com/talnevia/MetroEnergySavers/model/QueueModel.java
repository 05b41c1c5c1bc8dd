/*
 * Gson model of a queue response: an integer code, a form id, a message and a title.
 */
package com.talnevia.MetroEnergySavers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueueModel {

    /**
     * Left at 0 when the JSON has no code key.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("form_id")
    @Expose
    private String form_id;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("title")
    @Expose
    private String title;

    public int getCode() {
        return code;
    }

    public String getForm_id() {
        return form_id;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}
