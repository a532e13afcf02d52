/*
 * Turns a feed item JSON object into a FeedItem model by reading its outer "type" string and
 * parsing the nested "data" object into the matching subclass. Action data is parsed once to read
 * its own type, then parsed again as a Poll or as a plain Action; ad data is parsed as an Ad and,
 * if its type is purchase, parsed again as a PurchaseAd. Each parse uses a new Gson rather than
 * the context, so adapters registered on the calling Gson are not applied to the nested object.
 */
package com.talvotra.api.customdeserializer;

import com.talvotra.models.Action;
import com.talvotra.models.Ad;
import com.talvotra.models.FeedItem;
import com.talvotra.models.Poll;
import com.talvotra.models.PurchaseAd;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class FeedItemResponseDeserializer implements JsonDeserializer<FeedItem> {
    @Override
    public FeedItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The object must carry a string "type", which is compared case-insensitively with simple
        // class names, so "action" and "AD" both match.
        String type = json.getAsJsonObject().get("type").getAsString();
        if (type.equalsIgnoreCase(Action.class.getSimpleName())) {
            Action action = new Gson().fromJson((((JsonObject) json).get("data")), Action.class);
            // An action whose own type is neither poll nor survey leaves this branch without
            // returning and reaches the exception below.
            if (action.getType().equalsIgnoreCase("poll")) {
                return new Gson().fromJson((((JsonObject) json).get("data")), Poll.class);
            } else if (action.getType().equalsIgnoreCase("survey")) {
                return new Gson().fromJson((((JsonObject) json).get("data")), Action.class);
            }
        } else if (type.equalsIgnoreCase(Ad.class.getSimpleName())) {
            Ad ad = new Gson().fromJson((((JsonObject) json).get("data")), Ad.class);
            // A purchase ad gets its own row on the home grid.
            if ("purchase".equalsIgnoreCase(ad.getType())) {
                return new Gson().fromJson((((JsonObject) json).get("data")), PurchaseAd.class);
            }
            return ad;
        } else if (type.equalsIgnoreCase("survey")) {
            return new Gson().fromJson((((JsonObject) json).get("data")), Action.class);
        }

        throw new JsonParseException("Unknown feedItem type!");
    }
}
