/*
 * Builds a poll answer that pairs a poll id with a map of answers, which Gson writes under poll_id
 * and answers.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class PollVote implements Serializable {

    @SerializedName("answers") private HashMap answers;
    @SerializedName("poll_id") private int pollId;

    /**
     * The map is stored by reference, so later changes to the caller's map also show in this vote.
     */
    public PollVote(int id, HashMap<String, String> answer) {
        setPollId(id);
        setAnswers(answer);
    }

    public HashMap getAnswers() {
        return answers;
    }

    public void setAnswers(HashMap answers) {
        this.answers = answers;
    }

    public int getPollId() {
        return pollId;
    }

    public void setPollId(int pollId) {
        this.pollId = pollId;
    }
}
