package com.talvotra.models;

import android.support.v4.util.ArrayMap;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Questions of a survey action. The questions follow a form schema: the form lists the questions,
 * properties hold the slider and stepper limits by question key, required lists the keys that need
 * an answer.
 */
public class Survey implements Serializable {

    @SerializedName("total_questions")
    private int totalQuestions;
    @SerializedName("questions")
    private Questions questions;

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public Questions getQuestions() {
        return questions;
    }

    public void setQuestions(Questions questions) {
        this.questions = questions;
    }

    public static class Questions implements Serializable {

        @SerializedName("type")
        private String type;
        @SerializedName("definitions")
        private Definitions definitions;
        @SerializedName("properties")
        private ArrayMap<Object, QuestionProperties> properties;
        @SerializedName("required")
        private String[] required;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Definitions getDefinitions() {
            return definitions;
        }

        public ArrayMap<Object, QuestionProperties> getProperties() {
            return properties;
        }

        public String[] getRequired() {
            return required;
        }
    }

    public static class Definitions implements Serializable {

        @SerializedName("form")
        private Question[] form;

        public Question[] getForm() {
            return form;
        }
    }

    /**
     * Limits of a slider or stepper question. A range slider keeps them in items.
     */
    public static class QuestionProperties implements Serializable {

        @SerializedName("minimum")
        private int minimum;
        @SerializedName("maximum")
        private int maximum;
        @SerializedName("items")
        private ItemProperties items;

        public int getMinimum() {
            return minimum;
        }

        public int getMaximum() {
            return maximum;
        }

        public ItemProperties getItems() {
            return items;
        }
    }

    public static class ItemProperties implements Serializable {

        @SerializedName("minimum")
        private int minimum;
        @SerializedName("maximum")
        private int maximum;

        public int getMinimum() {
            return minimum;
        }

        public int getMaximum() {
            return maximum;
        }
    }
}
