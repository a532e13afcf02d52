/*
 * Plain mutable bean. Whatever reads the push data fills each field through its setter, and the
 * handlers read the values back through the getters.
 */
package com.talvotra.models;

/**
 * A push message as read from its data; not parsed by Gson.
 */
public class CarrotNotification {

    /**
     * The String fields stay null until their setter is called.
     */
    private String id;
    private String message;
    private String type;
    /**
     * The int ids read 0 until set, because primitive fields default to 0.
     */
    private int actionId;
    private int compositeChallengeId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getCompositeChallengeId() {
        return compositeChallengeId;
    }

    public void setCompositeChallengeId(int compositeChallengeId) {
        this.compositeChallengeId = compositeChallengeId;
    }
}
