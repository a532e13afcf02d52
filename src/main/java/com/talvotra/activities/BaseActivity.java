package com.talvotra.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.talvotra.R;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotTextView;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.core.BaseCarrotCallback;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.core.RealmManager;
import com.talvotra.database.SettingsDAO;
import com.talvotra.database.SkeletonDAO;
import com.talvotra.dto.BackStackDTO;
import com.talvotra.fragments.OnBoardingActionBarHelper;
import com.talvotra.models.ApiError;
import com.talvotra.models.Friend;
import com.talvotra.models.Modal;
import com.talvotra.models.Settings;
import com.talvotra.models.Skeleton;
import com.talvotra.models.User;
import com.talvotra.services.SyncStepDataService;
import com.talvotra.types.ModalType;
import com.talvotra.util.CustomTabsHelper;
import com.talvotra.util.SharedPreferencesHelper;
import com.talvotra.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base of every activity: action-bar helpers, the API loading indicator, onboarding status,
 * settings and skeleton loading, the modals handed on by fragments and the handling of the
 * server's special statuses (401, 410, 440, 503).
 */
public class BaseActivity extends AppCompatActivity implements OnboardFlowCarrotCallback.OnUnauthorizedErrorListener {

    public static final String TAG = BaseActivity.class.getSimpleName();
    private static final String ACCOUNT_STATUS_KEY = "account_status";
    private static final String MODAL_DIALOG_TAG = "custom_msg_dialog";
    private static final String SERVER_ERROR_DIALOG_TAG = "server_error_dialog";

    /**
     * Set by a 410 answer and by the splash screen's show_ending_message extra. Static, so a
     * MainActivity created afterwards sends the user back to the splash screen.
     */
    public static boolean isDialogEngingShow = false;
    /**
     * Name of the friends tab currently shown, "Friends" or "Invitations".
     */
    public String tabActual = "Friends";

    protected String mApiClientId;
    protected SettingsDAO mSettingsDao;
    protected HealthDataStore mStore;
    protected List<BackStackDTO> listBackStackDTO = new ArrayList<>();
    protected boolean isBacking = false;
    protected boolean isVideoWatched = false;

