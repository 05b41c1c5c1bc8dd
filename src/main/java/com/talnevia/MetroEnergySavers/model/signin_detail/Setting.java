/*
 * Gson model of sign-in screen styling and wording: hex colour strings for fields, buttons and
 * links, and the text for the email and password labels and the login, forgot, guest and register
 * titles.
 */
package com.talnevia.MetroEnergySavers.model.signin_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Setting {

    /**
     * Each hex value is a plain string with no format check here; the caller parses it into a
     * colour, and a missing key leaves null.
     */
    @SerializedName("fieldtexthex")
    @Expose
    private String fieldtexthex;
    @SerializedName("fieldbghex")
    @Expose
    private String fieldbghex;
    @SerializedName("buttontexthex")
    @Expose
    private String buttontexthex;
    @SerializedName("buttonbghex")
    @Expose
    private String buttonbghex;
    @SerializedName("linktexthex")
    @Expose
    private String linktexthex;
    /**
     * Labels and titles are display text, returned exactly as received.
     */
    @SerializedName("emaillabel")
    @Expose
    private String emaillabel;
    @SerializedName("passwordlabel")
    @Expose
    private String passwordlabel;
    @SerializedName("loginbuttontitle")
    @Expose
    private String loginbuttontitle;
    @SerializedName("forgottitle")
    @Expose
    private String forgottitle;
    @SerializedName("guesttitle")
    @Expose
    private String guesttitle;
    @SerializedName("registertitle")
    @Expose
    private String registertitle;

    public String getFieldtexthex() {
        return fieldtexthex;
    }

    public String getFieldbghex() {
        return fieldbghex;
    }

    public String getButtontexthex() {
        return buttontexthex;
    }

    public String getButtonbghex() {
        return buttonbghex;
    }

    public String getLinktexthex() {
        return linktexthex;
    }

    public String getEmaillabel() {
        return emaillabel;
    }

    public String getPasswordlabel() {
        return passwordlabel;
    }

    public String getLoginbuttontitle() {
        return loginbuttontitle;
    }

    public String getForgottitle() {
        return forgottitle;
    }

    public String getGuesttitle() {
        return guesttitle;
    }

    public String getRegistertitle() {
        return registertitle;
    }
}
