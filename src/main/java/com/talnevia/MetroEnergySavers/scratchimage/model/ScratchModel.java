package com.talnevia.MetroEnergySavers.scratchimage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply used by the spin game, mapped by Gson. SpinWheelActivity reads data as the wheel's prizes
 * and message as the spin permission. On a spin start it requires liststatus "1" and takes the won
 * prize from list[0].
 */
public class ScratchModel {

    @SerializedName("liststatus")
    @Expose
    private String liststatus;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("card")
    @Expose
    private Card card;
    @SerializedName("list")
    @Expose
    private List<Prize> list;
    @SerializedName("data")
    @Expose
    private List<Prize> data;

    public String getListstatus() {
        return liststatus;
    }

    public String getMessage() {
        return message;
    }

    public Card getCard() {
        return card;
    }

    public List<Prize> getList() {
        return list;
    }

    public List<Prize> getData() {
        return data;
    }
}
