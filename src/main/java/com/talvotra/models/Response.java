/*
 * Gson fills the id, the answer count and the answers map. The map is raw, so callers get its
 * values as Object and must cast them themselves.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The user's saved answers to a survey action, keyed by question key.
 */
public class Response implements Serializable {

    @SerializedName("id")
    private int id;
    /**
     * The server sends this count separately. It is not worked out from the size of the answers
     * map.
     */
    @SerializedName("total_answers")
    private int totalAnswers;
    @SerializedName("answers")
    private HashMap answers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTotalAnswers() {
        return totalAnswers;
    }

    public void setTotalAnswers(int totalAnswers) {
        this.totalAnswers = totalAnswers;
    }

    public HashMap getAnswers() {
        return answers;
    }

    public void setAnswers(HashMap answers) {
        this.answers = answers;
    }
}
