/*
 * Records one question's title and a correctness flag, which Gson maps from camelCase keys.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuizResult implements Serializable {
    /**
     * The key is questionTitle while the field and getter say questionsTitle, so a search for one
     * spelling misses the other.
     */
    @SerializedName("questionTitle")
    private String questionsTitle;
    @SerializedName("isCorrect")
    private boolean isCorrect;

    public String getQuestionsTitle() {
        return questionsTitle;
    }

    public void setQuestionsTitle(String questionsTitle) {
        this.questionsTitle = questionsTitle;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }
}
