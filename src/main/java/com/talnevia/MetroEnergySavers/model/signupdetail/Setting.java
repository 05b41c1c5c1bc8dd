/*
 * Gson model of sign-up screen styling: hex colour strings for buttons, fields and the cancel
 * text, the submit and cancel titles, and two separate image keys, imageurl and image.
 */
package com.talnevia.MetroEnergySavers.model.signupdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Setting {

    @SerializedName("buttonbghex")
    @Expose
    private String buttonbghex;
    @SerializedName("buttontexthex")
    @Expose
    private String buttontexthex;
    @SerializedName("fieldbghex")
    @Expose
    private String fieldbghex;
    @SerializedName("fieldtexthex")
    @Expose
    private String fieldtexthex;
    /**
     * Colours stay hex text; nothing here checks their format, so the caller parses them.
     */
    @SerializedName("canceltexthex")
    @Expose
    private String canceltexthex;
    @SerializedName("submitbuttontitle")
    @Expose
    private String submitbuttontitle;
    @SerializedName("canceltitle")
    @Expose
    private String canceltitle;
    /**
     * imageurl and image are distinct JSON keys read independently; either is null if its key is
     * absent.
     */
    @SerializedName("imageurl")
    @Expose
    private String imageurl;
    @SerializedName("image")
    @Expose
    private String image;

    public String getButtonbghex() {
        return buttonbghex;
    }

    public String getButtontexthex() {
        return buttontexthex;
    }

    public String getFieldbghex() {
        return fieldbghex;
    }

    public String getFieldtexthex() {
        return fieldtexthex;
    }

    public String getCanceltexthex() {
        return canceltexthex;
    }

    public String getSubmitbuttontitle() {
        return submitbuttontitle;
    }

    public String getCanceltitle() {
        return canceltitle;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getImage() {
        return image;
    }
}
