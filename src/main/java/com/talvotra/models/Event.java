/*
 * Pairs an event type string with an arbitrary JSON object that Gson maps under event_type and
 * extra. The only constructor takes both, and nothing here checks either for null.
 */
package com.talvotra.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Event implements Serializable {

    @SerializedName("event_type")
    private String eventType;

    @SerializedName("extra")
    private JsonObject extra;

    public Event(String eventType, JsonObject extra) {
        this.eventType = eventType;
        this.extra = extra;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public JsonObject getExtra() {
        return extra;
    }

    public void setExtra(JsonObject extra) {
        this.extra = extra;
    }

}
