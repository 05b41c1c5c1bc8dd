/*
 * Gson model of one calendar event, holding its title, description and display time strings
 * exactly as the JSON gives them.
 */
package com.talnevia.MetroEnergySavers.calender.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventModel {

    @SerializedName("eventTitle")
    @Expose
    private String eventTitle;
    @SerializedName("eventDescription")
    @Expose
    private String eventDescription;
    /**
     * Kept as ready-made text; nothing here parses it into a time.
     */
    @SerializedName("displayEventTime")
    @Expose
    private String displayEventTime;

    public String getEventTitle() {
        return eventTitle;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public String getDisplayEventTime() {
        return displayEventTime;
    }
}
