/*
 * Holds the analytics event vocabulary and one lazily built, process-wide Google Analytics
 * tracker. initInstance creates the single instance and stores a context. getTracker later uses
 * that context to obtain the GoogleAnalytics service and build a tracker for the fixed property
 * id, with exception reporting turned on. All state is static, so every caller shares one context
 * and one tracker.
 */
package com.talvotra.core;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class CarrotAnalytics {
    // Property to send analytics data to
    private static final String PROPERTY_ID = "UA-00000000-0";

    // CATEGORIES
    public static final String CATEGORY_APP_ACTION = "app_action";
    /**
     * Category, action and label strings are sent exactly as written and decide how events group
     * in reports, so renaming one separates new hits from earlier ones.
     */
    public static final String CATEGORY_AUTHENTICATION_ACTION = "authentication_action";
    public static final String CATEGORY_ONBOARDING_ACTION = "onboarding_action";
    public static final String CATEGORY_PROVIDER_ACTION = "provider_action";
    public static final String CATEGORY_SHARING = "sharing";
    public static final String CATEGORY_TASK_ACTION = "task_action";

    // ACTIONS
    public static final String ACTION_APP_LAUNCH = "app_launch";
    public static final String ACTION_ONBOARDING_COMPLETE = "onboarding_complete";
    public static final String ACTION_ONBOARDING_DEMOGRAPHIC_INFO = "onboarding_demographic_info";
    public static final String ACTION_ONBOARDING_SELECT_PROVIDER = "onboarding_select_provider";
    public static final String ACTION_ONBOARDING_ACCOUNT_CREATION = "onboarding_account_creation";
    public static final String ACTION_ONBOARDING_CARD_ENTRY = "onboarding_card_entry";
    public static final String ACTION_ONBOARDING_BONUS_CODE = "onboarding_bonus_code";
    public static final String ACTION_PROVIDER_SIGN_UP = "provider_sign_up";
    public static final String ACTION_TASK_COMPLETE = "task_complete";
    public static final String ACTION_SIGN_IN = "sign_in";
    public static final String ACTION_SIGN_OUT = "sign_out";
    public static final String ACTION_REFERRAL_CODE = "sharing_referral_code";

    // LABELS
    public static final String ACTION_APP_LAUNCH_LABEL = "App Launch";
    /**
     * Each label is the readable name of its event. The referral labels instead name a sharing
     * channel, and all of them share ACTION_REFERRAL_CODE.
     */
    public static final String ACTION_ONBOARDING_COMPLETE_LABEL = "Completed Onboarding";
    public static final String ACTION_ONBOARDING_DEMOGRAPHIC_INFO_LABEL =
            "Entered Demographic Info";
    public static final String ACTION_ONBOARDING_SELECT_PROVIDER_LABEL = "Selected Provider";
    public static final String ACTION_ONBOARDING_ACCOUNT_CREATION_LABEL = "Created Account";
    public static final String ACTION_ONBOARDING_CARD_ENTRY_LABEL = "Entered Card Number";
    public static final String ACTION_ONBOARDING_BONUS_CODE_LABEL = "Entered Bonus Code";
    public static final String ACTION_PROVIDER_SIGN_UP_LABEL = "Provider Sign Up";
    public static final String ACTION_TASK_COMPLETE_LABEL = "Completed Task";
    public static final String ACTION_SIGN_IN_LABEL = "Sign In";
    public static final String ACTION_SIGN_OUT_LABEL = "Sign Out";
    public static final String ACTION_REFERRAL_CODE_VIA_EMAIL_LABEL = "Email";
    public static final String ACTION_REFERRAL_CODE_VIA_MESSAGES_LABEL = "Messages";
    public static final String ACTION_REFERRAL_CODE_VIA_FACEBOOK_LABEL = "Facebook";
    public static final String ACTION_REFERRAL_CODE_VIA_TWITTER_LABEL = "Twitter";
    public static final String ACTION_OTHER_REFERRAL_CODE_LABEL = "other";
    public static final String ACTION_UNKNOWN_REFERRAL_CODE_LABEL = "unknown";

    // CUSTOMS
    public static final int CUSTOM_USER_ID = 1;
    /**
     * These are the indexes passed as the first argument of setCustomDimension in
     * AnalyticsManager. The user id goes to index 1 and the device model to index 2.
     */
    public static final int CUSTOM_DEVICE_MODEL = 2;

    // Singleton instance
    private static CarrotAnalytics mInstance;

    // Analytics object to communicate with GoogleAnalytics
    private static GoogleAnalytics mAnalytics;
    /**
     * Built once by getTracker and then reused for every event. Nothing in this class resets it.
     */
    private static Tracker mTracker;
    /**
     * Static, so getTracker uses the context recorded by the first initInstance call or by the
     * latest setContext.
     */
    private static Context mContext;

    public static void initInstance(Context context) {
        // Only the first call creates the instance and records the context. Later calls change
        // nothing, including the context.
        if(mInstance == null) {
            mInstance = new CarrotAnalytics();
            mContext = context;
        }
    }

    /**
     * Returns a single default instance of this class
     * @return instance
     */
    public static CarrotAnalytics getInstance() {
        // Null until initInstance has run, and AnalyticsManager relies on this being non-null.
        return mInstance;
    }

    private CarrotAnalytics() {
    }

    /**
     * Set the context that this is being called from
     * @param context the context used to obtain the analytics service
     */
    public void setContext(Context context) {
        // Only affects the tracker if called before the first getTracker, because the tracker is
        // built once and then cached.
        mContext = context;
    }

    /**
     * Gets the default analytics service and provides a way to send events directly.
     * @return the lazily created tracker
     */
    public synchronized Tracker getTracker() {
        // synchronized keeps two threads from both seeing null and building two trackers. The lock
        // is the single instance, which is the only one initInstance ever creates.
        if (mTracker == null) {
            // The service is obtained from whatever context is stored at the moment of the first
            // call.
            mAnalytics = GoogleAnalytics.getInstance(mContext);
            mTracker = mAnalytics.newTracker(PROPERTY_ID);
            // Turns on the tracker's reporting of uncaught exceptions for the whole process from
            // this point on.
            mTracker.enableExceptionReporting(true);
        }
        return mTracker;
    }


}
