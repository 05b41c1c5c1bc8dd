/*
 * Gson root of an information response: a message, one Setting block and the list of Data items.
 */
package com.talnevia.MetroEnergySavers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InformationResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("setting")
    @Expose
    private Setting setting;
    @SerializedName("data")
    @Expose
    private ArrayList<Data> data;

    public String getMessage() {
        return message;
    }

    public Setting getSetting() {
        return setting;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * Static nested, so Gson can create it without an enclosing InformationResponse; it holds a
     * type and three background components, bgr, bgg and bgb, all as strings that callers must
     * parse before use.
     */
    public static class Setting {

        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("bgr")
        @Expose
        private String bgr;
        @SerializedName("bgg")
        @Expose
        private String bgg;
        @SerializedName("bgb")
        @Expose
        private String bgb;

        public String getType() {
            return type;
        }

        public String getBgr() {
            return bgr;
        }

        public String getBgg() {
            return bgg;
        }

        public String getBgb() {
            return bgb;
        }
    }
}
