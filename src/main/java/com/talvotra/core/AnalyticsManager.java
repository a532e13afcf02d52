/*
 * Sends one analytics event for each user milestone: onboarding steps, sign-in and sign-out,
 * account creation, task completion, app launch, provider sign-up and referral-code sharing. Each
 * send method gets the shared tracker through getAnalytics and fills a fresh event builder with a
 * category, an action and a label taken from the CarrotAnalytics constants. Some methods also add
 * custom dimensions for the user id and the device model before sending the built hit. The public
 * constructor must run before any send method, because it creates the singleton that supplies the
 * tracker.
 */
package com.talvotra.core;

import android.os.Build;

import com.talvotra.models.User;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsManager {
    /**
     * When this field is null, getAnalytics falls back to the process-wide CarrotAnalytics
     * singleton instead.
     */
    private CarrotAnalytics mAnalytics = null;

    // private constructor
    private AnalyticsManager() { }

    /**
     * Creates the CarrotAnalytics singleton with the application as its context. initInstance
     * ignores repeat calls, so constructing a second manager keeps the context stored by the first
     * one.
     */
    public AnalyticsManager(CarrotApplication carrotApplication) {
        CarrotAnalytics.initInstance(carrotApplication);
    }

    /**
     * Returns the field if it is set, otherwise the singleton. The singleton is null until a
     * constructor call has run initInstance, and in that case every send method throws
     * NullPointerException when it calls getTracker.
     */
    public CarrotAnalytics getAnalytics() {
        if (mAnalytics == null) {
            return CarrotAnalytics.getInstance();
        }
        return mAnalytics;
    }

    public void sendOnboardingCompleteAnalyticsEvent() {
        // The tracker is built lazily on its first request, so whichever event is sent first also
        // triggers the analytics setup.
        Tracker analyticsTracker = getAnalytics().getTracker();
        // Build.MODEL is the device's model string and goes into the custom dimension whose index
        // is CUSTOM_DEVICE_MODEL.
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                .setCategory(CarrotAnalytics.CATEGORY_ONBOARDING_ACTION)
                .setAction(CarrotAnalytics.ACTION_ONBOARDING_COMPLETE)
                .setLabel(CarrotAnalytics.ACTION_ONBOARDING_COMPLETE_LABEL)
                .setCustomDimension(CarrotAnalytics.CUSTOM_DEVICE_MODEL, Build.MODEL);
        analyticsTracker.send(hitBuilder.build());
    }

    /**
     * spender must be non-null because its id is read for the user-id dimension. String.valueOf
     * turns whatever getId returns into the text value that the dimension expects.
     */
    public void sendSignInAnalyticsEvent(User spender) {
        Tracker analyticsTracker = getAnalytics().getTracker();
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                .setCategory(CarrotAnalytics.CATEGORY_AUTHENTICATION_ACTION)
                .setAction(CarrotAnalytics.ACTION_SIGN_IN)
                .setLabel(CarrotAnalytics.ACTION_SIGN_IN_LABEL)
                .setCustomDimension(CarrotAnalytics.CUSTOM_USER_ID, String.valueOf(spender.getId()))
                .setCustomDimension(CarrotAnalytics.CUSTOM_DEVICE_MODEL, Build.MODEL);
        analyticsTracker.send(hitBuilder.build());
    }

    /**
     * Same two dimensions as sign-in, but under the onboarding category. spender must also be
     * non-null here.
     */
    public void sendEnterDemographicInfoAnalyticsEvent(User spender) {
        Tracker analyticsTracker = getAnalytics().getTracker();
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                .setCategory(CarrotAnalytics.CATEGORY_ONBOARDING_ACTION)
                .setAction(CarrotAnalytics.ACTION_ONBOARDING_DEMOGRAPHIC_INFO)
                .setLabel(CarrotAnalytics.ACTION_ONBOARDING_DEMOGRAPHIC_INFO_LABEL)
                .setCustomDimension(CarrotAnalytics.CUSTOM_USER_ID, String.valueOf(spender.getId()))
                .setCustomDimension(CarrotAnalytics.CUSTOM_DEVICE_MODEL, Build.MODEL);
        analyticsTracker.send(hitBuilder.build());
    }

    /**
     * Task-complete and app-launch events carry no custom dimensions, so neither the user id nor
     * the device model is attached to them.
     */
    public void sendTaskCompleteAnalyticsEvent() {
        Tracker analyticsTracker = getAnalytics().getTracker();
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                .setCategory(CarrotAnalytics.CATEGORY_TASK_ACTION)
                .setAction(CarrotAnalytics.ACTION_TASK_COMPLETE)
                .setLabel(CarrotAnalytics.ACTION_TASK_COMPLETE_LABEL);
        analyticsTracker.send(hitBuilder.build());
    }

    /**
     * The same category, action and label are sent on every launch, so launches are told apart
     * only by the tracker's own hit data.
     */
    public void sendAppLaunchAnalyticsEvent() {
        Tracker analyticsTracker = getAnalytics().getTracker();
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                .setCategory(CarrotAnalytics.CATEGORY_APP_ACTION)
                .setAction(CarrotAnalytics.ACTION_APP_LAUNCH)
                .setLabel(CarrotAnalytics.ACTION_APP_LAUNCH_LABEL);
        analyticsTracker.send(hitBuilder.build());
    }

    /**
     * Carries only the device model. No user is passed in, so no user id can be attached.
     */
    public void sendSelectProviderAnalyticsEvent() {
        Tracker analyticsTracker = getAnalytics().getTracker();
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                .setCategory(CarrotAnalytics.CATEGORY_ONBOARDING_ACTION)
                .setAction(CarrotAnalytics.ACTION_ONBOARDING_SELECT_PROVIDER)
                .setLabel(CarrotAnalytics.ACTION_ONBOARDING_SELECT_PROVIDER_LABEL)
                .setCustomDimension(CarrotAnalytics.CUSTOM_DEVICE_MODEL, Build.MODEL);
        analyticsTracker.send(hitBuilder.build());
    }

    /**
     * Attaches the user id as well as the device model, so spender must be non-null.
     */
    public void sendCreateAccountAnalyticsEvent(User spender) {
        Tracker analyticsTracker = getAnalytics().getTracker();
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                .setCategory(CarrotAnalytics.CATEGORY_ONBOARDING_ACTION)
                .setAction(CarrotAnalytics.ACTION_ONBOARDING_ACCOUNT_CREATION)
                .setLabel(CarrotAnalytics.ACTION_ONBOARDING_ACCOUNT_CREATION_LABEL)
                .setCustomDimension(CarrotAnalytics.CUSTOM_USER_ID, String.valueOf(spender.getId()))
                .setCustomDimension(CarrotAnalytics.CUSTOM_DEVICE_MODEL, Build.MODEL);
        analyticsTracker.send(hitBuilder.build());
    }

    /**
     * The card-number and bonus-code events send only their own action and label plus the device
     * model. They never include the entered values themselves.
     */
    public void sendEnterCardNumberAnalyticsEvent() {
        Tracker analyticsTracker = getAnalytics().getTracker();
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                .setCategory(CarrotAnalytics.CATEGORY_ONBOARDING_ACTION)
                .setAction(CarrotAnalytics.ACTION_ONBOARDING_CARD_ENTRY)
                .setLabel(CarrotAnalytics.ACTION_ONBOARDING_CARD_ENTRY_LABEL)
                .setCustomDimension(CarrotAnalytics.CUSTOM_DEVICE_MODEL, Build.MODEL);
        analyticsTracker.send(hitBuilder.build());
    }

    public void sendEnterBonusCodeAnalyticsEvent() {
        Tracker analyticsTracker = getAnalytics().getTracker();
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                .setCategory(CarrotAnalytics.CATEGORY_ONBOARDING_ACTION)
                .setAction(CarrotAnalytics.ACTION_ONBOARDING_BONUS_CODE)
                .setLabel(CarrotAnalytics.ACTION_ONBOARDING_BONUS_CODE_LABEL)
                .setCustomDimension(CarrotAnalytics.CUSTOM_DEVICE_MODEL, Build.MODEL);
        analyticsTracker.send(hitBuilder.build());
    }

    /**
     * Uses the separate provider category rather than the onboarding one, even though it also
     * carries only the device model.
     */
    public void sendUserSignedUpWithAnotherProviderAnalyticsEvent() {
        Tracker analyticsTracker = getAnalytics().getTracker();
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                .setCategory(CarrotAnalytics.CATEGORY_PROVIDER_ACTION)
                .setAction(CarrotAnalytics.ACTION_PROVIDER_SIGN_UP)
                .setLabel(CarrotAnalytics.ACTION_PROVIDER_SIGN_UP_LABEL)
                .setCustomDimension(CarrotAnalytics.CUSTOM_DEVICE_MODEL, Build.MODEL);
        analyticsTracker.send(hitBuilder.build());
    }

    /**
     * Unlike sign-in, sign-out takes no user and attaches only the device model.
     */
    public void sendSignOutAnalyticsEvent() {
        Tracker analyticsTracker = getAnalytics().getTracker();
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                .setCategory(CarrotAnalytics.CATEGORY_AUTHENTICATION_ACTION)
                .setAction(CarrotAnalytics.ACTION_SIGN_OUT)
                .setLabel(CarrotAnalytics.ACTION_SIGN_OUT_LABEL)
                .setCustomDimension(CarrotAnalytics.CUSTOM_DEVICE_MODEL, Build.MODEL);
        analyticsTracker.send(hitBuilder.build());
    }

    /**
     * The six referral methods share one category and one action and differ only in their label,
     * which names the sharing channel. Reports can therefore split shares by channel. None of them
     * attaches a custom dimension.
     */
    public void sendReferralCodeViaEmailAnalyticsEvent() {
        Tracker analyticsTracker = getAnalytics().getTracker();
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                .setCategory(CarrotAnalytics.CATEGORY_SHARING)
                .setAction(CarrotAnalytics.ACTION_REFERRAL_CODE)
                .setLabel(CarrotAnalytics.ACTION_REFERRAL_CODE_VIA_EMAIL_LABEL);
        analyticsTracker.send(hitBuilder.build());
    }

    public void sendReferralCodeViaMessagesAnalyticsEvent() {
        Tracker analyticsTracker = getAnalytics().getTracker();
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                .setCategory(CarrotAnalytics.CATEGORY_SHARING)
                .setAction(CarrotAnalytics.ACTION_REFERRAL_CODE)
                .setLabel(CarrotAnalytics.ACTION_REFERRAL_CODE_VIA_MESSAGES_LABEL);
        analyticsTracker.send(hitBuilder.build());
    }

    public void sendReferralCodeViaFacebookAnalyticsEvent() {
        Tracker analyticsTracker = getAnalytics().getTracker();
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                .setCategory(CarrotAnalytics.CATEGORY_SHARING)
                .setAction(CarrotAnalytics.ACTION_REFERRAL_CODE)
                .setLabel(CarrotAnalytics.ACTION_REFERRAL_CODE_VIA_FACEBOOK_LABEL);
        analyticsTracker.send(hitBuilder.build());
    }

    public void sendReferralCodeViaTwitterAnalyticsEvent() {
        Tracker analyticsTracker = getAnalytics().getTracker();
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                .setCategory(CarrotAnalytics.CATEGORY_SHARING)
                .setAction(CarrotAnalytics.ACTION_REFERRAL_CODE)
                .setLabel(CarrotAnalytics.ACTION_REFERRAL_CODE_VIA_TWITTER_LABEL);
        analyticsTracker.send(hitBuilder.build());
    }

    /**
     * The "other" and "unknown" labels are distinct values, so the caller decides which of the two
     * a share falls under.
     */
    public void sendReferralCodeViaOtherAnalyticsEvent() {
        Tracker analyticsTracker = getAnalytics().getTracker();
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                .setCategory(CarrotAnalytics.CATEGORY_SHARING)
                .setAction(CarrotAnalytics.ACTION_REFERRAL_CODE)
                .setLabel(CarrotAnalytics.ACTION_OTHER_REFERRAL_CODE_LABEL);
        analyticsTracker.send(hitBuilder.build());
    }

    public void sendReferralCodeViaUnknownAppAnalyticsEvent() {
        Tracker analyticsTracker = getAnalytics().getTracker();
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                .setCategory(CarrotAnalytics.CATEGORY_SHARING)
                .setAction(CarrotAnalytics.ACTION_REFERRAL_CODE)
                .setLabel(CarrotAnalytics.ACTION_UNKNOWN_REFERRAL_CODE_LABEL);
        analyticsTracker.send(hitBuilder.build());
    }
}
