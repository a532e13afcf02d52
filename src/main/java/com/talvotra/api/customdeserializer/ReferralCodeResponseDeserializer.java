/*
 * Builds a GeneralReferralCode from a JSON object: the "target_type" and "code" strings are copied
 * over first, then "target_object" is parsed as a Provider, User or Partner, chosen by a
 * case-insensitive match of the target type against those simple class names, and set as the
 * target.
 */
package com.talvotra.api.customdeserializer;

import com.talvotra.models.GeneralReferralCode;
import com.talvotra.models.Partner;
import com.talvotra.models.Provider;
import com.talvotra.models.User;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ReferralCodeResponseDeserializer implements JsonDeserializer<GeneralReferralCode> {
    @Override
    public GeneralReferralCode deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        GeneralReferralCode generalReferralCode = new GeneralReferralCode();
        // Both "target_type" and "code" must be present as strings before any branch is chosen,
        // and the code is set even when no target follows.
        String targetType = json.getAsJsonObject().get("target_type").getAsString();
        String code = json.getAsJsonObject().get("code").getAsString();
        generalReferralCode.setTargetType(targetType);
        generalReferralCode.setCode(code);

        if (targetType.equalsIgnoreCase(Provider.class.getSimpleName())) {
            Provider partnerUser = new Gson().fromJson((((JsonObject) json).get("target_object")), Provider.class);
            generalReferralCode.setTarget(partnerUser);
        } else if (targetType.equalsIgnoreCase(User.class.getSimpleName())) {
            User user = new Gson().fromJson((((JsonObject) json).get("target_object")), User.class);
            generalReferralCode.setTarget(user);
        } else if (targetType.equalsIgnoreCase(Partner.class.getSimpleName())) {
            Partner partner = new Gson().fromJson((((JsonObject) json).get("target_object")), Partner.class);
            generalReferralCode.setTarget(partner);
        } else if (targetType.equalsIgnoreCase("onboarding")) {
            //do nothing
        } else {
            // Any other type, for example "team", is rejected rather than returned without a
            // target.
            throw new JsonParseException("Unknown referralCode type!");
        }
        return generalReferralCode;
    }
}
