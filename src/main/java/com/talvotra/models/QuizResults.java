/*
 * Gson fills the counts and both arrays from their snake_case keys. Serializable lets the whole
 * result, arrays included, travel as one value.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Outcome of a scored quiz, handed to QuizResultsActivity.
 */
public class QuizResults implements Serializable {

    @SerializedName("total_questions")
    private int totalQuestions;
    @SerializedName("total_correct")
    private int totalCorrect;
    /**
     * This array is filled on its own. Nothing here ties its length to totalQuestions or to the
     * questions array, so callers should check bounds before indexing one by another.
     */
    @SerializedName("quiz_results")
    private QuizResult[] quizResults;
    @SerializedName("questions")
    private String[] questions;

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public int getTotalCorrect() {
        return totalCorrect;
    }

    public void setTotalCorrect(int totalCorrect) {
        this.totalCorrect = totalCorrect;
    }

    public QuizResult[] getQuizResults() {
        return quizResults;
    }

    public void setQuizResults(QuizResult[] quizResults) {
        this.quizResults = quizResults;
    }

    /**
     * The questions have a setter but no getter in this class.
     */
    public void setQuestions(String[] questions) {
        this.questions = questions;
    }
}
