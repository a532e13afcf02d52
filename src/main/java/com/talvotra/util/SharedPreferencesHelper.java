/*
 * Persists a provider id and referral codes in three private preference files and reads them back
 * as labelled or plain lists. A main file holds the provider id and the single provider and user
 * codes. Two more files each hold one string set: partner codes and onboarding codes. A lazily
 * created single instance holds the Context, so setContext must run before any other method. Both
 * readers emit codes in the order provider, user, partner, onboarding. clearReferralCodes empties
 * every code slot but keeps the provider id.
 */
package com.talvotra.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.talvotra.models.GeneralReferralCode;
import com.talvotra.models.Partner;
import com.talvotra.models.Provider;
import com.talvotra.models.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SharedPreferencesHelper {

    /**
     * The provider id and the two single promo codes are keys in the main file. The *_PROMO_CODES
     * keys live in the set files, and the *_SET constants are the names of those files.
     */
    public static final String KEY_SHARED_PREFERENCE_PROVIDER_ID = "provider_id";
    public static final String KEY_SHARED_PREFERENCE_PROVIDER_PROMO_CODE = "provider_promo_code";
    public static final String KEY_SHARED_PREFERENCE_USER_PROMO_CODE = "user_promo_code";
    public static final String KEY_SHARED_PREFERENCE_ONBOARDING_PROMO_CODES = "onboarding_promo_codes";
    public static final String KEY_SHARED_PREFERENCE_PARTNER_PROMO_CODES = "partner_promo_codes";
    public static final String KEY_SHARED_PREFERENCE_PARTNER_REFERRAL_CODE_SET = "shared_preference_partner_referral_code_set";
    public static final String KEY_SHARED_PREFERENCE_ONBOARDING_REFERRAL_CODE_SET = "shared_preference_onboarding_referral_code_set";
    /**
     * Set through setContext. Every method dereferences it, so if it is null the first call
     * throws.
     */
    private Context mContext;

    public void setContext(Context context){
        mContext = context;
    }

    private static SharedPreferencesHelper sInstance = null;

    protected SharedPreferencesHelper(){

    }

    public static SharedPreferencesHelper getInstance(){
        if (sInstance == null){
            sInstance = new SharedPreferencesHelper();
        }
        return sInstance;
    }

    /**
     * Written with apply, which updates memory now and writes to disk in the background.
     */
    public void storeProviderId(int providerId) {
        SharedPreferences sharedPref = mContext.getSharedPreferences("shared_preference_carrot", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(KEY_SHARED_PREFERENCE_PROVIDER_ID, providerId);
        editor.apply();
    }

    /**
     * Returns 0 when no provider id has been stored.
     */
    public int getProviderId() {
        SharedPreferences sharedPref = mContext.getSharedPreferences("shared_preference_carrot", Context.MODE_PRIVATE);
        int providerId = sharedPref.getInt(KEY_SHARED_PREFERENCE_PROVIDER_ID, 0);
        return providerId;
    }

    /**
     * Both values go through one editor, so a single apply saves them together.
     */
    public void storeProviderAndPromoCode(int providerId, String promoCode){
        SharedPreferences sharedPref = mContext.getSharedPreferences("shared_preference_carrot", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(KEY_SHARED_PREFERENCE_PROVIDER_ID, providerId);
        editor.putString(KEY_SHARED_PREFERENCE_PROVIDER_PROMO_CODE, promoCode);
        editor.apply();
    }

    public void storePromoCodeForUserReferral(String promoCode){
        SharedPreferences sharedPref = mContext.getSharedPreferences("shared_preference_carrot", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(KEY_SHARED_PREFERENCE_USER_PROMO_CODE, promoCode);
        editor.apply();
    }

    /**
     * Reads the current set, adds the code, then rewrites the file. A duplicate code leaves the
     * set unchanged. clear() empties this file before the put, so the file ends up holding only
     * this key. commit then writes synchronously on the calling thread, and its boolean result is
     * ignored.
     */
    public void storePartnerPromoCodeIntoSet(String partnerReferralCode) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(KEY_SHARED_PREFERENCE_PARTNER_REFERRAL_CODE_SET, Context.MODE_PRIVATE);
        Set<String> partnerPromoCodeSet = sharedPref.getStringSet(KEY_SHARED_PREFERENCE_PARTNER_PROMO_CODES, null);

        if (partnerPromoCodeSet == null) {
            partnerPromoCodeSet = new HashSet<>();
        }

        partnerPromoCodeSet.add(partnerReferralCode);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.putStringSet(KEY_SHARED_PREFERENCE_PARTNER_PROMO_CODES, partnerPromoCodeSet);
        editor.commit();
    }

    /**
     * Follows the same read, add, clear and commit steps as the partner method, against the
     * onboarding file and key.
     */
    public void storeOnboardingPromoCodeIntoSet(String onboardingReferralCode) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(KEY_SHARED_PREFERENCE_ONBOARDING_REFERRAL_CODE_SET, Context.MODE_PRIVATE);
        Set<String> onboardingPromoCodeSet = sharedPref.getStringSet(KEY_SHARED_PREFERENCE_ONBOARDING_PROMO_CODES, null);

        if (onboardingPromoCodeSet == null) {
            onboardingPromoCodeSet = new HashSet<>();
        }

        onboardingPromoCodeSet.add(onboardingReferralCode);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.putStringSet(KEY_SHARED_PREFERENCE_ONBOARDING_PROMO_CODES, onboardingPromoCodeSet);
        editor.commit();
    }

    /**
     * Null when no provider code is stored; it does not consult user, partner or onboarding codes.
     */
    public String getProviderReferralCodeIfExists(){
        SharedPreferences sharedPref = mContext.getSharedPreferences("shared_preference_carrot", Context.MODE_PRIVATE);
        String providerReferralCode = sharedPref.getString(KEY_SHARED_PREFERENCE_PROVIDER_PROMO_CODE, null);
        return providerReferralCode;
    }

    /**
     * Builds labelled codes: provider and user first, then each partner code, then each onboarding
     * code. The first three labels are the lower-cased simple class names, so renaming Provider,
     * User or Partner changes them. Example: provider code A with partner set {B, C} gives
     * [provider:A, partner:B, partner:C], with B and C in hash-set order. With nothing stored it
     * returns an empty list, not null.
     */
    public List<GeneralReferralCode> getGeneralReferralCodes() {
        List<GeneralReferralCode> referralCodes = new ArrayList<>();

        SharedPreferences sharedPref = mContext.getSharedPreferences("shared_preference_carrot", Context.MODE_PRIVATE);
        String providerReferralCode = sharedPref.getString(KEY_SHARED_PREFERENCE_PROVIDER_PROMO_CODE, null);
        String userReferralCode = sharedPref.getString(KEY_SHARED_PREFERENCE_USER_PROMO_CODE, null);

        SharedPreferences sharedPrefPartnerSet = mContext.getSharedPreferences(KEY_SHARED_PREFERENCE_PARTNER_REFERRAL_CODE_SET, Context.MODE_PRIVATE);
        Set<String> partnerReferralCodes = sharedPrefPartnerSet.getStringSet(KEY_SHARED_PREFERENCE_PARTNER_PROMO_CODES, null);

        SharedPreferences sharedPrefOnboardingSet = mContext.getSharedPreferences(KEY_SHARED_PREFERENCE_ONBOARDING_REFERRAL_CODE_SET, Context.MODE_PRIVATE);
        Set<String> onboardingReferralCodes = sharedPrefOnboardingSet.getStringSet(KEY_SHARED_PREFERENCE_ONBOARDING_PROMO_CODES, null);

        if (providerReferralCode != null) {
            referralCodes.add(new GeneralReferralCode(Provider.class.getSimpleName().toLowerCase(), providerReferralCode));
        }

        if (userReferralCode != null) {
            referralCodes.add(new GeneralReferralCode(User.class.getSimpleName().toLowerCase(), userReferralCode));
        }

        // An empty stored set is skipped the same way as a missing one.
        if (partnerReferralCodes != null && !partnerReferralCodes.isEmpty()) {
            for (String partnerReferralCode : partnerReferralCodes) {
                referralCodes.add(new GeneralReferralCode(Partner.class.getSimpleName().toLowerCase(), partnerReferralCode));
            }
        }

        if (onboardingReferralCodes != null && !onboardingReferralCodes.isEmpty()) {
            for (String onboardingReferralCode : onboardingReferralCodes) {
                referralCodes.add(new GeneralReferralCode(BundleConstants.REFERRAL_CODE_ONBOARDING_TYPE, onboardingReferralCode));
            }
        }

        return referralCodes;
    }

    /**
     * Uses the same sources and order as getGeneralReferralCodes but without labels. Unlike it,
     * this returns null rather than an empty list when nothing is stored.
     */
    @Nullable
    public List<String> getReferralCodesAsStrings() {
        List<String> referralCodes = new ArrayList<>();

        SharedPreferences sharedPref = mContext.getSharedPreferences("shared_preference_carrot", Context.MODE_PRIVATE);
        String providerReferralCode = sharedPref.getString(KEY_SHARED_PREFERENCE_PROVIDER_PROMO_CODE, null);
        String userReferralCode = sharedPref.getString(KEY_SHARED_PREFERENCE_USER_PROMO_CODE, null);

        SharedPreferences sharedPrefPartnerSet = mContext.getSharedPreferences(KEY_SHARED_PREFERENCE_PARTNER_REFERRAL_CODE_SET, Context.MODE_PRIVATE);
        Set<String> partnerReferralCodes = sharedPrefPartnerSet.getStringSet(KEY_SHARED_PREFERENCE_PARTNER_PROMO_CODES, null);

        SharedPreferences sharedPrefOnboardingSet = mContext.getSharedPreferences(KEY_SHARED_PREFERENCE_ONBOARDING_REFERRAL_CODE_SET, Context.MODE_PRIVATE);
        Set<String> onboardingReferralCodes = sharedPrefOnboardingSet.getStringSet(KEY_SHARED_PREFERENCE_ONBOARDING_PROMO_CODES, null);

        if (providerReferralCode != null) {
            referralCodes.add(providerReferralCode);
        }

        if (userReferralCode != null) {
            referralCodes.add(userReferralCode);
        }

        if (partnerReferralCodes != null && !partnerReferralCodes.isEmpty()) {
            referralCodes.addAll(partnerReferralCodes);
        }

        if (onboardingReferralCodes != null && !onboardingReferralCodes.isEmpty()) {
            referralCodes.addAll(onboardingReferralCodes);
        }

        // Example: with nothing stored the size is 0, so the caller receives null and must check
        // for it.
        if (referralCodes.size() == 0) {
            referralCodes = null;
        }

        return referralCodes;
    }

    /**
     * Removes only the code entries, so the provider id stays in the main file. Each file gets its
     * own editor applied asynchronously, so the three removals are not one atomic change.
     */
    public void clearReferralCodes() {
        SharedPreferences sharedPref = mContext.getSharedPreferences("shared_preference_carrot", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(KEY_SHARED_PREFERENCE_PROVIDER_PROMO_CODE);
        editor.remove(KEY_SHARED_PREFERENCE_USER_PROMO_CODE);
        editor.apply();

        SharedPreferences sharedPrefPartnerSet = mContext.getSharedPreferences(KEY_SHARED_PREFERENCE_PARTNER_REFERRAL_CODE_SET, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorPartnerSet = sharedPrefPartnerSet.edit();
        editorPartnerSet.remove(KEY_SHARED_PREFERENCE_PARTNER_PROMO_CODES);
        editorPartnerSet.apply();

        SharedPreferences sharedPrefOnboardingSet = mContext.getSharedPreferences(KEY_SHARED_PREFERENCE_ONBOARDING_REFERRAL_CODE_SET, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorOnboardingSet = sharedPrefOnboardingSet.edit();
        editorOnboardingSet.remove(KEY_SHARED_PREFERENCE_ONBOARDING_PROMO_CODES);
        editorOnboardingSet.apply();
    }

}
