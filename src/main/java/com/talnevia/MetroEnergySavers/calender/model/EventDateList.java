/*
 * Gson model for one calendar day: the "date" key as text and its "event" array as a list of
 * EventModel objects, read through plain getters.
 */
package com.talnevia.MetroEnergySavers.calender.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventDateList {

    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Stays null, not an empty list, when the JSON has no event key.
     */
    @SerializedName("event")
    @Expose
    private List<EventModel> event;

    public String getDate() {
        return date;
    }

    public List<EventModel> getEvent() {
        return event;
    }
}
