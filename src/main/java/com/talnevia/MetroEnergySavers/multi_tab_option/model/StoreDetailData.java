/*
 * Gson reply for one store: a numeric code plus a single StoreDetailModel under the key list,
 * which holds one object rather than an array.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreDetailData {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("list")
    @Expose
    private StoreDetailModel list;

    public int getCode() {
        return code;
    }

    public StoreDetailModel getList() {
        return list;
    }
}
