/*
 * Gson model of a response that holds an integer code and a list of EventDateList entries.
 */
package com.talnevia.MetroEnergySavers.calender.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventData {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("dateobj")
    @Expose
    private List<EventDateList> dateobj = null;

    public EventData() {
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public List<EventDateList> getDateobj() {
        return dateobj;
    }

    public void setDateobj(List<EventDateList> dateobj) {
        this.dateobj = dateobj;
    }


}
