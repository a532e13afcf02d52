/*
 * Gson mapping of a poll question that is only read; its options are PollValueMap objects, and the
 * solution is a nested object with one description string.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The question of a poll: its options with their respondent counts, and the solution text shown
 * with the results.
 */
public class PollData implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("key")
    private String key;
    @SerializedName("title")
    private String title;
    @SerializedName("solution")
    private PollSolution solution;
    /**
     * The JSON key is camelCase valueMap, unlike the snake_case keys elsewhere, so renaming it
     * breaks parsing.
     */
    @SerializedName("valueMap")
    private PollValueMap[] valueMap;

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public PollSolution getSolution() {
        return solution;
    }

    public PollValueMap[] getValueMap() {
        return valueMap;
    }

    /**
     * Nested so that a JSON object holding description maps onto it; it must be Serializable, or
     * serializing the enclosing PollData fails.
     */
    public static class PollSolution implements Serializable {

        @SerializedName("description")
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
