/*
 * Gson model of side menu styling: a menu image URL and a general image URL, a layout string, and
 * text, background and menu background colours.
 */
package com.talnevia.MetroEnergySavers.model.side_menu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Setting {

    @SerializedName("menuimageurl")
    @Expose
    private String menuimageurl;
    @SerializedName("layout")
    @Expose
    private String layout;
    /**
     * Colours stay hex strings; converting them to colours is left to the caller, and a missing
     * key leaves null.
     */
    @SerializedName("texthex")
    @Expose
    private String texthex;
    @SerializedName("imageurl")
    @Expose
    private String imageurl;
    @SerializedName("bghex")
    @Expose
    private String bghex;
    @SerializedName("mbghex")
    @Expose
    private String mbghex;

    public String getMenuimageurl() {
        return menuimageurl;
    }

    public String getLayout() {
        return layout;
    }

    public String getTexthex() {
        return texthex;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getBghex() {
        return bghex;
    }

    public String getMbghex() {
        return mbghex;
    }
}
