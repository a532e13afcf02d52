/*
 * Lets a screen receive fitness-source fields, such as steps_source, to apply.
 */
package com.talvotra.listener;

import com.google.gson.JsonObject;

public interface ActivitySamsungListener {
    public void updateFitnessDeviceData(JsonObject updateUserParams);
}
