/*
 * Builds an Interstitial subclass from a JSON object by switching on its "type" string and parsing
 * the whole object, not a nested member, into the class for that type. The match is
 * case-sensitive, unlike the other deserializers here, so any unlisted type, including a listed
 * one in different case, throws JsonParseException.
 */
package com.talvotra.api.customdeserializer;

import com.talvotra.models.DailyGoalsInterstitial;
import com.talvotra.models.Interstitial;
import com.talvotra.models.LevelUpGoalCompleteInterstitial;
import com.talvotra.models.LevelUpGoalsInterstitial;
import com.talvotra.models.LevelUpGoalsPromptInterstitial;
import com.talvotra.models.StepTogetherInterstitial;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class InterstitialResponseDeserializer implements JsonDeserializer<Interstitial> {
    @Override
    public Interstitial deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Interstitial interstitial;
        String type = json.getAsJsonObject().get("type").getAsString();
        switch (type) {
            case "daily_goals":
                interstitial = new Gson().fromJson(json, DailyGoalsInterstitial.class);
                break;
            // Both step-together outcomes, fail and complete, map to one class and differ only in
            // the type string of the input.
            case "step_together_fail":
                interstitial = new Gson().fromJson(json, StepTogetherInterstitial.class);
                break;
            case "step_together_complete":
                interstitial = new Gson().fromJson(json, StepTogetherInterstitial.class);
                break;
            case "level_up_goals":
                interstitial = new Gson().fromJson(json, LevelUpGoalsInterstitial.class);
                break;
            case "level_up_goal_complete":
                interstitial = new Gson().fromJson(json, LevelUpGoalCompleteInterstitial.class);
                break;
            case "level_up_goal_prompt":
                interstitial = new Gson().fromJson(json, LevelUpGoalsPromptInterstitial.class);
                break;
            default:
                // Throwing here means interstitial is assigned on every path that reaches the
                // return.
                throw new JsonParseException("Unknown interstitial type!");
        }

        return interstitial;
    }
}
