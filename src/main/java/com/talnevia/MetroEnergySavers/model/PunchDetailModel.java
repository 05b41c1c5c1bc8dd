/*
 * Gson model of a punch card detail response: an integer code, a nested pair of stamp image URLs,
 * and strings for the punched and redeemed values, description, name, validno, activeno,
 * instruction and qrstatus.
 */
package com.talnevia.MetroEnergySavers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PunchDetailModel {

    /**
     * An int, so a missing code key reads as 0 rather than null.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("images")
    @Expose
    private Images images;
    /**
     * punched and redeemed are strings, so callers that treat them as counts must parse them
     * first.
     */
    @SerializedName("punched")
    @Expose
    private String punched;
    @SerializedName("redeemed")
    @Expose
    private String redeemed;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("validno")
    @Expose
    private String validno;
    @SerializedName("activeno")
    @Expose
    private String activeno;
    @SerializedName("instruction")
    @Expose
    private String instruction;
    /**
     * Kept as text; this class gives it no meaning of its own.
     */
    @SerializedName("qrstatus")
    @Expose
    private String qrstatus;

    public int getCode() {
        return code;
    }

    public Images getImages() {
        return images;
    }

    public String getPunched() {
        return punched;
    }

    public String getRedeemed() {
        return redeemed;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getValidno() {
        return validno;
    }

    public String getActiveno() {
        return activeno;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getQrstatus() {
        return qrstatus;
    }

    /**
     * Static nested, so Gson builds it on its own; it holds the two stamp image URL strings, each
     * null if its key is missing.
     */
    public static class Images {

        @SerializedName("stampImageUrl")
        @Expose
        private String stampImageUrl;
        @SerializedName("stampDeImageUrl")
        @Expose
        private String stampDeImageUrl;

        public String getStampImageUrl() {
            return stampImageUrl;
        }

        public String getStampDeImageUrl() {
            return stampDeImageUrl;
        }
    }
}
