/*
 * Acts as the process-wide Application: onCreate starts the third-party SDKs, the API client,
 * caches and analytics, and stores the instance in a static field that getApplication and
 * getContext return. Because of that field, the preference helpers that go through getContext work
 * only after onCreate has run. Most state lives in a private named preferences file, the auth
 * token and the Realm key are kept in secure preferences, and step-sync settings are kept in the
 * default preferences. Sign-in data comes in through setUserData, which first restores that user's
 * saved transaction and app-open values, and is cleared by resetAuthTokenAndUserSettings. getRealm
 * opens the encrypted Realm lazily, generating or loading its key first.
 */
package com.talvotra.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnDeviceIdsRead;
import com.talvotra.R;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.caching.CachingManager;
import com.talvotra.models.AdjustDevice;
import com.talvotra.models.Settings;
import com.talvotra.models.Skeleton;
import com.talvotra.models.User;
import com.talvotra.services.RegistrationIntentService;
import com.talvotra.util.ImageHandler;
import com.talvotra.util.UserCreditsHelper;
import com.talvotra.util.Utils;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.stetho.Stetho;
import com.github.rtoshiro.secure.SecureSharedPreferences;
import com.urbanairship.UAirship;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;

import java.security.SecureRandom;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CarrotApplication extends MultiDexApplication {

    private static final String TAG = CarrotApplication.class.getSimpleName();
    /**
     * Sentinel the per-user and sync-time getters return when no value is stored; a stored -1
     * can't be told apart from absence.
     */
    public static final int VALUE_NOT_FOUND = -1;

    public static final String KEY_SHARED_PREFERENCE = "shared_preference_carrot";
    public static final String KEY_SHARED_PREFERENCE_REALM_KEY = "key_shared_preference_realm_key";
    public static final String KEY_SHARED_PREFERENCE_HAVE_TRANSACTIONS_SEEN = "key_shared_preference_have_transactions_seen";
    /**
     * Per-user form of the transactions-seen key: String.format puts the user id after the colon,
     * so user 42 gives the base key followed by ":42".
     */
    private static final String KEY_SHARED_PREFERENCE_HAVE_TRANSACTIONS_SEEN_FOR_USER = KEY_SHARED_PREFERENCE_HAVE_TRANSACTIONS_SEEN + ":%1$d";
    public static final String KEY_SHARED_PREFERENCE_LAST_TIME_APP_OPENED = "key_shared_preference_last_time_app_opened";
    /**
     * Per-user form of the app-opened key, built the same way with the user id after a colon.
     */
    private static final String KEY_SHARED_PREFERENCE_LAST_TIME_APP_OPENED_FOR_USER = KEY_SHARED_PREFERENCE_LAST_TIME_APP_OPENED + ":%1$d";
    public static final String KEY_SHARED_PREFERENCE_IS_AUTHENTICATED_WITH_GOOGLE_FIT = "google_fit";
    public static final String KEY_SHARED_PREFERENCE_IS_AUTHENTICATED_WITH_SAMSUNG = "samsung_health";
    public static final String KEY_SHARED_PREFERENCE_IS_AUTHENTICATED_WITH_FITBIT = "fitbit";
    public static final String KEY_SHARED_PREFERENCE_CREDITS_TYPE = "credits_type";
    private static final String KEY_SHARED_PREFERENCE_LAST_TIME_BANNER_SEEN = "last_time_banner_seen";
    public static final String KEY_SHARED_PREFERENCE_LAST_SUCCESSFUL_SYNC = "key_shared_preference_last_successful_sync";
    public static final String KEY_SHARED_PREFERENCE_LAST_SUCCESSFUL_RESYNC = "key_shared_preference_last_successful_resync";
    public static final String KEY_SHARED_PREFERENCE_EMAIL_COMMUNICATION = "user_preferences_email_communication";
    public static final String KEY_SHARED_PREFERENCE_HAS_STEPS_ONBOARDING_SEEN = "has_steps_onboarding_seen";
    public static final String KEY_SHARED_PREFERENCE_HAS_SEEN_STEP_TOGETHER = "has_seen_step_together";
    public static final String KEY_SHARED_PREFERENCE_USER_ID = "user_id";
    /**
     * Onboarding steps are stored as ints under KEY_SHARED_PREFERENCE_ON_BOARDING_STATUS; an
     * absent value reads as 0, and only 6 counts as finished in isOnBoardingFlowCompleted.
     */
    public static final int ON_BOARDING_HAS_STARTED = 0;
    public static final int ON_BOARDING_AUTHENTICATION_HAS_BEEN_COMPLETED = 1;
    public static final int ON_BOARDING_TELL_ABOUT_YOURSELF_HAS_BEEN_COMPLETED = 2;
    public static final int ON_BOARDING_LAUNCHING_SOON_BEEN_COMPLETED = 3;
    public static final int ON_BOARDING_PROMO_CODE_HAS_BEEN_COMPLETED = 4;
    public static final int ON_BOARDING_CHOOSE_REWARDS_HAS_BEEN_COMPLETED = 5;

    public static final int ON_BOARDING_HAS_BEEN_COMPLETED = 6;
    public static final String KEY_SHARED_PREFERENCE_ON_BOARDING_STATUS = "on_boarding_status";

    /**
     * isUserSignedIn reads this key from secure preferences first and then from the plain file, so
     * reset removes it from both stores.
     */
    private final String KEY_SHARED_PREFERENCE_AUTH_TOKEN = "shared_preference_auth_token";
    private final String KEY_SHARED_PREFERENCE_USER_REFERRAL_CODE = "shared_preference_user_referral_code";
    private final String KEY_SHARED_PREFERENCE_STEP_TRACKING_SOURCE = "step_tracking_source";
    /**
     * In-memory copies of the signed-in user's token and referral code; null means not loaded yet,
     * and isUserSignedIn refills them from preferences.
     */
    private String mUserReferralCode = null;
    private String mAuthToken = null;
    private Settings mSettings = null;
    private Skeleton mSkeleton = null;
    /**
     * Realm encryption key of 64 bytes, set by initializeRealm and read by initRealmEncryption, so
     * that second method depends on the first having run.
     */
    public static byte[] key;

    private AnalyticsManager mAnalyticsManager;

    public AnalyticsManager getAnalyticsManager() {
        return mAnalyticsManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The SDK is initialised before app events are activated on the next line.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // Set before the helpers below run, since getContext and getSharedPreferences dereference
        // this field and throw a NullPointerException while it is null.
        sApplication = this;
        ImageHandler.getInstance().setContext(this);
        CarrotApiManager.initialize(this);
        Stetho.initializeWithDefaults(this);
        // Starts Crashlytics through Fabric before setUserData can set user identifiers on it.
        ModuleConfiguration.getInstance(this).init();
        mAnalyticsManager = new AnalyticsManager(this);
        // The launch event is sent as soon as the analytics manager exists, once per process
        // start.
        mAnalyticsManager.sendAppLaunchAnalyticsEvent();

        CachingManager.initializeCache();
        UserCreditsHelper.getInstance().setContext(this);

        // Adjust setup runs last and also registers the lifecycle callbacks that forward resume
        // and pause to Adjust.
        onCreateAdjust();
    }

    /**
     * Loads or creates the Realm encryption key and then opens the Realm; getRealm calls this when
     * no Realm is open yet.
     */
    public void initializeRealm() {
        Realm.init(this);
        // Realm encryption takes a 64-byte key; this array is replaced below when a stored key
        // exists.
        key = new byte[64];
        SecureSharedPreferences settings = new SecureSharedPreferences(this);
        // The key is kept hex-encoded, 128 characters for 64 bytes, in secure preferences so the
        // same database can be reopened after a restart.
        String token = settings.getString(KEY_SHARED_PREFERENCE_REALM_KEY, null);
        // First run, or the stored key is gone: a random key is generated and saved, and a file
        // written with an older key then fails to open, so initRealmEncryption deletes and
        // recreates it.
        if (token == null) {
            SecureRandom random = new SecureRandom();
            random.nextBytes(key);
            token = Utils.bytesToHex(key);
            settings.edit().putString(KEY_SHARED_PREFERENCE_REALM_KEY, token).apply();
        } else {
            key = Utils.hexToByteArray(token);
        }

        // Also stored on the application instance, where getRealmKey reads it.
        getApplication().setRealmKey(key);

        initRealmEncryption();
    }

    /**
     * Opens the Realm with the static key. Any caught failure, such as a wrong key, a needed
     * migration or an unreadable file, leads to deleting the database and opening a fresh empty
     * one, so local data is lost in that case.
     */
    public void initRealmEncryption() {
        RealmConfiguration config = Utils.getRealmConfiguration(key);

        try {
            // Open the Realm with encryption enabled. If no Realm with the given name exists, one will be
            // created for you.
            mRealm = Realm.getInstance(config);
        } catch (IllegalArgumentException | IllegalStateException | RealmMigrationNeededException
                | RealmFileException e) {
            // Closes an instance left from an earlier open, since Realm does not delete files
            // while an instance is open.
            if (mRealm != null) {
                mRealm.close();
            }
            Realm.deleteRealm(config);
            // This second attempt is not wrapped, so a failure here reaches the caller.
            mRealm = Realm.getInstance(config);
        }

        // Publishes the open Realm on the application instance that getRealm returns from.
        getApplication().setRealm(mRealm);
    }

    /**
     * Deletes the Realm files for config, logging each step under one tag.
     */
    private void deleteRealm(RealmConfiguration config) {
        Log.i("RealmEncryptionKey", " Realm is closed");
        Log.i("RealmEncryptionKey", " trying to delete Realm");
        Realm.deleteRealm(config);
        Log.i("RealmEncryptionKey", " Realm deleted");
        Log.i("RealmEncryptionKey", " Realm get Instance");
    }

    /**
     * The open Realm, or null until initializeRealm runs; getRealm opens it on first use.
     */
    public Realm mRealm;
    /**
     * Copy of the encryption key set by initializeRealm.
     */
    private byte[] mRealmKey;

    /**
     * Chooses the Adjust environment from a string resource: only the exact value "production"
     * selects production with INFO logging; anything else uses the sandbox with VERBOSE logging.
     */
    private void onCreateAdjust() {
        String adjustAppToken = getString(R.string.adjust_app_token);
        String environment;
        AdjustConfig config;
        if ("production".equals(getString(R.string.production_flavor))) {
            environment = "production";
            config = new AdjustConfig(this, adjustAppToken, environment);
            config.setLogLevel(LogLevel.INFO);
        } else {
            environment = "sandbox";
            config = new AdjustConfig(this, adjustAppToken, environment);
            config.setLogLevel(LogLevel.VERBOSE);
        }
        Adjust.onCreate(config);
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    /**
     * Reads the Google advertising id through Adjust asynchronously, attaches it to the given user
     * and sends that user to the API. The passed user object is changed in place; success and
     * failure are only logged.
     */
    public void registerAdjustDevice(final User user) {
        Adjust.getGoogleAdId(this, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                AdjustDevice adjustDevice = new AdjustDevice();
                adjustDevice.setGoogleAdId(googleAdId);
                user.setAdjustDevice(adjustDevice);
                CarrotApiManager.getInstance().registerAdjustDevice(user,
                        new OnboardFlowCarrotCallback<JSONObject>(null) {
                            @Override
                            public void success(JSONObject jsonObject, Response response) {
                                Log.d(TAG, "registerAdjustDevice - successful");
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Log.e(TAG, "registerAdjustDevice - Error registering the Device ID");

                            }
                        });
            }
        });
    }

    /**
     * Forwards activity resume and pause to Adjust so it can follow foreground sessions; the other
     * lifecycle events are ignored.
     */
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Starts the registration service on each configuration change, but only below API 26, since
     * from API 26 the platform limits starting background services.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Intent intent = new Intent(this, RegistrationIntentService.class);
        if (Build.VERSION.SDK_INT < 26) {
            startService(intent);
        }
    }

    private static CarrotApplication sApplication;

    /**
     * Returns the instance set in onCreate, or null before that.
     */
    public static CarrotApplication getApplication() {
        return sApplication;
    }

    /**
     * Throws a NullPointerException if called before onCreate has set the instance.
     */
    public static Context getContext() {
        return sApplication.getBaseContext();
    }

    /**
     * A null user is ignored. user.getAuth() must not be null. Per-user transaction and app-open
     * values are restored first. The auth token goes to secure preferences, the referral code and
     * the user id to plain preferences.
     */
    public void setUserData(User user) {
        if (user != null) {
            // Urban Airship named-user id, built from a string resource with the user id filled
            // in.
            String mUser = getResources().getString(R.string.user_preffix, String.valueOf(user.getId()));
            UAirship.shared().getNamedUser().setId(mUser);
            Crashlytics.setUserIdentifier(String.valueOf(user.getId()));
            Crashlytics.setUserEmail(user.getEmail());
            Crashlytics.setUserName(user.getFirstName());

            // Throws a NullPointerException when getAuth returns null, before anything is written.
            mAuthToken = user.getAuth().getToken();
            mUserReferralCode = user.getReferralCode();

            // Runs before the writes below so the shared transactions-seen and app-opened values
            // take this user's saved copies when they exist.
            syncUserTransactionDetailsBacked(user.getId());

            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putString(KEY_SHARED_PREFERENCE_USER_REFERRAL_CODE, mUserReferralCode);
            editor.putInt(KEY_SHARED_PREFERENCE_USER_ID, user.getId());
            editor.apply();

            SecureSharedPreferences settings = new SecureSharedPreferences(this);
            SharedPreferences.Editor securePrefEditor = settings.edit();
            securePrefEditor.putString(KEY_SHARED_PREFERENCE_AUTH_TOKEN, mAuthToken);
            securePrefEditor.apply();

             // Runs after the token is saved; the ad id lookup and the API call finish later.
             registerAdjustDevice(user);
        }
    }

    public String getUserReferralCode() {
        return mUserReferralCode;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    /**
     * Signs the user out locally. It clears the in-memory token and referral code, then the token,
     * referral code, transactions-seen and Fitbit keys in the plain file, then the token in secure
     * preferences. Per-user copies keyed by user id stay, so a later setUserData for the same id
     * restores them.
     */
    public void resetAuthTokenAndUserSettings() {
        mAuthToken = null;
        mUserReferralCode = null;
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(KEY_SHARED_PREFERENCE_AUTH_TOKEN);
        editor.remove(KEY_SHARED_PREFERENCE_USER_REFERRAL_CODE);
        editor.remove(KEY_SHARED_PREFERENCE_HAVE_TRANSACTIONS_SEEN);
        editor.remove(KEY_SHARED_PREFERENCE_IS_AUTHENTICATED_WITH_FITBIT);
        editor.apply();

        SecureSharedPreferences settings = new SecureSharedPreferences(this);
        SharedPreferences.Editor securePrefEditor = settings.edit();
        securePrefEditor.remove(KEY_SHARED_PREFERENCE_AUTH_TOKEN);
        securePrefEditor.apply();
    }

    /**
     * True only when the stored status equals ON_BOARDING_HAS_BEEN_COMPLETED (6); an absent value
     * reads as 0, and steps 1 to 5 give false.
     */
    public boolean isOnBoardingFlowCompleted() {
        return getSharedPreferences().getInt(CarrotApplication.KEY_SHARED_PREFERENCE_ON_BOARDING_STATUS,
                CarrotApplication.ON_BOARDING_HAS_STARTED) == CarrotApplication.ON_BOARDING_HAS_BEEN_COMPLETED;
    }

    /**
     * Loads the token lazily, from secure preferences first and then the plain file, and caches it
     * in mAuthToken; the referral code is loaded as a side effect. The request interceptor calls
     * this for every request.
     */
    public boolean isUserSignedIn() {
        if (mAuthToken == null) {
            SecureSharedPreferences settings = new SecureSharedPreferences(this);
            mAuthToken = settings.getString(KEY_SHARED_PREFERENCE_AUTH_TOKEN, null);
            if (mAuthToken == null) {
                mAuthToken = getSharedPreferences().getString(KEY_SHARED_PREFERENCE_AUTH_TOKEN, null);
            }
        }

        if (mUserReferralCode == null) {
            mUserReferralCode = getSharedPreferences().getString(KEY_SHARED_PREFERENCE_USER_REFERRAL_CODE, null);
        }

        // Example: a stored token "" is cached but returns false, and because it isn't null, later
        // calls skip the reload.
        return mAuthToken != null && mAuthToken.length() > 0;
    }

    /**
     * Null when no source has been stored.
     */
    public String getStepTrackingSource() {
        return getSharedPreferences().getString(KEY_SHARED_PREFERENCE_STEP_TRACKING_SOURCE, null);
    }

    public void setStepTrackingSource(String source) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(KEY_SHARED_PREFERENCE_STEP_TRACKING_SOURCE, source);
        editor.apply();
    }

    public boolean isUserAuthenticatedWithGoogleFit() {
        return getSharedPreferences().getBoolean(KEY_SHARED_PREFERENCE_IS_AUTHENTICATED_WITH_GOOGLE_FIT, false);
    }

    public void setUserAuthenticatedWithGoogleFit(boolean enabled) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(KEY_SHARED_PREFERENCE_IS_AUTHENTICATED_WITH_GOOGLE_FIT, enabled);
        editor.apply();
    }

    public boolean isUserAuthenticatedWithFitbit() {
        return getSharedPreferences().getBoolean(KEY_SHARED_PREFERENCE_IS_AUTHENTICATED_WITH_FITBIT, false);
    }

    public void setUserAuthenticatedWithFitbit(boolean enabled) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(KEY_SHARED_PREFERENCE_IS_AUTHENTICATED_WITH_FITBIT, enabled);
        editor.apply();
    }

    public boolean isUserAuthenticatedWithSamsungHealth() {
        return getSharedPreferences().getBoolean(KEY_SHARED_PREFERENCE_IS_AUTHENTICATED_WITH_SAMSUNG, false);
    }

    public void setUserAuthenticatedWithSamsungHealth(boolean enabled) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(KEY_SHARED_PREFERENCE_IS_AUTHENTICATED_WITH_SAMSUNG, enabled);
        editor.apply();
    }

    /**
     * The sync times and the banner and periodic-sync settings below use the default preferences,
     * not the named file.
     */
    public long getLastSuccessfulStepSyncTime() {
        return getLastSuccessfulStepSyncTime(this);
    }

    public static long getLastSuccessfulStepSyncTime(Context context) {
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        // -1 means no successful sync has been recorded.
        return preferences.getLong(KEY_SHARED_PREFERENCE_LAST_SUCCESSFUL_SYNC, VALUE_NOT_FOUND);
    }

    public static String getLastTimeBannerSeen(Context context) {
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        // Empty string when no banner time has been stored.
        return preferences.getString(KEY_SHARED_PREFERENCE_LAST_TIME_BANNER_SEEN, "");
    }

    public static long getLastSuccessfulStepReSyncTime(Context context) {
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong(KEY_SHARED_PREFERENCE_LAST_SUCCESSFUL_RESYNC, VALUE_NOT_FOUND);
    }

    public static boolean isPeriodicSyncEnabled(Context context) {
        SharedPreferences defaultSharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        // The preference key comes from a string resource; the default is disabled.
        return defaultSharedPreferences.getBoolean(context.getString(R.string.preference_key_periodic_sync_enabled), false);
    }

    public static void setPeriodicSyncEnabled(Context context, boolean isEnabled) {
        SharedPreferences defaultSharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putBoolean(context.getString(R.string.preference_key_periodic_sync_enabled), isEnabled);
        editor.apply();
    }

    /**
     * The interval is saved as text and parsed back in getPeriodicSyncInterval.
     */
    public static void setPeriodicSyncInterval(Context context, int syncFreqInSeconds) {
        SharedPreferences defaultSharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putString(context.getString(R.string.preference_key_periodic_sync_interval), String.valueOf(syncFreqInSeconds));
        editor.apply();
    }

    /**
     * Returns the interval in seconds, falling back to the one-hour resource value when none is
     * stored; a stored value that isn't an integer makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static int getPeriodicSyncInterval(Context context) {

        SharedPreferences sharedPref = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        String defaultType = sharedPref.getString(context.getString(R.string.preference_key_periodic_sync_interval), null);
        if (defaultType == null) {
            defaultType = context.getString(R.string.one_hour_value); //Default is one hour
        }
        return Integer.valueOf(defaultType);
    }

    public static void setLastTimeBannerSeen(Context context, String lastTimeBannerSeen) {
        SharedPreferences defaultSharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putString(KEY_SHARED_PREFERENCE_LAST_TIME_BANNER_SEEN, lastTimeBannerSeen);
        editor.apply();
    }

    public static void setLastSuccessfulStepSyncTime(Context context, long timeInMilliseconds) {
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_SHARED_PREFERENCE_LAST_SUCCESSFUL_SYNC, timeInMilliseconds);
        editor.apply();
    }

    public static void setLastSuccessfulStepReSyncTime(Context context, long timeInMilliseconds) {
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_SHARED_PREFERENCE_LAST_SUCCESSFUL_RESYNC, timeInMilliseconds);
        editor.apply();
    }

    /**
     * Writes the shared, not per-user, transactions-seen id; storeLastTransactionIdForUser copies
     * it to a per-user key.
     */
    public void storeLastTransactionsIdSeen(int lastTransactionsIdSeen) {
        SharedPreferences sharedPref = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(KEY_SHARED_PREFERENCE_HAVE_TRANSACTIONS_SEEN, lastTransactionsIdSeen);
        editor.apply();
    }

    public int getLastTransactionsIdSeen() {
        SharedPreferences sharedPref = getSharedPreferences();
        // Defaults to 0 here, unlike the -1 used by the per-user getters.
        return sharedPref.getInt(KEY_SHARED_PREFERENCE_HAVE_TRANSACTIONS_SEEN, 0);
    }

    /**
     * Stores the current time in milliseconds under the shared app-opened key.
     */
    public void storeLastTimeAppOpened() {
        SharedPreferences sharedPref = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        Date initDate = new Date();
        editor.putLong(KEY_SHARED_PREFERENCE_LAST_TIME_APP_OPENED, initDate.getTime());
        editor.apply();
    }

    /**
     * Whole days since the stored open time, truncated, so a gap of 47 hours gives 1. With no
     * stored time the base is 0, so the result counts days since the epoch.
     */
    public long getLastTimeAppHasSeenInDays() {
        long savedTime = getSharedPreferences().getLong(KEY_SHARED_PREFERENCE_LAST_TIME_APP_OPENED, 0);
        Date currentTime = new Date();
        long diff = currentTime.getTime() - savedTime;
        return TimeUnit.MILLISECONDS.toDays(diff);
    }


    /**
     * Copies the shared transactions-seen id into the key for userId, e.g. the base key plus ":42"
     * for user 42; it does nothing when no id has been stored.
     */
    @SuppressLint("DefaultLocale")
    public void storeLastTransactionIdForUser(int userId) {
        SharedPreferences prefs = CarrotApplication.getApplication().getSharedPreferences();
        // The -1 default here tells absence apart from a stored 0, which getLastTransactionsIdSeen
        // cannot do.
        int id = prefs.getInt(KEY_SHARED_PREFERENCE_HAVE_TRANSACTIONS_SEEN, VALUE_NOT_FOUND);
        if (id == VALUE_NOT_FOUND) {
            return;
        }
        String keyForUser = String.format(KEY_SHARED_PREFERENCE_HAVE_TRANSACTIONS_SEEN_FOR_USER, userId);
        prefs.edit().putInt(keyForUser, id).apply();
    }

    @SuppressLint("DefaultLocale")
    private int getLastTransactionIdForUser(int userId) {
        SharedPreferences prefs = CarrotApplication.getApplication().getSharedPreferences();
        String keyForUser = String.format(KEY_SHARED_PREFERENCE_HAVE_TRANSACTIONS_SEEN_FOR_USER, userId);
        return prefs.getInt(keyForUser, VALUE_NOT_FOUND);
    }

    /**
     * Same copy for the app-opened time; the Long is unboxed for the comparison with -1.
     */
    @SuppressLint("DefaultLocale")
    public void storeLastTimeAppOpenedForUser(int userId) {
        SharedPreferences prefs = CarrotApplication.getApplication().getSharedPreferences();
        Long time = prefs.getLong(KEY_SHARED_PREFERENCE_LAST_TIME_APP_OPENED, VALUE_NOT_FOUND);
        if (time == VALUE_NOT_FOUND) {
            return;
        }
        String keyForUser = String.format(KEY_SHARED_PREFERENCE_LAST_TIME_APP_OPENED_FOR_USER, userId);
        prefs.edit().putLong(keyForUser, time).apply();
    }

    @SuppressLint("DefaultLocale")
    private long getLastTimeAppOpenedForUser(int userId) {
        SharedPreferences prefs = CarrotApplication.getApplication().getSharedPreferences();
        String keyForUser = String.format(KEY_SHARED_PREFERENCE_LAST_TIME_APP_OPENED_FOR_USER, userId);
        return prefs.getLong(keyForUser, VALUE_NOT_FOUND);
    }

    /**
     * Restores the per-user transactions-seen id and app-opened time into the shared keys; a value
     * missing for this user leaves the shared key as it was.
     */
    private void syncUserTransactionDetailsBacked(int userId) {
        int lastTransaction = getLastTransactionIdForUser(userId);
        if (lastTransaction != VALUE_NOT_FOUND) {
            this.storeLastTransactionsIdSeen(lastTransaction);
        }

        long lastTimeAppOpenedTime = getLastTimeAppOpenedForUser(userId);
        if (lastTimeAppOpenedTime != VALUE_NOT_FOUND) {
            getSharedPreferences().edit().putLong(KEY_SHARED_PREFERENCE_LAST_TIME_APP_OPENED,
                    lastTimeAppOpenedTime).apply();
        }
    }

    /**
     * Private named file reached through getContext, so it needs onCreate to have run.
     */
    private SharedPreferences getSharedPreferences() {
        return CarrotApplication.getContext().getSharedPreferences(KEY_SHARED_PREFERENCE, Context.MODE_PRIVATE);
    }

    public Skeleton getSkeleton() {
        return mSkeleton;
    }

    public void setSkeleton(Skeleton skeleton) {
        this.mSkeleton = skeleton;
    }

    /**
     * Opens the Realm on the first call and returns the same instance afterwards.
     */
    public Realm getRealm() {
        if (mRealm == null) {
            initializeRealm();
        }
        return mRealm;
    }

    public void setRealm(Realm realm) {
        this.mRealm = realm;
    }

    public byte[] getRealmKey() {
        return mRealmKey;
    }

    public void setRealmKey(byte[] realmKey) {
        mRealmKey = realmKey;
    }
}
