/*
 * Gson model of one home screen tab: name, extra, title and description strings, an image URL,
 * video attributes, type, size strings, numbered extra entries and nested child items.
 */
package com.talnevia.MetroEnergySavers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeScreenModel {

    @SerializedName("cName")
    @Expose
    private String cName;
    @SerializedName("xtra")
    @Expose
    private String xtra;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("desc")
    @Expose
    private String desc;
    /**
     * Each Xtraarray entry pairs a number string with a title.
     */
    @SerializedName("xtraarray")
    @Expose
    private List<Xtraarray> xtraarray;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("videoattributes")
    @Expose
    private String videoattributes;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * height and width are strings, so callers must parse them before using them as sizes; a
     * missing key leaves null.
     */
    @SerializedName("height")
    @Expose
    private String height;
    @SerializedName("width")
    @Expose
    private String width;
    /**
     * Child items, each a HomeScreenSubModel that carries its own position and size.
     */
    @SerializedName("list")
    @Expose
    private List<HomeScreenSubModel> list;

    public String getCName() {
        return cName;
    }

    public String getXtra() {
        return xtra;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<Xtraarray> getXtraarray() {
        return xtraarray;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoattributes() {
        return videoattributes;
    }

    public String getType() {
        return type;
    }

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }

    public List<HomeScreenSubModel> getList() {
        return list;
    }
}
