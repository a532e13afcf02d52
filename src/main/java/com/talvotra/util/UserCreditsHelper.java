/*
 * Keeps a credits type in private shared preferences and uses it to total the points a provider
 * grants. The process-wide instance from getInstance needs setContext first. Until then, storing
 * and resetting do nothing, and the sum returns 0.
 */
package com.talvotra.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvotra.models.Credits;
import com.talvotra.models.Provider;

public class UserCreditsHelper {

    /**
     * These are the values stored under "credits_type", numbered 1, 2 and 3 in order.
     */
    public final static int REGULAR_ACTIVATION = 1;
    public final static int ACTIVATION_BY_USER_REFERRAL_CODE = REGULAR_ACTIVATION + 1;
    public final static int ACTIVATION_BY_PROVIDER_REFERRAL_CODE = ACTIVATION_BY_USER_REFERRAL_CODE + 1;

    private static UserCreditsHelper sInstance = null;

    private Context mContext;

    protected UserCreditsHelper(){}

    public static UserCreditsHelper getInstance() {
        if (sInstance == null) {
            sInstance = new UserCreditsHelper();
        }
        return sInstance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void storeCreditsType(int creditsType) {
        if (mContext != null) {
            SharedPreferences sharedPref = mContext.getSharedPreferences(
                    "shared_preference_carrot", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("credits_type", creditsType);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a later read in the same process sees the new type.
            editor.apply();
        }
    }

    public void resetCreditsType() {
        if (mContext == null) {
            return;
        }
        SharedPreferences sharedPref = mContext.getSharedPreferences(
                "shared_preference_carrot", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // With the key gone, later sums read the default REGULAR_ACTIVATION.
        editor.remove("credits_type");
        editor.apply();
    }

    public int sumCreditsDependingOnStoredCreditsType(Provider provider) {
        int sumCredits = 0;

        if (mContext != null) {
            int userCreditsType = mContext.getSharedPreferences(
                    "shared_preference_carrot", Context.MODE_PRIVATE)
                    .getInt("credits_type", REGULAR_ACTIVATION);

            if (hasProviderCredits(provider)) {
                Credits providerCredits = provider.getCredits();

                // Example: with activation 100, referral bonus 50 and setup 20, type 2 gives 150,
                // type 3 gives 120, and type 1 or any other stored value gives 100.
                switch (userCreditsType) {
                    case ACTIVATION_BY_USER_REFERRAL_CODE:
                        sumCredits = providerCredits.getActivationPoints() + providerCredits.getReferralBonus();
                        break;
                    case ACTIVATION_BY_PROVIDER_REFERRAL_CODE:
                        sumCredits = providerCredits.getActivationPoints() + providerCredits.getSetup();
                        break;

                    default:
                        sumCredits = providerCredits.getActivationPoints();
                }
            }
        }


        return sumCredits;
    }

    private boolean hasProviderCredits(Provider provider) {
        // A null provider or null credits leaves the sum at 0, whatever type is stored.
        return provider != null && provider.getCredits() != null;

    }
}
