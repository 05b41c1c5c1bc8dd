/*
 * Describes one store location as Gson maps it. Latitude and longitude arrive as strings, so map
 * code must parse them to numbers and handle null or non-numeric text itself. Every field has only
 * a getter, so each value is exactly what the parsed JSON held.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreDetailModel {

    @SerializedName("mapId")
    @Expose
    private String mapId;
    @SerializedName("place")
    @Expose
    private String place;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("descriptionwithinfo")
    @Expose
    private String descriptionwithinfo;
    @SerializedName("email")
    @Expose
    private String email;

    public String getMapId() {
        return mapId;
    }

    public String getPlace() {
        return place;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDescriptionwithinfo() {
        return descriptionwithinfo;
    }

    public String getEmail() {
        return email;
    }
}
