/*
 * Gson reads a survey count and a Questions tree, and the tree is also Java-serializable.
 * Questions takes over its own serialization. On write it copies the properties ArrayMap into a
 * HashMap, and on read it rebuilds an ArrayMap from that copy, so the stream never holds an
 * ArrayMap. The nested Definitions, QuestionProperties and ItemProperties are plain Gson holders,
 * reached through Questions.
 */
package com.talvotra.models;

import android.support.v4.util.ArrayMap;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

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
        /**
         * Keys are of type Object, so a lookup must use a key equal in type and value to the one
         * Gson stored.
         */
        @SerializedName("properties")
        private ArrayMap<Object, QuestionProperties> properties;
        @SerializedName("required")
        private String[] required;

        /**
         * This array fixes the stream layout. properties is declared as Object so that the HashMap
         * copy put by writeObject fits the slot. Each name here must match the names used in
         * writeObject and readObject.
         */
        private static final ObjectStreamField[] serialPersistentFields = {
                new ObjectStreamField("type", String.class),
                new ObjectStreamField("definitions", Definitions.class),
                new ObjectStreamField("properties", Object.class),
                new ObjectStreamField("required", String[].class)
        };

        /**
         * Only names listed in serialPersistentFields may be put. PutField.put throws
         * IllegalArgumentException for any other name.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            ObjectOutputStream.PutField fields = out.putFields();
            fields.put("type", type);
            fields.put("definitions", definitions);
            // A null map is written as null. Otherwise a HashMap copy holding the same entries is
            // written.
            fields.put("properties", properties == null ? null : new HashMap<>(properties));
            fields.put("required", required);
            out.writeFields();
        }

        @SuppressWarnings("unchecked")
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            // Fields missing from the stream come back as the given default, null.
            ObjectInputStream.GetField fields = in.readFields();
            type = (String) fields.get("type", null);
            definitions = (Definitions) fields.get("definitions", null);
            // This cast is unchecked, so an entry of the wrong type fails only when it is used.
            Map<Object, QuestionProperties> map = (Map<Object, QuestionProperties>) fields.get("properties", null);
            // The ArrayMap is sized to the incoming map, so putAll does not have to grow it. A
            // null map stays null.
            properties = map == null ? null : new ArrayMap<Object, QuestionProperties>(map.size());
            if (map != null) {
                properties.putAll(map);
            }
            required = (String[]) fields.get("required", null);
        }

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

        /**
         * These are primitives: a missing minimum or maximum reads as 0. items stays null unless
         * the question is a range slider.
         */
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

    /**
     * Holds the same two limits, one level down, for a range slider's items.
     */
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
