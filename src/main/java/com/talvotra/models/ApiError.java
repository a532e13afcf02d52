/*
 * Carries an API error: an id, a message, an optional title and button URL, a server-error flag,
 * and a map from keys to lists of messages. The map is an ArrayMap in a transient field. The
 * custom writeObject and readObject carry it through Java serialization by writing a HashMap copy
 * and rebuilding an ArrayMap on read.
 */
package com.talvotra.models;

import android.support.v4.util.ArrayMap;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiError implements Serializable {

    private String id;
    private String message;
    /**
     * Because it is transient, defaultWriteObject skips it, and it is carried only by the extra
     * object written in writeObject.
     */
    private transient ArrayMap<String, List<String>> errorMap;
    private boolean isServerError;
    private String title;
    private String button_url;

    /**
     * Both constructors set isServerError to false; only setServerError can make it true. This
     * constructor leaves title and button_url null.
     */
    public ApiError(String id, String message, ArrayMap<String, List<String>> errorMap) {
        this.id = id;
        this.message = message;
        this.errorMap = errorMap;
        this.isServerError = false;
    }

    public ApiError(String id, String message, String title, String button_url, ArrayMap<String, List<String>> errorMap) {
        this.id = id;
        this.message = message;
        this.errorMap = errorMap;
        this.isServerError = false;
        this.title = title;
        this.button_url = button_url;
    }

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

    public ArrayMap<String, List<String>> getErrorMap() {
        return errorMap;
    }

    public void setErrorMap(ArrayMap<String, List<String>> errorMap) {
        this.errorMap = errorMap;
    }

    public boolean isServerError() {
        return isServerError;
    }

    public void setServerError(boolean serverError) {
        isServerError = serverError;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButton_url() {
        return button_url;
    }

    public void setButton_url(String button_url) {
        this.button_url = button_url;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Written after the default fields, so readObject must read it in the same position. A
        // null map is written as null, and each List value must be serializable for the write to
        // succeed.
        out.writeObject(errorMap == null ? null : new HashMap<>(errorMap));
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        Map<String, List<String>> map = (Map<String, List<String>>) in.readObject();
        // When the map was null on write, errorMap keeps its default null after reading.
        if (map != null) {
            errorMap = new ArrayMap<>();
            errorMap.putAll(map);
        }
    }
}