    private int mQuantity;
    private Dialog mProgressDialog;
    private boolean mIsApiCallInProgress = false;
    private boolean mIsApiCallStartedThisTurn = false;
    private int mApiCallsRunning = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiClientId = CarrotApiManager.getInstance().registerClient();
    }

    @Override
    protected void onDestroy() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        CarrotApiManager.getInstance().unRegisterClient(mApiClientId);
        super.onDestroy();
    }

    // <editor-fold desc="Action bar and window">

    public void enableUpButton(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
            actionBar.setHomeButtonEnabled(enabled);
        }
    }

    /**
     * Up, on a screen that turns it on and doesn't handle it itself, goes back to the screen
     * below: the fragment shown before (not the previous tab), else the activity below.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces any custom header view with the plain title.
     */
    public void setActionBarTitle(int titleId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(titleId);
        }
    }

    public void removeActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Shows the four-step onboarding header with the given 1-based step as current.
     */
    protected void addCustomOnboardingViewInActionBar(int currentStep) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            View onboardingView = getLayoutInflater().inflate(R.layout.action_bar_onboarding, null);
            OnBoardingActionBarHelper helper = new OnBoardingActionBarHelper(
                    (CarrotTextView) onboardingView.findViewById(R.id.onboarding_step_one),
                    (CarrotTextView) onboardingView.findViewById(R.id.onboarding_step_two),
                    (CarrotTextView) onboardingView.findViewById(R.id.onboarding_step_three),
                    (CarrotTextView) onboardingView.findViewById(R.id.onboarding_step_four));
            helper.setProgress(currentStep);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(onboardingView);
        }
    }

    protected void setFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        removeActionBar();
    }

    protected void changeStatusBarColor(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getColorId(colorId));
        }
    }

    protected int getColorId(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    // </editor-fold>

    // <editor-fold desc="API calls">

    /**
     * Shows the loading indicator. Returns false, and shows nothing, while a call started by an
     * earlier action (an earlier turn of the main thread) has not ended yet, so a second tap cannot
     * send the same request twice. The calls one action starts (one call per e-mail address) all
     * go ahead, and the indicator stays until the last of them has ended.
     */
    public boolean onStartApiCall() {
        if (mIsApiCallInProgress && !mIsApiCallStartedThisTurn) {
            return false;
        }
        mIsApiCallInProgress = true;
        mApiCallsRunning++;
        if (!mIsApiCallStartedThisTurn) {
            mIsApiCallStartedThisTurn = true;
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mIsApiCallStartedThisTurn = false;
                }
            });
        }
        if (!isFinishing()) {
            if (mProgressDialog == null) {
                mProgressDialog = new Dialog(this);
                mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mProgressDialog.setContentView(new ProgressBar(this));
                mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mProgressDialog.setCancelable(false);
            }
            mProgressDialog.show();
        }
        return true;
    }

    public void onEndApiCall() {
        if (mApiCallsRunning > 0) {
            mApiCallsRunning--;
        }
        if (mApiCallsRunning > 0) {
            return;
        }
        mIsApiCallInProgress = false;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Reads the error body the server sends: {"id", "message", "title", "button_url",
     * "errors": {field: [messages]}}. Returns null when there is no readable body. 5xx answers are
     * flagged as server errors.
     */
    public ApiError parseApiError(RetrofitError error) {
        ApiError apiError = null;
        if (error != null && error.getResponse() != null && error.getResponse().getBody() != null) {
            try {
                InputStream in = error.getResponse().getBody().in();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                JsonObject body = new JsonParser().parse(out.toString("UTF-8")).getAsJsonObject();

                ArrayMap<String, List<String>> errorMap = null;
                if (body.has("errors") && body.get("errors").isJsonObject()) {
                    errorMap = new ArrayMap<>();
                    for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject("errors").entrySet()) {
                        List<String> messages = new ArrayList<>();
                        if (entry.getValue().isJsonArray()) {
                            JsonArray array = entry.getValue().getAsJsonArray();
                            for (JsonElement message : array) {
                                messages.add(message.getAsString());
                            }
                        } else {
                            messages.add(entry.getValue().getAsString());
                        }
                        errorMap.put(entry.getKey(), messages);
                    }
                }
                apiError = new ApiError(readString(body, "id"), readString(body, "message"),
                        readString(body, "title"), readString(body, "button_url"), errorMap);
                apiError.setServerError(error.getResponse().getStatus() >= 500);
            } catch (Exception e) {
                Log.w(TAG, "parseApiError: unreadable error body", e);
            }
        }
        return apiError;
    }

    private static String readString(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }

    /**
     * Checks the network; hook methods let screens react to either state.
     */
    protected boolean hasConnectivity() {
        boolean hasConnectivity = Utils.isNetworkAvailable(this);
        if (hasConnectivity) {
            defineViewsOnConnectivityState();
        } else {
            defineViewsOnNoConnectivityState();
        }
        return hasConnectivity;
    }

    protected void defineViewsOnNoConnectivityState() {
        Utils.displayConnectivityDialog(getResources(), getSupportFragmentManager());
    }

    protected void defineViewsOnConnectivityState() {
    }

    /**
     * Stores the server settings in Realm when none are stored yet, then calls onLoadSettings.
     */
    public void loadSettings() {
        CarrotApiManager.getInstance().getSettings(new BaseCarrotCallback<Settings>(this) {
            @Override
            public void success(Settings settings, Response response) {
                if (settings != null) {
                    Realm realm = CarrotApplication.getApplication().getRealm();
                    SettingsDAO settingsDao = RealmManager.createSettingsDao(realm);
                    if (settingsDao.hasNoRows(realm)) {
                        settingsDao.storeSettings(settings, realm);
                    }
                    onLoadSettings();
                }
            }
        }, mApiClientId);
    }

    /**
     * Called once loaded settings are stored.
     */
    protected void onLoadSettings() {
    }

    /**
     * Keeps the skeleton on the application and replaces the stored one.
     */
    protected void loadSkeleton() {
        CarrotApiManager.getInstance().getSkeleton(new OnboardFlowCarrotCallback<Skeleton>(this) {
            @Override
            public void success(Skeleton skeleton, Response response) {
                if (skeleton != null) {
                    CarrotApplication.getApplication().setSkeleton(skeleton);
                    Realm realm = CarrotApplication.getApplication().getRealm();
                    SkeletonDAO skeletonDao = RealmManager.createSkeletonDao(realm);
                    skeletonDao.deleteRows(realm);
                    skeletonDao.storeSkeleton(skeleton, realm);
                }
            }
        });
    }

    /**
     * Sends {"account_status": status} to the server.
     */
    protected void updateUserAccountStatus(int status) {
        JsonObject userAccountStatus = new JsonObject();
        userAccountStatus.addProperty(ACCOUNT_STATUS_KEY, status);
        CarrotApiManager.getInstance().updateUserAccountStatus(userAccountStatus, new OnboardFlowCarrotCallback<User>(this) {
        });
    }

    /**
     * Sends the step source reported by Samsung Health, e.g. {"steps_source":"samsung_health"}.
     */
    public void updateFitnessDeviceData(JsonObject updateUserParams) {
        CarrotApiManager.getInstance().updateUserFitnessDevice(updateUserParams, new OnboardFlowCarrotCallback<User>(this) {
            @Override
            public void success(User user, Response response) {
                Log.d(TAG, "updateFitnessDeviceData - successful");
                onFitnessDeviceUpdated();
            }
        });
    }

    /** The server holds the step source just reported; MainActivity shows its steps screen. */
    protected void onFitnessDeviceUpdated() {
    }

    /**
     * Counts the friend requests still "requested" and hands the count to the friends badge.
     */
    public void getQuantityPendingInvitations() {
        CarrotApiManager.getInstance().getFriends(new OnboardFlowCarrotCallback<List<Friend>>(this) {
            @Override
            public void success(List<Friend> friends, Response response) {
                int pending = 0;
                if (friends != null) {
                    for (Friend friend : friends) {
                        if (friend != null && "requested".equals(friend.getStatus())) {
                            pending++;
                        }
                    }
                }
                setQuantity(pending);
                updateBottomBarFriends(pending, tabActual);
            }
        });
    }

    public int getQuantity() {
        return mQuantity;
    }

    public void setQuantity(int quantity) {
        mQuantity = quantity;
    }

    // </editor-fold>

    // <editor-fold desc="Bottom bar, overridden by MainActivity">

    public void updateBottomBar(boolean quantity) {
    }

    public void updateBottomBarOffers(int quantity) {
    }

    public void updateBottomBarFriends(int quantity, String tabActual) {
    }

    protected void showCardProviders() {
    }

    // </editor-fold>

    // <editor-fold desc="Onboarding status">

    protected SharedPreferencesHelper getSharedPreferenceHelper() {
        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance();
        helper.setContext(getApplicationContext());
        return helper;
    }

    private SharedPreferences getCarrotSharedPreferences() {
        return getSharedPreferences(CarrotApplication.KEY_SHARED_PREFERENCE, Context.MODE_PRIVATE);
    }

    protected void storeOnBoardingStatus(int status) {
        getCarrotSharedPreferences().edit().putInt(CarrotApplication.KEY_SHARED_PREFERENCE_ON_BOARDING_STATUS, status).apply();
    }

    /**
     * Stores the step this screen stands for, while onboarding is not completed yet: reaching a
     * screen means the step before it is done.
     */
    protected void storeOnBoardingStatus() {
        if (!isAnOnBoardingFlowView()) {
            return;
        }
        if (this instanceof TellUsAboutYourselfActivity) {
            storeOnBoardingStatus(CarrotApplication.ON_BOARDING_AUTHENTICATION_HAS_BEEN_COMPLETED);
        } else if (this instanceof EnterPromoCodeActivity) {
            storeOnBoardingStatus(CarrotApplication.ON_BOARDING_TELL_ABOUT_YOURSELF_HAS_BEEN_COMPLETED);
        } else if (this instanceof ChooseRewardsProgramActivity) {
            storeOnBoardingStatus(CarrotApplication.ON_BOARDING_PROMO_CODE_HAS_BEEN_COMPLETED);
        } else if (this instanceof EnterCardNumberActivity) {
            storeOnBoardingStatus(CarrotApplication.ON_BOARDING_CHOOSE_REWARDS_HAS_BEEN_COMPLETED);
        } else if (this instanceof MainActivity) {
            storeOnBoardingStatus(CarrotApplication.ON_BOARDING_HAS_BEEN_COMPLETED);
        }
    }

    public void resetOnBoardingStatus() {
        storeOnBoardingStatus(CarrotApplication.ON_BOARDING_HAS_STARTED);
    }

    /**
     * True until the onboarding flow has been completed.
     */
    protected boolean isAnOnBoardingFlowView() {
        return !CarrotApplication.getApplication().isOnBoardingFlowCompleted();
    }

    /**
     * Opens the screen matching the stored onboarding status and finishes this one. A completed
     * or unknown status opens MainActivity, which checks the user against the server.
     */
    protected void checkOnBoardingFlowStatus() {
        int status = getCarrotSharedPreferences().getInt(CarrotApplication.KEY_SHARED_PREFERENCE_ON_BOARDING_STATUS,
                CarrotApplication.ON_BOARDING_HAS_STARTED);
        Class<?> nextActivity;
        switch (status) {
            case CarrotApplication.ON_BOARDING_AUTHENTICATION_HAS_BEEN_COMPLETED:
                nextActivity = TellUsAboutYourselfActivity.class;
                break;
            case CarrotApplication.ON_BOARDING_TELL_ABOUT_YOURSELF_HAS_BEEN_COMPLETED:
                nextActivity = EnterPromoCodeActivity.class;
                break;
            case CarrotApplication.ON_BOARDING_LAUNCHING_SOON_BEEN_COMPLETED:
                nextActivity = LaunchingSoonActivity.class;
                break;
            case CarrotApplication.ON_BOARDING_PROMO_CODE_HAS_BEEN_COMPLETED:
                nextActivity = ChooseRewardsProgramActivity.class;
                break;
            case CarrotApplication.ON_BOARDING_CHOOSE_REWARDS_HAS_BEEN_COMPLETED:
                nextActivity = EnterCardNumberActivity.class;
                break;
            default:
                nextActivity = MainActivity.class;
                break;
        }
        startActivity(new Intent(this, nextActivity));
        finish();
    }

    protected void storeStepsOnboardingStatusFromSharedPref(boolean hasSeen) {
        getCarrotSharedPreferences().edit().putBoolean(CarrotApplication.KEY_SHARED_PREFERENCE_HAS_STEPS_ONBOARDING_SEEN, hasSeen).apply();
    }

    protected boolean hasSeenStepsOnboarding() {
        return getCarrotSharedPreferences().getBoolean(CarrotApplication.KEY_SHARED_PREFERENCE_HAS_STEPS_ONBOARDING_SEEN, false);
    }

    public void storeStepTogetherSeenFromSharedPref(boolean hasSeen) {
        getCarrotSharedPreferences().edit().putBoolean(CarrotApplication.KEY_SHARED_PREFERENCE_HAS_SEEN_STEP_TOGETHER, hasSeen).apply();
    }

    // </editor-fold>

    // <editor-fold desc="Links and accessibility">

    /**
     * Opens the url in a Custom Tab, or in WebViewActivity when no Custom Tabs browser is found.
     */
    public void openCustomTabs(String url) {
        String packageName = CustomTabsHelper.getPackageNameToUse(this);
        if (packageName == null) {
            openWebViewActivity(url);
        } else {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(this, Uri.parse(url));
        }
    }

    /**
     * Like openCustomTabs, but without a Custom Tabs browser the system asks which app opens the
     * url.
     */
    protected void openCustomTabsAskingForPackage(String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        String packageName = CustomTabsHelper.getPackageNameToUse(this);
        if (packageName != null) {
            customTabsIntent.intent.setPackage(packageName);
        }
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }

    public void openWebViewActivity(String url) {
        Intent showWebViewActivity = new Intent(this, WebViewActivity.class);
        showWebViewActivity.putExtra(Intent.ACTION_VIEW, url);
        startActivity(showWebViewActivity);
    }

    /**
     * Announces the text to accessibility services; empty text is not announced.
     */
    public void sendAccessibilityError(CharSequence errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            getWindow().getDecorView().announceForAccessibility(errorMsg);
        }
    }

    // </editor-fold>

    // <editor-fold desc="Modals">

    /**
     * Learn more opens the zero points page from the stored settings.
     */
    public void displayZeroPointsModal(Modal modal) {
        displayModal(modal, getString(R.string.modal_zero_points_title),
                getString(R.string.modal_zero_points_description),
                getString(R.string.modal_zero_points_button), new Runnable() {
                    @Override
                    public void run() {
                        Realm realm = CarrotApplication.getApplication().getRealm();
                        String url = RealmManager.createSettingsDao(realm).getZeroPointsUrl(realm);
                        if (url != null) {
                            openCustomTabs(url);
                        } else {
                            loadSettings();
                        }
                    }
                });
    }

    public void displayProviderDisableSingleModal(Modal modal) {
        displayModal(modal, getString(R.string.modal_provider_disable_single_title),
                getString(R.string.modal_provider_disable_single_description),
                getString(R.string.modal_provider_disable_button), new Runnable() {
                    @Override
                    public void run() {
                        showCardProviders();
                    }
                });
    }

    public void displayProviderDisableMultipleModal(Modal modal) {
        displayModal(modal, getString(R.string.modal_provider_disable_multiple_title),
                getString(R.string.modal_provider_disable_multiple_description),
                getString(R.string.modal_provider_disable_button), new Runnable() {
                    @Override
                    public void run() {
                        showCardProviders();
                    }
                });
    }

    /**
     * Shown for every initializer modal type without a dialog of its own; the button starts a
     * step sync.
     */
    public void displaySyncStepsModal(Modal modal) {
        displayModal(modal, getString(R.string.modal_sync_steps_title),
                getString(R.string.modal_sync_steps_description),
                getString(R.string.modal_sync_steps_button), new Runnable() {
                    @Override
                    public void run() {
                        SyncStepDataService.startOneOffTask(getApplicationContext());
                    }
                });
    }

    public void displayStreaksModal(Modal modal) {
        int title;
        int description;
        String type = modal.getType() != null ? modal.getType() : "";
        switch (type) {
            case ModalType.STREAKS_FAIL_GOAL:
                title = R.string.modal_streak_fail_goal_title;
                description = R.string.modal_streak_fail_goal_description;
                break;
            case ModalType.STREAKS_FIRST_HIT_GOAL:
                title = R.string.modal_streak_first_hit_goal_title;
                description = R.string.modal_streak_first_hit_goal_description;
                break;
            case ModalType.STREAKS_FIVE_DAY_STREAK:
                title = R.string.modal_streak_five_day_title;
                description = R.string.modal_streak_five_day_description;
                break;
            default:
                title = R.string.modal_streak_onboarding_title;
                description = R.string.modal_streak_onboarding_description;
                break;
        }
        displayModal(modal, getString(title), getString(description), getString(R.string.modal_streak_button), null);
    }

    /**
     * Shows the modal's dialog; once it is dismissed the modal is reported as seen, so the server
     * stops sending it. onAffirmative may be null.
     */
    private void displayModal(final Modal modal, String title, String description, String buttonLabel,
                              final Runnable onAffirmative) {
        if (isFinishing()) {
            return;
        }
        final CustomMessageDialog dialog = new CustomMessageDialog.Builder()
                .withCustomDialog(R.layout.custom_white_dialog)
                .withTitle(title)
                .withDescription(description)
                .withAffirmativeButtonLabel(buttonLabel)
                .build();
        dialog.setCustomMessageDialogListener(new CustomMessageDialog.SimpleCustomMessageDialogListener() {
            @Override
            public void onClose() {
                dialog.dismiss();
            }

            @Override
            public void onClickAffirmativeButton() {
                dialog.dismiss();
                if (onAffirmative != null) {
                    onAffirmative.run();
                }
            }

            @Override
            public void onDismiss() {
                CarrotApiManager.getInstance().putModal(modal, new OnboardFlowCarrotCallback<JSONObject>(BaseActivity.this) {
                });
            }
        });
        dialog.show(getSupportFragmentManager(), MODAL_DIALOG_TAG);
    }

    // </editor-fold>

    // <editor-fold desc="Server error events">

    /**
     * 401: the session is gone, so the user is signed out and sent to the splash screen.
     */
    @Override
    public void onThrowUnauthorizedEvent() {
        if (isFinishing()) {
            return;
        }
        CarrotApplication.getApplication().resetAuthTokenAndUserSettings();
        resetOnBoardingStatus();
        Intent showSplashScreenActivity = new Intent(this, SplashScreenActivity.class);
        showSplashScreenActivity.putExtra("force_logout", true);
        startActivity(showSplashScreenActivity);
        finishAffinity();
    }

    /**
     * 503: the server is down for maintenance.
     */
    @Override
    public void onThrowMaintenanceEvent(RetrofitError error) {
        displayServerErrorDialog(error, R.string.maintenance_title, R.string.maintenance_description);
    }

    /**
     * 410: the service is no longer available. The splash screen shows the ending message; its
     * extra also sets isDialogEngingShow, so later MainActivity starts go back there.
     */
    @Override
    public void onThrowUnavailableEvent(RetrofitError error) {
        if (isFinishing()) {
            return;
        }
        Intent showSplashScreenActivity = new Intent(this, SplashScreenActivity.class);
        showSplashScreenActivity.putExtra("force_logout", true);
        showSplashScreenActivity.putExtra("show_ending_message", true);
        startActivity(showSplashScreenActivity);
        finishAffinity();
    }

    /**
     * 440: this app version is no longer supported.
     */
    @Override
    public void onThrowUnsupportedEvent(RetrofitError error) {
        displayServerErrorDialog(error, R.string.unsupported_version_title, R.string.unsupported_version_description);
    }

    /**
     * The server's title and message win over the default texts. A button_url in the answer adds a
     * button that opens it. Only one such dialog is shown at a time.
     */
    private void displayServerErrorDialog(RetrofitError error, int defaultTitle, int defaultDescription) {
        if (isFinishing() || getSupportFragmentManager().findFragmentByTag(SERVER_ERROR_DIALOG_TAG) != null) {
            return;
        }
        ApiError apiError = parseApiError(error);
        String title = getString(defaultTitle);
        String description = getString(defaultDescription);
        String buttonUrl = null;
        if (apiError != null) {
            if (apiError.getTitle() != null) title = apiError.getTitle();
            if (apiError.getMessage() != null) description = apiError.getMessage();
            buttonUrl = apiError.getButton_url();
        }
        final String url = buttonUrl;
        CustomMessageDialog.Builder builder = new CustomMessageDialog.Builder()
                .withCustomDialog(R.layout.custom_white_dialog)
                .withTitle(title)
                .withDescription(description);
        if (url != null) {
            builder.withAffirmativeButtonLabel(getString(R.string.learn_more));
        }
        final CustomMessageDialog dialog = builder.build();
        dialog.setCustomMessageDialogListener(new CustomMessageDialog.SimpleCustomMessageDialogListener() {
            @Override
            public void onClose() {
                dialog.dismiss();
            }

            @Override
            public void onClickAffirmativeButton() {
                dialog.dismiss();
                openCustomTabs(url);
            }
        });
        dialog.show(getSupportFragmentManager(), SERVER_ERROR_DIALOG_TAG);
    }

    // </editor-fold>
}
