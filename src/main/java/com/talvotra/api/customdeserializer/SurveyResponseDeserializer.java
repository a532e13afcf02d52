/*
 * Parses a survey payload: the outer "type" must equal "Survey" ignoring case, and the nested
 * "data" object is then parsed into a Survey with a new Gson.
 */
package com.talvotra.api.customdeserializer;

import com.talvotra.models.Survey;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class SurveyResponseDeserializer implements JsonDeserializer<Survey> {
    @Override
    public Survey deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String type = json.getAsJsonObject().get("type").getAsString();
        if (type.equalsIgnoreCase(Survey.class.getSimpleName())) {
            Survey action = new Gson().fromJson((((JsonObject) json).get("data")), Survey.class);
            return action;
        } else {
            // Any other type throws, so this method either returns a parsed Survey or fails.
            throw new JsonParseException("Unknown feedItem type!");
        }
    }
}
