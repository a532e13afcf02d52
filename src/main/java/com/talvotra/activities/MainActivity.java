/*
 * Runs the app's main screen: a bottom bar whose five tabs each swap one fragment into
 * fragment_container, while the activity itself serves as the listener for its fragments, view
 * holders, billing and fitness-tracker callbacks. At startup it fetches an Initializer from the
 * API, and the user and active account in it decide whether to stay here or redirect to the
 * demographic, launching-soon or onboarding screens. Later steps read mInitializer and
 * mFavouriteAccount, which stay null until that response arrives. Deep links and push extras come
 * in through onCreate and onNewIntent and end in tab selections, account creation or fragment
 * swaps. Each tab change is recorded by name in a list that onBackPressed walks backwards. Step
 * data comes from Google Fit, Fitbit or Samsung Health according to the application's stored
 * tracking source.
 */
package com.talvotra.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.support.v4.util.ArrayMap;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.talvotra.R;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.broadcasts.ReferralCodeShareReceiver;
import com.talvotra.components.CarrotBottomBar;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.components.LightMessageDialog;
import com.talvotra.core.BaseCarrotCallback;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.core.RealmManager;
import com.talvotra.dto.BackStackDTO;
import com.talvotra.fragments.AccountFragment;
import com.talvotra.fragments.ActionCarouselFragment;
import com.talvotra.fragments.ActionViewFragment;
import com.talvotra.fragments.BalanceFragment;
import com.talvotra.fragments.BaseFragment;
import com.talvotra.fragments.ChallengesTabHost;
import com.talvotra.fragments.CompletedAllActionsFragment;
import com.talvotra.fragments.FriendsTabHost;
import com.talvotra.fragments.HomeFragment;
import com.talvotra.fragments.InvitationsFragment;
import com.talvotra.fragments.InviteFriendByReferralCodeFragment;
import com.talvotra.fragments.ManageDevicesFragment;
import com.talvotra.fragments.MyCardFragment;
import com.talvotra.fragments.StepActivityFragment;
import com.talvotra.fragments.StepAuthorizationFragment;
import com.talvotra.fragments.TipViewFragment;
import com.talvotra.holders.FeedItemViewHolder;
import com.talvotra.holders.HomeOfferViewHolder;
import com.talvotra.holders.PollItemViewHolder;
import com.talvotra.holders.StepsTogetherViewHolder;
import com.talvotra.listener.ActivitySamsungListener;
import com.talvotra.listener.ManageDevicesListener;
import com.talvotra.listener.SamsungHealthConnectionListener;
import com.talvotra.listener.SamsungHealthStepsListener;
import com.talvotra.listener.StepAuthorizationChangedListener;
import com.talvotra.listener.StepFriendsListener;
import com.talvotra.models.Account;
import com.talvotra.models.Action;
import com.talvotra.models.Ad;
import com.talvotra.models.ApiError;
import com.talvotra.models.Challenge;
import com.talvotra.models.Event;
import com.talvotra.models.ExtraRBC;
import com.talvotra.models.Friend;
import com.talvotra.models.Initializer;
import com.talvotra.models.Interstitial;
import com.talvotra.models.PollVote;
import com.talvotra.models.Provider;
import com.talvotra.models.PurchaseData;
import com.talvotra.models.PurchaseDetails;
import com.talvotra.models.Settings;
import com.talvotra.models.StepsStatus;
import com.talvotra.models.SubscriptionResult;
import com.talvotra.models.Transaction;
import com.talvotra.models.User;
import com.talvotra.requests.AccountCreateRequest;
import com.talvotra.services.CarrotFcmListenerService;
import com.talvotra.services.RegistrationIntentService;
import com.talvotra.services.SyncStepDataService;
import com.talvotra.util.GoogleFitWrapper;
import com.talvotra.util.LocationPermissions;
import com.talvotra.util.StepsEventListener;
import com.talvotra.util.UAirshipEventManager;
import com.talvotra.util.Utils;
import com.gimbal.android.Gimbal;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.JsonObject;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;
import com.urbanairship.UAirship;

import io.realm.Realm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragments and view holders call back into this activity through these interfaces. Most callbacks
 * either select a bottom-bar tab, which runs updateTab through the tab listeners, or replace the
 * content fragment directly.
 */
public class MainActivity extends BaseActivity
                          implements
                          BaseFragment.RefreshFavouriteAccountListener,
                          ActionCarouselFragment.ActionCarouselItemPositionListener,
                          BaseFragment.LoadFragmentListener,
                          CompletedAllActionsFragment.InviteFriendsListener,
                          ActionViewFragment.CustomAdListener,
                          BaseFragment.ValidateDataConsistencyListener,
                          ActionViewFragment.SelectedActionListener,
                          GoogleFitWrapper.ConnectionCallbackListener,
                          StepsEventListener,
                          StepAuthorizationChangedListener,
                          StepAuthorizationFragment.FinishLoadingListener,
                          InviteFriendByReferralCodeFragment.NavigationListener,
                          StepActivityFragment.NavigationListener,
                          AccountFragment.NavigationListener,
                          ManageDevicesListener,
                          TipViewFragment.DailyTipListener,
                          StepFriendsListener,
                          StepsTogetherViewHolder.NoChallengeListener,
                          StepsTogetherViewHolder.PendingResponseListener,
                          StepsTogetherViewHolder.InviteSentListener,
                          SamsungHealthStepsListener,
                          FeedItemViewHolder.FeedItemListener,
                          BillingProcessor.IBillingHandler,
                          HomeOfferViewHolder.HomeFeedItemListener,
                          ActivitySamsungListener,
                          PollItemViewHolder.PollItemListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    // Selects the branch in getTransactionsCallback that sums step credits over the days away.
    // showAccumulatedTransactionsCreditsSnackBar uses it when a last-seen transaction id is
    // stored.
    private static final int STEPS_TRANSACTIONS = 1;
    // Selects the branch in getTransactionsCallback that reports one completed goal. It is used
    // when no last-seen transaction id is stored yet.
    private static final int GOAL_COMPLETE_TRANSACTIONS = 0;
    // parseIntent cuts each deep link from its last '?' onward, so these suffixes keep the '?'.
    // For example "...home?steps" yields "?steps", which selects the steps tab.
    private static final String QUESTION_MARK = "?";
    private static final String DEEP_LINK_OFFERS = QUESTION_MARK + "offers";
    private static final String DEEP_LINK_STEPS = QUESTION_MARK + "steps";
    private static final String DEEP_LINK_INVITE = QUESTION_MARK + "invite";
    private static final String DEEP_LINK_ACCOUNT = QUESTION_MARK + "account";
    private static final String DEEP_LINK_PROMO_CODE = QUESTION_MARK + "promo_code";

    // The JSON field sent by enableLocationBasedOfferAds.
    private static final String LOCATION_ENABLED_KEY = "location_enabled";
    // Compared with the user's getLocationEnabled string after the initializer loads. Only an
    // exact "true" starts location monitoring.
    private static final String LOCATION_ENABLED_TRUE = "true";

    // A link that contains this path together with the '?' has its query parsed by
    // AccountAsyncTask to create an account. The bare form below opens the rewards-program chooser
    // instead.
    private static final String DEEP_LINK_REGISTER_RBC = "onboarding/rbc-rewards?";
    private static final String DEEP_LINK_REGISTER_RBC_NO_PARAMS = "onboarding/rbc-rewards";
    // Query keys that AccountAsyncTask reads. surrogate_id also becomes the account request's
    // identifier. The other three only fill ExtraRBC.
    private static final String RBC_PARAMETER_1 = "surrogate_id";
    private static final String RBC_PARAMETER_2 = "product_code";
    private static final String RBC_PARAMETER_3 = "product_description";
    private static final String RBC_PARAMETER_4 = "digits";
    // The event type posted to the API when the share chooser opens.
    private static final String TAPPED_SHARE_EVENT_TYPE = "invites_tapped_share";

    // Token in the server-provided share texts that replaceStringWithReferralCode swaps for the
    // user's referral code.
    private static final String REFERRAL_CODE_PLACEHOLDER = "{referral_code}";

    // Set in onResume and cleared in onPause. loadStepActivityAfterAuthentication commits the
    // challenges fragment only while it is true, so no plain commit runs while the activity is
    // paused.
    private Boolean mIsResumed = true;

    protected int mSamsungSteps;

    // Parent view that showSnackBar attaches snackbars to.
    @InjectView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    // The user's active account. It comes from the initializer or from onPassFavouriteAccount and
    // is handed to most fragments. It is null until one of those sets it, and hasProvider checks
    // it before its provider is read.
    private Account mFavouriteAccount;

    // Source-only constants for mSelectedMenuOption. updateTab sets them, and onConnected and
    // onFitnessDeviceUpdated check for STEPS.
    @Retention(RetentionPolicy.SOURCE)
    public @interface MenuOptionType {
        int HOME = 0;
        int EARN = 1;
        int STEPS = 2;
        int INVITE = 3;
        int ACCOUNT = 4;
    }
    private int mSelectedMenuOption;
    // Carousel item to show when the offers tab opens. -1 means none has been chosen yet.
    // openOffersTab and onSetCurrentPosition set it.
    private int mActionCarouselCurrentPosition = -1;
    // The startup payload of user, active account, interstitials and step summary. It is null
    // until requestInitializer succeeds, and many methods guard on that.
    private Initializer mInitializer;
    // Set when the manage-devices flow returns with request code 5. While set, onConnected
    // refreshes the ManageDevicesFragment instead of loading the challenges screen, and
    // transaction callbacks skip reloading the carousel. onConnected clears it.
    private boolean mIsDisabledTabsLoading;
    // Shared by the purchase, step-together and location dialogs, so it holds whichever of them
    // was built last. Each listener dismisses through this field.
    private CustomMessageDialog mCustomDialog;
    // Request code for the Play Services error dialog. onActivityResult has no case for it, so its
    // result takes the default branch.
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    // Rebuilt on AccountAsyncTask's background thread for each RBC deep link, then attached to the
    // account request.
    private ExtraRBC mExtraRBC;

    @InjectView(R.id.bottom_bar)
    CarrotBottomBar mBottomBar;

    // Last badge counts, kept so onResume can put back any that are above zero.
    private int qtBadgeFriends = 0;
    private int qtBadgeOffers = 0;
    private int qtBadgeAccount = 0;

    private LightMessageDialog mCancelCustomDialog;
    private Realm mRealm;

    // Created on first use in startMonitoring and reused afterwards.
    private LocationPermissions permissions;

    // The action's isShowNative flag picks the screen. Both screens start with request code 6, and
    // onActivityResult answers that code by reopening the offers tab.
    @Override
    public void loadOfferAction(Action action, boolean isQuiz) {
        if (action.isShowNative()) {
            displayNativeView(action, isQuiz);
        } else {
            displayWebView(action, isQuiz);
        }
    }

    // The dialog is shown before its listener is attached. Its affirmative button reloads the same
    // action with isQuiz true, so the opened screen gets the SCORE_QUIZ subtitle.
    @Override
    public void displayScoredQuizDialog(final Action action) {
        final CustomMessageDialog mScoredQuizCustomDialog = new CustomMessageDialog.Builder()
                .withCustomDialog(R.layout.custom_white_dialog)
                .withTitle(getResources().getString(R.string.scored_quiz_title))
                .withDescription(getResources().getString(R.string.scored_quiz_description))
                .withAffirmativeButtonLabel(getResources().getString(R.string.scored_quiz_button))
                .build();
        mScoredQuizCustomDialog.show(getSupportFragmentManager(), "custom_msg_dialog");
        mScoredQuizCustomDialog.setCustomMessageDialogListener(new CustomMessageDialog.SimpleCustomMessageDialogListener() {
            @Override
            public void onClose() {
                mScoredQuizCustomDialog.dismiss();
            }

            @Override
            public void onClickAffirmativeButton() {
                loadOfferAction(action, true);
                mScoredQuizCustomDialog.dismiss();
            }
        });
    }

    // Passes the action, the favourite account's provider when one is known, and a subtitle type
    // that defaults to OTHERS unless a scored quiz was requested.
    private void displayNativeView(Action action, boolean hasScoredQuiz) {
        Intent showNativeActivity = new Intent(this, ActionActivity.class);
        showNativeActivity.putExtra("actions", action);
        if (hasProvider()) {
            showNativeActivity.putExtra("selected_rewards_program", mFavouriteAccount.getProvider());
        }
        int subtitleType = RegisterPointsActivity.SubTitleTypes.OTHERS;
        if (hasScoredQuiz) {
            subtitleType = RegisterPointsActivity.SubTitleTypes.SCORE_QUIZ;
        }
        showNativeActivity.putExtra("extra_subtitle_type", subtitleType);
        startActivityForResult(showNativeActivity, 6);
    }

    // True only when both the favourite account and its provider are present. It guards the
    // provider extra in both offer screens.
    private boolean hasProvider() {
        return mFavouriteAccount !=null && mFavouriteAccount.getProvider() != null;
    }

    // Does nothing without connectivity. Otherwise it builds the same extras as the native screen,
    // then marks transactions and actions as changed right after starting the web view.
    private void displayWebView(Action action, boolean hasScoredQuiz) {
        if (hasConnectivity()) {
            Intent showWebViewActivity = new Intent(this, WebViewActivity.class);
            showWebViewActivity.putExtra("actions", action);
            if (hasProvider()) {
                showWebViewActivity.putExtra("selected_rewards_program", mFavouriteAccount.getProvider());
            }
            int subtitleType = RegisterPointsActivity.SubTitleTypes.OTHERS;
            if (hasScoredQuiz) {
                subtitleType = RegisterPointsActivity.SubTitleTypes.SCORE_QUIZ;
            }
            showWebViewActivity.putExtra("extra_subtitle_type", subtitleType);
            startActivityForResult(showWebViewActivity, 6);
            CarrotApiManager.getInstance().notifyTransactionsStateChanged();
            CarrotApiManager.getInstance().notifyActionsStateChanged();
        }
    }

    // Created at the end of onCreate and released in onDestroy. onActivityResult hands every
    // result to it first.
    private BillingProcessor mBillingProcessor;

    public BillingProcessor getBillingProcessor() {
        return mBillingProcessor;
    }

    // A fresh purchase is reported with the initial-purchase event type. sendPurchaseDetails is
    // public so other flows can send their own type.
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        String eventType = getResources().getString(R.string.event_type_initial_purchase);
        sendPurchaseDetails(productId, details, eventType);
    }

    // Copies the library's purchase data into the app model, adds the event type and signature,
    // and posts it to the API. details and its purchaseInfo must be non-null. On success a valid
    // result shows the plus dialog and stores the product id as the user's active subscription.
    // consumePurchase runs whether or not the server found it valid. On failure a server-error
    // toast is shown.
    public void sendPurchaseDetails(String productId, TransactionDetails details, String eventType) {
        final String id = productId;

        PurchaseData purchaseData = parsePurchaseData(details.purchaseInfo.purchaseData);
        purchaseData.setEventType(eventType);
        PurchaseDetails purchase = new PurchaseDetails(purchaseData, details.purchaseInfo.signature);

        CarrotApiManager.getInstance().registerPurchase(purchase, new OnboardFlowCarrotCallback<SubscriptionResult>(this) {
            @Override
            public void success(SubscriptionResult subscriptionResult, Response response) {
                // Ends the loading state before the result is inspected, so the dialog does not
                // appear over a progress indicator.
                onEndApiCall();
                if (subscriptionResult.isValid()) {
                    showSuccesfulPurchase(id);
                    mInitializer.getUser().setActiveSubscription(id);
                }

                mBillingProcessor.consumePurchase(id);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                onEndApiCall();
                Toast.makeText(getApplicationContext(), getString(R.string.carrot_plus_server_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    // Picks the badge image and multiplier text from substrings of the product id. The checks run
    // in the order 10x, 5x, 2x, and a later match overwrites an earlier one. An id with none of
    // them, or a null id, keeps the plain plus image and an empty description.
    private void showSuccesfulPurchase(String id) {
        int image = R.drawable.ic_plus;
        String description = "";

        if (id != null) {
            if (id.contains("10x")) {
                image = R.drawable.ic_plus_10_x;
                description = getString(R.string.modal_plus_success_description, "10x");
            }

            if (id.contains("5x")) {
                image = R.drawable.ic_plus_5_x;
                description = getString(R.string.modal_plus_success_description, "5x");
            }

            if (id.contains("2x")) {
                image = R.drawable.ic_plus_2_x;
                description = getString(R.string.modal_plus_success_description, "2x");
            }
        }

        mCustomDialog = new CustomMessageDialog.Builder()
                .withCustomDialog(R.layout.custom_white_dialog)
                .withDrawableImage(image)
                .withTitle(getString(R.string.modal_plus_success_title))
                .withDescription(description)
                .build();
        mCustomDialog.setCustomMessageDialogListener(new CustomMessageDialog.SimpleCustomMessageDialogListener() {
            @Override
            public void onClose() {
                mCustomDialog.dismiss();
            }

            @Override
            public void onClickDismissiveButton() {
                mCustomDialog.dismiss();
            }
        });

        // The dialog is shown only while the activity is still alive, because it may arrive from
        // an API callback after the user has left.
        if (mCustomDialog != null && !isFinishing() && !isDestroyed()) {
            mCustomDialog.show(getSupportFragmentManager(), "custom_msg_dialog");
        }
    }

    // Both the billing library and the app define a PurchaseData, hence the full names. Every
    // field is copied one to one.
    private com.talvotra.models.PurchaseData parsePurchaseData(com.anjlab.android.iab.v3.PurchaseData purchaseData) {
        com.talvotra.models.PurchaseData parsedPurchase = new com.talvotra.models.PurchaseData();
        parsedPurchase.setOrderId(purchaseData.orderId);
        parsedPurchase.setAutoRenewing(purchaseData.autoRenewing);
        parsedPurchase.setDeveloperPayload(purchaseData.developerPayload);
        parsedPurchase.setPackageName(purchaseData.packageName);
        parsedPurchase.setProductId(purchaseData.productId);
        parsedPurchase.setPurchaseState(purchaseData.purchaseState);
        parsedPurchase.setPurchaseTime(purchaseData.purchaseTime);
        parsedPurchase.setPurchaseToken(purchaseData.purchaseToken);
        return parsedPurchase;
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    // The toast shows the code and the message only when the library supplies a throwable. A bare
    // error code is not shown.
    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        if (error != null) {
            Toast.makeText(getApplicationContext(), errorCode  + " : " + error.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onBillingInitialized() {

    }

    // With an active subscription the stored carousel position is shifted up by one. For example,
    // position 2 becomes 3. Selecting the offers tab then runs updateTab, which shows the carousel
    // at that position.
    @Override
    public void openOffersTab(int position) {
        this.mActionCarouselCurrentPosition = isSubscriptionActive() ? position + 1 : position;
        mBottomBar.selectTabWithId(R.id.tab_offers);
    }

    // The card fragment is committed after the tab selection, so it replaces the account fragment
    // that the selection shows.
    @Override
    protected void showCardProviders() {
        mBottomBar.selectTabWithId(R.id.tab_account);

        onClickChangeActiveCard();
    }

    // A successful vote is only logged. On failure a parsed API message is toasted, and otherwise
    // the raw error is logged.
    @Override
    public void sendPollData(int pollId, PollVote vote) {
        CarrotApiManager.getInstance().sendPollData(pollId, vote, new OnboardFlowCarrotCallback<Object>(this) {
            @Override
            public void success(Object jsonObject, Response response) {
                super.success(jsonObject, response);
                Log.i("POLL_DATA", (jsonObject != null) ? jsonObject.toString() : "no json");
                Log.i("POLL_DATA", (response != null) ? response.toString() : "no response");
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);

                ApiError apiError = parseApiError(error);
                if (hasError(apiError)) {
                    Toast.makeText(MainActivity.this, apiError.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (error != null) {
                    Log.i("POLL_DATA", "error: " + error);
                }
            }
        });
    }

        // Order matters here. Views are injected before initMenu touches mBottomBar, and the
        // initializer request starts before intents are handled. Billing is set up last.
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);

        // mInitializer is not set yet at this point, so initMenu only attaches the tab listeners
        // and skips the badge.
        initMenu();
        requestInitializer();
        storeOnBoardingStatus();

        // The push registration service starts only when Play Services is available.
        // checkPlayServices may also finish this activity.
        if (checkPlayServices()) {
            Intent registrationIntent = new Intent(this, RegistrationIntentService.class);
            startService(registrationIntent);
        }

        getQuantityPendingInvitations();

        // isDialogEngingShow comes from the base class. When set, the splash screen is opened with
        // logout and ending-message flags and every activity in this task is closed, so the step
        // trackers are not set up.
        if (isDialogEngingShow) {
            Intent showSplashScreenActivity = new Intent(this, SplashScreenActivity.class);
            showSplashScreenActivity.putExtra("force_logout", true);
            showSplashScreenActivity.putExtra("show_ending_message", true);
            startActivity(showSplashScreenActivity);
            finishAffinity();
        } else {
            initGoogleFit();
            initSamsungHealth();
        }
        loadSettings();

        loadSkeleton();

        // Starts analytics and crash reporting for the application.
        AppCenter.start(getApplication(), "YOUR_APPCENTER_APP_SECRET",
                Analytics.class, Crashes.class);
        Bundle bundle = getIntent().getExtras();
        // Push extras are handled here for a cold start. onNewIntent handles them when the
        // activity is already running.
        if (bundle != null) {
            pushNotification(bundle);
            loadAnotherFragment(bundle);
        }

        // Only on a fresh creation, so a recreated activity does not replay the deep link.
        // onNewIntent stores the intent for onResume to parse.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
                onNewIntent(intent);
            }
        }

        mBillingProcessor = new BillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", this);
        mBillingProcessor.initialize();
    }

    // Stores the intent. The deep link it carries is parsed in onResume, which always follows; a
    // push tapped while the app runs is routed here, as onCreate routes one that starts it.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getExtras() != null) {
            pushNotification(intent.getExtras());
        }
    }

    private void parseIntent(Uri intent) {
        Uri uri = intent;
        if (uri != null && mBottomBar != null) {
            String path = uri.toString();
            int indexQMark = path.lastIndexOf(QUESTION_MARK);
            if (indexQMark > 0) {
                String action = uri.toString().substring(indexQMark);
                switch (action) {
                    case DEEP_LINK_OFFERS:
                        mBottomBar.selectTabWithId(R.id.tab_offers);
                        break;
                    case DEEP_LINK_STEPS:
                        mBottomBar.selectTabWithId(R.id.tab_steps);
                        break;
                    case DEEP_LINK_INVITE:
                        mBottomBar.selectTabWithId(R.id.tab_invite);
                        break;
                    case DEEP_LINK_ACCOUNT:
                        mBottomBar.selectTabWithId(R.id.tab_account);
                        break;
                    case DEEP_LINK_PROMO_CODE:
                        onClickReferralCode();
                        break;
                }

                if (path.contains(DEEP_LINK_REGISTER_RBC)) {
                    createAccountInForeground(action);
                }
            } else {
                if (path.contains(DEEP_LINK_REGISTER_RBC_NO_PARAMS)) {
                    Intent showChooseRewardsProgramActivity = new Intent(this, ChooseRewardsProgramActivity.class);
                    showChooseRewardsProgramActivity.putExtra("is_action_bar_visible", true);
                    startActivity(showChooseRewardsProgramActivity);
                }
            }
        }
    }

    // Parsing and the account request start off the main thread. The action string keeps its
    // leading '?', which the task strips.
    private void createAccountInForeground(String action) {
        AccountAsyncTask mTask = new AccountAsyncTask();
        mTask.execute(action);
    }

    // Receives the "?key=value&key=value" string as its only argument. Each pair is split on '=',
    // and the value is URL-decoded as UTF-8, so "a%20b" becomes "a b". Unknown keys are ignored.
    // Any exception, such as a pair with no '=', is printed and stops the run before
    // createAccount, and the returned object is not used.
    class AccountAsyncTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... o) {
            Log.d(TAG, "AccountAsyncTask@doInBackground from another thread");
            String cleanPath = ((String)o[0]).substring(1);
            String[] parameter = cleanPath.split("&");
            // The provider id and any saved referral codes come from shared preferences, not from
            // the link.
            int id = getSharedPreferenceHelper().getProviderId();

            AccountCreateRequest accountRequest = new AccountCreateRequest(id);
            List<String> referralCodes = getSharedPreferenceHelper().getReferralCodesAsStrings();
            accountRequest.setReferralCodes(referralCodes);

            mExtraRBC = new ExtraRBC();

            try {
                for (String command : parameter) {
                    String[] fields = command.split("=");
                    switch (fields[0]) {
                        case RBC_PARAMETER_1: {
                            String surrogate_id = URLDecoder.decode(fields[1], "UTF-8");
                            accountRequest.setIdentifier(surrogate_id);
                            mExtraRBC.setSurrogateId(surrogate_id);
                        }
                        break;
                        case RBC_PARAMETER_2: {
                            String product_code = URLDecoder.decode(fields[1], "UTF-8");
                            mExtraRBC.setProductCode(product_code);
                        }
                        break;
                        case RBC_PARAMETER_3: {
                            String product_description = URLDecoder.decode(fields[1], "UTF-8");
                            mExtraRBC.setProductDescription(product_description);
                        }
                        break;
                        case RBC_PARAMETER_4: {
                            String digits = URLDecoder.decode(fields[1], "UTF-8");
                            mExtraRBC.setDigits(digits);
                        }
                        break;
                    }
                }
                accountRequest.setExtraRBC(mExtraRBC);
                createAccount(accountRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return new Object();
        }
    }

    // On success, an account with activation credits marks onboarding complete, clears the stored
    // referral codes and opens the first-points screen. Any other result starts a new MainActivity
    // and selects the account tab here. On failure the first message of the error map is toasted,
    // or else the plain error message.
    private void createAccount(AccountCreateRequest accountRequest) {
        CarrotApiManager.getInstance().createAccount(accountRequest, new OnboardFlowCarrotCallback<Account>(this) {
            @Override
            public void success(Account account, Response response) {
                CarrotApiManager.getInstance().notifyAccountsStateChanged();
                onEndApiCall();

                if (account != null && account.getTotalActivationCredits() > 0) {
                    storeOnBoardingStatus(CarrotApplication.ON_BOARDING_HAS_BEEN_COMPLETED);
                    getSharedPreferenceHelper().clearReferralCodes();

                    Provider selectedProvider = account.getProvider();
                    Intent showRegisterPointsActivity = new Intent(MainActivity.this, RegisterPointsActivity.class);
                    showRegisterPointsActivity.putExtra("selected_rewards_program", selectedProvider);
                    showRegisterPointsActivity.putExtra("total_activation_credits", account.getTotalActivationCredits());
                    showRegisterPointsActivity.putExtra("register_points_vie_type", RegisterPointsActivity.RegisterPointsViewType.REGISTER_FIRST_POINTS);
                    startActivity(showRegisterPointsActivity);
                } else {
                    Intent showMainActivity = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(showMainActivity);
                    mBottomBar.selectTabWithId(R.id.tab_account);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                onEndApiCall();

                ApiError apiError = parseApiError(error);
                if (hasErrorMap(apiError)) {
                    ArrayMap<String, List<String>> errorMessages = apiError.getErrorMap();
                    // Shows the first message of the first field in the error map. The other
                    // fields' messages are dropped.
                    String firstErrorInMap = errorMessages.valueAt(0).get(0);
                    Toast.makeText(getApplicationContext(), firstErrorInMap, Toast.LENGTH_SHORT).show();
                } else if (hasError(apiError)) {
                    Toast.makeText(getBaseContext(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // The account badge count is always either 1 or 0. qtBadgeAccount follows it here, and
    // onResume reads it back.
    @Override
    public void updateBottomBar(boolean quantity){
        BottomBarTab tabAccount = mBottomBar.getTabWithId(R.id.tab_account);

        if (quantity){
            qtBadgeAccount = 1;
            tabAccount.setBadgeCount(1);
        }else{
            qtBadgeAccount = 0;
            tabAccount.setBadgeCount(0);
        }
    }

    // The count is kept so onResume can put it back. onResume does so only when it is above zero.
    @Override
    public void updateBottomBarOffers(int quantity){
        BottomBarTab tabOffers = mBottomBar.getTabWithId(R.id.tab_offers);

        tabOffers.setBadgeCount(quantity);
        qtBadgeOffers = quantity;
    }

    // Unless the caller reports the "Invitations" tab, the badge is set to stay visible even while
    // the tab is active. onResume passes "Friends", so that path applies there.
    @Override
    public void updateBottomBarFriends(int quantity, String tabActual){
        BottomBarTab tabFrineds = mBottomBar.getTabWithId(R.id.tab_invite);

        if(!tabActual.equals("Invitations")){
            tabFrineds.setBadgeHidesWhenActive(false);
        }

        tabFrineds.setBadgeCount(quantity);
        qtBadgeFriends = quantity;
    }

    // The account badge shows when the user has no confirmation date (null or empty). Select and
    // reselect both go to updateTab, so tapping the current tab rebuilds its fragment.
    private void initMenu() {
        if (mInitializer != null) {
            User user = mInitializer.getUser();
            boolean isAccountBadgeShown = false;
            if (user != null) {
                isAccountBadgeShown = !(user.getConfirmedAt() != null && !user.getConfirmedAt().isEmpty());
            }
            updateBottomBar(isAccountBadgeShown);
        }

        mBottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                updateTab(tabId);
            }
        });

        mBottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                updateTab(tabId);
            }
        });
    }

    // Every tab change refreshes the pending-invitation count, records the menu option and the tab
    // name used by onBackPressed, then builds a new fragment for the tab. Offers reuses the
    // carousel when one is already shown.
    private void updateTab(int tabId) {
        getQuantityPendingInvitations();
        switch (tabId) {
            case R.id.tab_home:
                this.mSelectedMenuOption = MenuOptionType.HOME;
                implementBackStack("home");
                showHomeFragment(null);
                break;
            case R.id.tab_offers:
                this.mSelectedMenuOption = MenuOptionType.EARN;
                implementBackStack("offers");
                defineActionDataState(null);
                break;
            case R.id.tab_steps:
                this.mSelectedMenuOption = MenuOptionType.STEPS;
                implementBackStack("challenges");
                showStepsFragment();
                break;
            case R.id.tab_invite:
                this.mSelectedMenuOption = MenuOptionType.INVITE;
                implementBackStack("friends");
                onInviteMenuItemSelected(false);
                break;
            case R.id.tab_account:
                this.mSelectedMenuOption = MenuOptionType.ACCOUNT;
                implementBackStack("account");
                showAccountFragment();
                break;
            default:
                break;
        }
    }

    // While onBackPressed is selecting a tab, isBacking stops the name from being pushed again.
    // The flag is cleared on every call, even for an empty name. Positions are one-based: with two
    // entries already stored, the new one gets 3.
    private void implementBackStack(String frag){
        if (!TextUtils.isEmpty(frag) && !isBacking){
            BackStackDTO dto = new BackStackDTO();

            if(listBackStackDTO == null){
                dto.setPosition(1);
                dto.setNameFragment(frag);
            }else{
                dto.setPosition(listBackStackDTO.size() + 1);
                dto.setNameFragment(frag);
            }
            listBackStackDTO.add(dto);
        }
        isBacking = false;
    }

    // Starts one activity per interstitial, at most once per activity instance. A null or empty
    // list leaves the flag unset, so a later initializer response can still show them.
    private void checkInterstitials(List<Interstitial> interstitials, Account account) {
        if (interstitials != null && interstitials.size() > 0 && !mInitializerAlreadyCalledForInterstitials) {
            for (Interstitial interstitial : interstitials) {
                startInterstitialActivity(interstitial, account);
            }
            mInitializerAlreadyCalledForInterstitials = true;
        }
    }

    // Set once the initializer has been requested from a daily-goals push or from onResume, so
    // onResume does not ask again.
    private boolean mInitializerAlreadyCalledFromPushNotification = false;
    private boolean mInitializerAlreadyCalledForInterstitials = false;

    // Set when the steps tab is opened before the initializer has loaded. The success path clears
    // it and shows the steps screen.
    private boolean mIsStepsFragmentRequest = false;

    // Branches on the result in order. A null initializer, or a user without a postal code, goes
    // to the demographic screen. A user outside an available region goes to launching-soon. A
    // missing active account goes to onboarding. Any other case sets the push named user and the
    // favourite account, shows interstitials and the credits snackbar, finishes a pending steps
    // request, starts location monitoring when enabled, and updates the account badge. Failure
    // only ends the loading state.
    private void requestInitializer() {
        onStartApiCall();
        CarrotApiManager.getInstance().getInitializer(new OnboardFlowCarrotCallback<Initializer>(this) {
            @Override
            public void success(Initializer initializer, Response response) {
                super.success(initializer, response);

                MainActivity.this.onEndApiCall();
                MainActivity.this.mInitializer = initializer;

                User user = null;
                if (MainActivity.this.mInitializer != null) {
                    user = MainActivity.this.mInitializer.getUser();
                }

                if (MainActivity.this.mInitializer == null || (user != null && user.getPostalCode() == null)) {
                    redirectUserToDemographicViewDueToInconsistency();
                } else if (user != null && !user.isRegionAvailable()) {
                    redirectUserToLaunchingSoon();
                } else {
                    if (MainActivity.this.mInitializer.getActiveAccount() == null) {
                        MainActivity.this.redirectUserToOnboardingFlow();
                    } else {
                        // The push named-user id is built from the user_preffix string and the
                        // numeric user id.
                        String mUser = getResources().getString(R.string.user_preffix, String.valueOf(MainActivity.this.mInitializer.getUser().getId()));
                        UAirship.shared().getNamedUser().setId(mUser);

                        MainActivity.this.mFavouriteAccount = MainActivity.this.mInitializer.getActiveAccount();
                        checkInterstitials(initializer.getInterstitials(), initializer.getActiveAccount());

                        showAccumulatedTransactionsCreditsSnackBar();

                        if (MainActivity.this.mIsStepsFragmentRequest) {
                            MainActivity.this.mIsStepsFragmentRequest = false;
                            showStepsFragment();
                        }

                        // Same rule as initMenu: the badge shows when there is no non-empty
                        // confirmation date.
                        boolean isAccountBadgeShown = !(MainActivity.this.mInitializer.getUser().getConfirmedAt() != null && !MainActivity.this.mInitializer.getUser().getConfirmedAt().isEmpty());

                        if (MainActivity.this.mInitializer.getUser().getLocationEnabled() != null && MainActivity.this.mInitializer.getUser().getLocationEnabled().equals(LOCATION_ENABLED_TRUE)) {
                            startMonitoring();
                        }

                        updateBottomBar(isAccountBadgeShown);
                    }
                }
            }

            // Records the onboarding stage, opens the form without a back button and finishes this
            // activity, so back cannot return here.
            private void redirectUserToDemographicViewDueToInconsistency() {
                MainActivity.this.storeOnBoardingStatus(CarrotApplication.ON_BOARDING_TELL_ABOUT_YOURSELF_HAS_BEEN_COMPLETED);

                Intent showTellUsAboutYourselfActivity = new Intent(MainActivity.this, TellUsAboutYourselfActivity.class);
                showTellUsAboutYourselfActivity.putExtra("is_back_button_visible", false);
                MainActivity.this.startActivity(showTellUsAboutYourselfActivity);
                MainActivity.this.finish();
            }

            private void redirectUserToLaunchingSoon() {
                Intent showNextActivity = new Intent(MainActivity.this, LaunchingSoonActivity.class);
                MainActivity.this.startActivity(showNextActivity);
                MainActivity.this.finish();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                MainActivity.this.onEndApiCall();
            }
        });
    }

    // The provider's postfix is read before the switch, so the account must have a provider. The
    // two step-together types get their own screen, and any other type gets the generic one with
    // the postfix and provider. Both use request code 0, which onActivityResult answers with
    // openSteps.
    private void startInterstitialActivity(Interstitial interstitial, Account account) {
        String postfix = account.getProvider().getPostfix();

        switch (interstitial.getType()) {
            case "step_together_complete":
            case "step_together_fail": {
                Intent friendsIntent = new Intent(MainActivity.this, StepTogetherInterstitialActivity.class);
                friendsIntent.setAction(Intent.ACTION_VIEW);
                friendsIntent.putExtra("EXTRA_INTERSTITIAL", interstitial);
                startActivityForResult(friendsIntent, 0);
                break;
            }
            default: {
                Intent intent = new Intent(MainActivity.this, InterstitialActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra("EXTRA_INTERSTITIAL", interstitial);
                intent.putExtra("EXTRA_POINTS_POST_FIX", postfix);
                intent.putExtra("EXTRA_PROVIDER", account.getProvider());
                startActivityForResult(intent, 0);
                break;
            }

        }
    }

    // Sends connection results to onConnected and onConnectionFailed, and step totals to
    // onDailyTotalStepReceived.
    private GoogleFitWrapper mGoogleFitWrapper;

    private void initGoogleFit() {
        mGoogleFitWrapper = new GoogleFitWrapper.Builder(getApplicationContext())
                .connectionCallbackListener(this)
                .stepCountActionsListener(this)
                .fragmentActivity(this)
                .build();
    }

    private SamsungHealthConnectionListener mSamsungHealthConnectionListener;

    // Connects only for users with steps enabled whose source is "samsung_health". The listener
    // built here is not stored in mSamsungHealthConnectionListener. Only connectToSamsungHealth
    // sets that field, which isSamsungHealthConnected and the resync methods read.
    private void initSamsungHealth() {
        if (mInitializer != null && mInitializer.getUser().isStepsEnabled() && "samsung_health".equals(CarrotApplication.getApplication().getStepTrackingSource())) {
            new SamsungHealthConnectionListener(this);
        }
    }

    // If the initializer is still missing and was not requested from a push, it is requested once
    // more. A pending ACTION_VIEW intent is parsed, then stored badge counts are put back, and
    // Google Fit sign-in is attempted for the "device" source.
    @Override
    protected void onResume() {
        super.onResume();

        mIsResumed = true;

        if (!mInitializerAlreadyCalledFromPushNotification && mInitializer == null) {
            requestInitializer();
            mInitializerAlreadyCalledFromPushNotification = true;
        }

        Intent emitIntent = getIntent();
        if (emitIntent != null) {
            if (emitIntent.getAction() == Intent.ACTION_VIEW) {
                parseIntent(emitIntent.getData());
                // Clearing the intent stops the same deep link from being parsed on every later
                // resume. It is also why getIntent can return null above.
                setIntent(null);
            }
        }

        getQuantityPendingInvitations();

        if (qtBadgeAccount > 0) {
            updateBottomBar(true);
        }

        if (qtBadgeFriends > 0) {
            updateBottomBarFriends(qtBadgeFriends, "Friends");
        }

        if (qtBadgeOffers > 0) {
            updateBottomBarOffers(qtBadgeOffers);
        }

        // Sign-in is skipped after a first failed attempt. onFinishedLoading clears that state.
        if (mGoogleFitWrapper != null && !mGoogleFitSignInAlreadyAttempted && "device".equals(CarrotApplication.getApplication().getStepTrackingSource())) {
            mGoogleFitWrapper.signIn();
        }
    }

    @Override
    public void onPause() {
        mIsResumed = false;
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Same guard as in onResume, so a phone-tracker user signs in again each time the activity
        // becomes visible.
        if (mGoogleFitWrapper != null && !mGoogleFitSignInAlreadyAttempted && "device".equals(CarrotApplication.getApplication().getStepTrackingSource())) {
            mGoogleFitWrapper.signIn();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Google Fit is disconnected each time the activity stops being visible. onStart
        // reconnects it.
        mGoogleFitWrapper.disconnect();
    }

    // Billing is released before super. The Realm is closed only if a settings DAO was created,
    // which the share-text methods do. The store service and any Google Fit connection that is
    // still up are then disconnected.
    @Override
    protected void onDestroy() {
        if (mBillingProcessor != null) {
            mBillingProcessor.release();
        }
        super.onDestroy();
        if (mSettingsDao != null) {
            mRealm = CarrotApplication.getApplication().getRealm();
            mSettingsDao.closeRealm(mRealm);
        }
        if (mStore != null) {
            mStore.disconnectService();
        }
        if (mGoogleFitWrapper != null && mGoogleFitWrapper.isConnected()) {
            mGoogleFitWrapper.disconnect();
        }
    }

    // When a last-seen transaction id is stored, goal-complete transactions since that id are
    // summed as step credits. Otherwise the full list is fetched and the newest goal completion is
    // reported. The app-open time is stored right after the request is issued, not when its
    // response arrives.
    private void showAccumulatedTransactionsCreditsSnackBar() {
        if (mFavouriteAccount != null) {
            int sinceId = CarrotApplication.getApplication().getLastTransactionsIdSeen();
            if (sinceId > 0) {
                OnboardFlowCarrotCallback callback = getTransactionsCallback(STEPS_TRANSACTIONS);
                CarrotApiManager.getInstance().getTransactionsWithActivityType(mFavouriteAccount.getId(), "goal_complete", sinceId, callback, mApiClientId);
            } else {
                OnboardFlowCarrotCallback callback = getTransactionsCallback(GOAL_COMPLETE_TRANSACTIONS);
                CarrotApiManager.getInstance().getTransactionsWithActivityType(mFavouriteAccount.getId(), "goal_complete", false, callback, mApiClientId);
            }
            CarrotApplication.getApplication().storeLastTimeAppOpened();
        }
    }

    // With an empty list no snackbar is shown and no id is stored. GOAL_COMPLETE_TRANSACTIONS
    // reports the last list entry with the step goal, and STEPS_TRANSACTIONS sums credits over the
    // days away. Afterwards the carousel is refreshed if the earn tab is showing and the
    // manage-devices flow is not active.
    @NonNull
    private OnboardFlowCarrotCallback getTransactionsCallback(final int activityType) {
        OnboardFlowCarrotCallback callback = new OnboardFlowCarrotCallback<List<Transaction>>(this) {
            @Override
            public void success(List<Transaction> transactions, Response response) {
                if (transactions.size() > 0) {
                    switch (activityType) {
                        case GOAL_COMPLETE_TRANSACTIONS: {
                            // Stores this entry's id, so the next app open takes the since-id
                            // path.
                            Transaction transaction = transactions.get(transactions.size() - 1);
                            CarrotApplication.getApplication().storeLastTransactionsIdSeen(transaction.getId());
                            String formattedMsg = getString(R.string.snackbar_goal_completed_earned_points,
                                    Utils.convertIntegerToFormattedString(mInitializer.getStepSummary().getStepGoal()),
                                    transaction.getDisplayCredits(),
                                    mFavouriteAccount.getProvider().getCurrency());
                            showSnackBar(formattedMsg);
                            break;
                        }
                        case STEPS_TRANSACTIONS: {
                            // For example, credits "10" and "25" after 3 days away give 35 credits
                            // and the multi-day message. Exactly one day gives the one-day
                            // message. Zero days shows nothing and stores no id. The first list
                            // entry's id is stored as the last one seen.
                            int accumulatedCredits = 0;
                            try {
                                for (Transaction tempTransaction : transactions) {
                                    int credits = Integer.parseInt(tempTransaction.getDisplayCredits());
                                    accumulatedCredits += credits;
                                }
                                long daysOutOfTheApp = CarrotApplication.getApplication().getLastTimeAppHasSeenInDays();

                                if (daysOutOfTheApp == 1) {
                                    Transaction lastTransaction = transactions.get(0);
                                    CarrotApplication.getApplication().storeLastTransactionsIdSeen(lastTransaction.getId());
                                    String formattedMsg1Day = getString(R.string.snackbar_steps_transactions_earned_points_1_day,
                                            accumulatedCredits,
                                            mFavouriteAccount.getProvider().getCurrency());
                                    new UAirshipEventManager().addEvent("snackbar_daily_goal");
                                    showSnackBar(formattedMsg1Day);
                                } else if (daysOutOfTheApp > 1) {
                                    Transaction lastTransaction = transactions.get(0);
                                    CarrotApplication.getApplication().storeLastTransactionsIdSeen(lastTransaction.getId());
                                    String formattedMsg = getString(R.string.snackbar_steps_transactions_earned_points,
                                            accumulatedCredits,
                                            mFavouriteAccount.getProvider().getCurrency(),
                                            daysOutOfTheApp);
                                    new UAirshipEventManager().addEvent("snackbar_missed_transactions");
                                    showSnackBar(formattedMsg);
                                }
                            } catch (NumberFormatException e) {
                                // Non-numeric credits: no snackbar is shown
                            }
                            break;
                        }
                    }
                }

                if (isEarnMenuSelected() && !mIsDisabledTabsLoading) {
                    defineActionDataState(null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                ApiError apiError = parseApiError(error);
                if (hasError(apiError)) {
                    Toast.makeText(MainActivity.this, apiError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        return callback;
    }

    private void showSnackBar(String formattedMsg) {

        // The snackbar stays until its dismiss action is tapped. Text size is set in pixels from a
        // dimension resource, and long messages wrap to three lines.
        final Snackbar snackBar = Snackbar.make(mCoordinatorLayout, formattedMsg, Snackbar.LENGTH_INDEFINITE);
        snackBar.setActionTextColor(getColorId(R.color.carrot_orange));
        TextView textView = (TextView) snackBar.getView().findViewById(R.id.snackbar_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_micro));
        textView.setTextColor(getColorId(R.color.light_gray));
        textView.setMaxLines(3);

        snackBar.setAction(getString(R.string.dismiss_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackBar.dismiss();
            }
        });

        snackBar.show();
    }

    // Only "load_fragment_account" is handled. It selects the account tab and also shows the
    // account fragment directly.
    private void loadAnotherFragment(Bundle bundle) {
        String loadFragmentName = bundle.getString("load_fragment", null);
        if (loadFragmentName != null) {
            switch (loadFragmentName) {
                case "load_fragment_account": {
                    mBottomBar.selectTabWithId(R.id.tab_account);
                    showAccountFragment();
                    break;
                }
            }
        }
    }

    // Maps the push's deep-link action to a screen. Accepted invitations open the referral-code
    // fragment in its completed-invites mode. New-action and reminder pushes pass the whole bundle
    // as carousel arguments. Daily goals reload the initializer and mark it as requested so
    // onResume skips it. Level-up and peer-to-peer pushes open the steps tab. Unknown actions are
    // ignored.
    private void pushNotification(Bundle bundle) {
        String deepLinkAction = bundle.getString("extra_deep_link_action");
        if (deepLinkAction != null) {
            switch (deepLinkAction) {
                case "accepted_invitation":
                    onInviteMenuItemSelected(true);
                    break;
                case "new_action":
                case "action_reminder":
                    defineActionDataState(bundle);
                    break;
                case "daily_goals":
                    requestInitializer();
                    mInitializerAlreadyCalledFromPushNotification = true;
                    break;
                case "level_up_offer":
                case "level_up_retry": {
                    String actionType = bundle.getString("action_type", null);
                    // An "action_accept" tap logs the event, removes the notification by its tag
                    // and id, and accepts the challenge, which opens steps on success. Any other
                    // non-empty action type does nothing. A missing type just opens the steps tab.
                    if (!TextUtils.isEmpty(actionType)) {
                        if (actionType.equals("action_accept")) {
                            new UAirshipEventManager().addEvent("notification_started_challenge");
                            int challengeId = bundle.getInt("composite_challenge_id");
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancel("CarrotGcmListener", CarrotFcmListenerService.NOTIFICATION_ID);
                            acceptChallenge(challengeId);
                        }
                    } else {
                        openSteps();
                    }
                    break;
                }
                case "level_up_goals":
                case "level_up_goals_complete":
                case "peer_to_peer_invite":
                case "peer_to_peer_accept":
                    openSteps();
                    break;
            }
        }
    }

    private void acceptChallenge(int id) {
        CarrotApiManager.getInstance().postAcceptChallenge(id, new JSONObject(), new OnboardFlowCarrotCallback<Challenge>(this) {
            @Override
            public void success(Challenge updatedChallenge, Response response) {
                openSteps();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
            }
        });
    }

    private void openSteps() {
        mBottomBar.selectTabWithId(R.id.tab_steps);
    }

    // For example, with [home, offers, account] the last entry is removed, the loop leaves
    // "offers", and the offers tab is selected. isBacking stops that selection from being pushed
    // again. With one entry or none, the default back handling runs and the activity finishes.
    @Override
    public void onBackPressed() {
        isBacking = true;
        String nameFrag = null;

        int count = listBackStackDTO.size();

        if(count > 1){
            listBackStackDTO.remove(listBackStackDTO.get(count - 1));

            for(BackStackDTO l: listBackStackDTO){
                nameFrag = l.getNameFragment();
            }

            if (nameFrag.equals("home")){
                mBottomBar.selectTabWithId(R.id.tab_home);
            }else if(nameFrag.equals("offers")){
                mBottomBar.selectTabWithId(R.id.tab_offers);
            }else if(nameFrag.equals("challenges")){
                mBottomBar.selectTabWithId(R.id.tab_steps);
            }else if(nameFrag.equals("friends")) {
                mBottomBar.selectTabWithId(R.id.tab_invite);
            }else if(nameFrag.equals("account")) {
                mBottomBar.selectTabWithId(R.id.tab_account);
            }
        }else {
            super.onBackPressed();
            finish();
        }
    }

    // Returning false keeps any options menu from being shown.
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    private void defineActionDataState(Bundle b) {
        onActionMenuItemSelected(b);
    }

    // A carousel that is already showing gets the latest initializer and position in place, and
    // the bundle is not used. Otherwise a new carousel is built with the bundle as its arguments.
    private void onActionMenuItemSelected(Bundle b) {
        Fragment selectedFragment = getCurrentFragment();
        if (selectedFragment != null && selectedFragment instanceof ActionCarouselFragment) {
            ((ActionCarouselFragment)selectedFragment).setInitializer(mInitializer);
            ((ActionCarouselFragment)selectedFragment).setCurrentItemPosition(mActionCarouselCurrentPosition);
        } else {
            showActionCarouselFragment(b);
        }
    }

    private void showActionCarouselFragment(Bundle b) {
        ActionCarouselFragment actionCarouselFragment = new ActionCarouselFragment();
        actionCarouselFragment.setCurrentItemPosition(mActionCarouselCurrentPosition);
        actionCarouselFragment.setFavouriteAccount(mFavouriteAccount);
        if (b!=null) {
            actionCarouselFragment.setArguments(b);
        }
        selectMenuItem(actionCarouselFragment);
    }

    private void showHomeFragment(Bundle v) {
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setFavouriteAccount(mFavouriteAccount);
        if (v!=null) {
            homeFragment.setArguments(v);
        }
        selectMenuItem(homeFragment);
    }

    // Without the initializer the request is deferred to its success callback. A non-empty source
    // from the server replaces the stored one. With no source and steps onboarding not yet seen,
    // the onboarding activity opens instead. For enabled users, Fitbit and Samsung Health go
    // straight to the challenges screen, the phone tracker signs in first unless a sign-in already
    // failed, and unknown sources get the authorization fragment. For other users, a missing steps
    // status shows authorization, and otherwise challenges.
    private void showStepsFragment() {
        if (mInitializer == null) {
            this.mIsStepsFragmentRequest = true;
            requestInitializer();
            return ;
        }
        StepsStatus stepsStatus = mInitializer.getUser().getStepsStatus();
        if (stepsStatus != null && stepsStatus.getSource() != null && !stepsStatus.getSource().isEmpty()) {
            CarrotApplication.getApplication().setStepTrackingSource(stepsStatus.getSource());
        }
        // A user with no step source sees the steps onboarding first, once.
        if (CarrotApplication.getApplication().getStepTrackingSource() == null && !hasSeenStepsOnboarding()) {
            showStepsOnboardingFlow();
            return;
        }
        if (mInitializer.getUser().isStepsEnabled() && CarrotApplication.getApplication().getStepTrackingSource() != null) {
            if (CarrotApplication.getApplication().getStepTrackingSource() != null) {
                switch (CarrotApplication.getApplication().getStepTrackingSource()) {
                    case "fitbit":
                    case "samsung_health":
                        loadStepActivityAfterAuthentication();
                        break;
                    case "device":
                        // After a failed first attempt, onConnectionFailed sets this flag, and the
                        // challenges screen is loaded without trying to sign in again.
                        if (!mGoogleFitSignInAlreadyAttempted) {
                            mGoogleFitWrapper.signIn();
                        } else {
                            loadStepActivityAfterAuthentication();
                        }
                        break;
                    default:
                        showStepsAuthorizationFragment();
                        break;
                }
            }
        } else {
            if (mInitializer.getUser().getStepsStatus() == null) {
                showStepsAuthorizationFragment();
            } else {
                loadStepActivityAfterAuthentication();
            }
        }
    }

    // Skipped when the authorization fragment is already showing. It is not put on the fragment
    // back stack and commits even after state is saved, so a late callback does not throw.
    private void showStepsAuthorizationFragment() {
        Fragment selectedFragment = getCurrentFragment();
        if (selectedFragment == null || !(selectedFragment instanceof StepAuthorizationFragment)) {
            if (!isFinishing() && !isDestroyed()) {
                StepAuthorizationFragment stepsFragment = new StepAuthorizationFragment();
                stepsFragment.setFavouriteAccount(mFavouriteAccount);
                FragmentTransaction ft = getFragmentTransaction(stepsFragment, "step_authorization_fragment_first_authentication_tag");
                ft.commitAllowingStateLoss();
            }
        }
    }

    // Request code 2. An OK result marks onboarding as seen and re-runs showStepsFragment, while a
    // cancel returns to the home tab.
    private void showStepsOnboardingFlow() {
        Intent showWebViewActivity = new Intent(this, StepsOnboardingActivity.class);
        showWebViewActivity.putExtra("selected_rewards_program", mFavouriteAccount);
        startActivityForResult(showWebViewActivity, 2);
    }

    // The deep-link case shows the referral-code fragment in completed-invites mode. The normal
    // tab shows the friends host with a plain commit, which the fragment manager rejects once
    // state is saved.
    private void onInviteMenuItemSelected(boolean isDeepLinkForCompletedInvites) {
        if (isDeepLinkForCompletedInvites) {
            InviteFriendByReferralCodeFragment inviteFriends = new InviteFriendByReferralCodeFragment();
            inviteFriends.setIsDeepLinkForCompletedInvites(true);
            selectMenuItem(inviteFriends);
            return;
        }
        FriendsTabHost stepFriends = new FriendsTabHost();
        stepFriends.setStatus("connected");
        stepFriends.setFavouriteAccount(mFavouriteAccount);

        FragmentTransaction ft = getFragmentTransaction(stepFriends);
        ft.addToBackStack(null);
        ft.commit();
    }

    // Also sets the menu option itself because loadAnotherFragment calls it outside updateTab.
    private void showAccountFragment() {
        this.mSelectedMenuOption = MenuOptionType.ACCOUNT;
        AccountFragment accountFragment = new AccountFragment();
        accountFragment.setInitializer(mInitializer);
        selectMenuItem(accountFragment);
    }

    // Replaces the content, adds the change to the fragment back stack and tolerates saved state.
    // Nothing happens once the activity is finishing or destroyed.
    private void selectMenuItem(BaseFragment newFragment) {
        if (newFragment != null) {
            if (!isFinishing() && !isDestroyed()) {
                FragmentTransaction ft = getFragmentTransaction(newFragment);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            }
        }
    }

    // Same checks as selectMenuItem, but the change is not added to the fragment back stack.
    private void selectMenuItemAllowingStateLoss(BaseFragment newFragment) {
        if (newFragment != null) {
            if (!isFinishing() && !isDestroyed()) {
                FragmentTransaction ft = getFragmentTransaction(newFragment);
                ft.commitAllowingStateLoss();
            }
        }
    }

    // The billing processor gets the first look at every result. super runs only when billing did
    // not claim the result, but the switch below runs either way. Request codes: 6 comes from the
    // offer and change-email screens, 0 from interstitials, 4 from the Google Fit resolution in
    // onConnectionFailed, 3 from the Fitbit web view, and 5 from the manage-devices flow. Code 2
    // comes from the steps onboarding flow.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mBillingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case 6:
                // With an active subscription the carousel opens at position 1, because
                // openOffersTab shifts it.
                openOffersTab(0);
                break;
            case 0:
                openSteps();
                break;
            case 4:
            // Both codes retry sign-in only when the resolution or sign-in screen returned OK.
            case GoogleFitWrapper.GOOGLE_SIGN_IN_SUCCESS_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    mGoogleFitWrapper.signIn();
                }
                break;
            case 3:
                // A Fitbit authorization makes Fitbit the source, revokes Google Fit on a
                // background thread and rebuilds the home tab.
                if (resultCode == Activity.RESULT_OK) {
                    // authorized
                    updateFitbitConnection();
                    deauthorizeGoogleFit();
                    updateTab(R.id.tab_home);
                    new UAirshipEventManager().addEvent("devices_paired_fitbit");
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    storeStepsOnboardingStatusFromSharedPref(true);
                    // Updates the stored account status with value 6 before the steps screen is
                    // chosen again.
                    updateUserAccountStatus(6);
                    showStepsFragment();
                } else {
                    mBottomBar.selectTabWithId(R.id.tab_home);
                }
                break;
            case 5:
                this.mIsDisabledTabsLoading = true;
                // Needs a result intent with extras that carry the fragment tag. The flag set
                // first makes the next onConnected refresh that fragment.
                showManageDevicesFragment(data.getExtras().getString("manage_devices_fragment_tag"));
                break;
            default:
                // Also catches the Play Services dialog's code. The initializer is reloaded only
                // when the carousel is on screen.
                if (getCurrentFragment() instanceof ActionCarouselFragment) {
                    requestInitializer();
                }
                break;
        }
    }

    // Fitbit becomes the stored source, so later showStepsFragment calls go straight to the
    // challenges screen.
    private void updateFitbitConnection() {
        CarrotApplication.getApplication().setUserAuthenticatedWithFitbit(true);
        CarrotApplication.getApplication().setStepTrackingSource("fitbit");
    }

	// Marks the onboarding stage, opens promo-code entry without a back button and finishes, so
	// the user cannot return here.
	@Override
    public void redirectUserToOnboardingFlow() {
        storeOnBoardingStatus(CarrotApplication.ON_BOARDING_TELL_ABOUT_YOURSELF_HAS_BEEN_COMPLETED);
        Intent showEnterPromoCodeActivity = new Intent(this, EnterPromoCodeActivity.class);
        showEnterPromoCodeActivity.putExtra("is_back_button_visible", false);
        startActivity(showEnterPromoCodeActivity);
        finish();
    }

    // Returns true only when Play Services reports SUCCESS. A user-fixable problem shows the
    // platform dialog, and any other problem finishes the activity. Both failure cases return
    // false, so push registration is skipped.
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    // Pushes "offers" onto the tab-name list, so back from the balance screen returns to the
    // offers tab.
    @Override
    public void showBalanceFragment(String tag) {
        new UAirshipEventManager().addEvent("earn_tapped_points");

        implementBackStack("offers");

        if (!isFinishing() && !isDestroyed()) {
            BalanceFragment balanceFragment = new BalanceFragment();
            FragmentTransaction ft = getFragmentTransaction(balanceFragment, tag);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public void showInvitations(String tag) {
        if (!isFinishing() && !isDestroyed()) {
            Intent inviteToStepActivity = new Intent(this, NotificationsActivity.class);
            inviteToStepActivity.putExtra("is_action_bar_visible", true);
            startActivity(inviteToStepActivity);
        }
    }

    // Selecting the tab runs updateTab, which builds the friends screen.
    @Override
    public void onClickInviteFriendsButton() {
        new UAirshipEventManager().addEvent("earn_tapped_invites_ad");
        mBottomBar.selectTabWithId(R.id.tab_invite);
    }

    @Override
    public void onClickEnableStepsButton() {
        new UAirshipEventManager().addEvent("earn_tapped_steps_ad");
        mBottomBar.selectTabWithId(R.id.tab_steps);
    }

    // The dialog text depends on whether device location is on. The user is also flagged
    // server-side for location offers, and monitoring with its permission request starts at once.
    @Override
    public void onClickEnableLocationButton(){
        new UAirshipEventManager().addEvent("earn_tapped_location_ad");

        displayEnableLocation(Utils.isLocationEnabled(getApplicationContext()));
        enableLocationBasedOfferAds(true);
        startMonitoring();
    }

    // "deeplink" buttons open the URL as a VIEW intent with FLAG_ACTIVITY_CLEAR_TOP, and
    // "external" ones open in custom tabs. Other types, or a missing URL or type, do nothing.
    @Override
    public void onClickAdButton(Ad.Button button){
        String url = button.getUrl();
        String type = button.getType();
        if (url != null && type != null){
            if (type.equals("deeplink")){
                Intent openDeepLink = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                openDeepLink.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(openDeepLink);
            }else if (type.equals("external")){
                openCustomTabs(url);
            }
        }
    }

    // Sends {"location_enabled": location}. On failure only the first error-map message is
    // toasted.
    private void enableLocationBasedOfferAds(boolean location) {
        JsonObject obj = new JsonObject();
        obj.addProperty(LOCATION_ENABLED_KEY, location);
        CarrotApiManager.getInstance().updateUserLocationEnabled(obj, new OnboardFlowCarrotCallback<User>(this) {
            @Override
            public void success(User user, Response response) {
                super.success(user, response);
                MainActivity.this.onEndApiCall();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);

                onEndApiCall();

                ApiError apiError = parseApiError(error);
                if (hasErrorMap(apiError)) {
                    ArrayMap<String, List<String>> errorMessages = apiError.getErrorMap();
                    String errorMsg = errorMessages.valueAt(0).get(0);
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Refreshes the carousel in place when it is showing, or builds a new one.
    @Override
    public void setCarouselStatusDirty() {
        onActionMenuItemSelected(null);
    }

    @Override
    public void reloadFavouriteAccount() {
        CarrotApiManager.getInstance().notifyAccountsStateChanged();
    }

    @Override
    public void onSetCurrentPosition(int mCurrentItemPosition) {
        this.mActionCarouselCurrentPosition = mCurrentItemPosition;
    }

    @Override
    public void onPassFavouriteAccount(Account favAccount) {
        this.mFavouriteAccount = favAccount;
    }

    // Also true when no fragment is in the container yet, so at startup the earn tab counts as
    // selected.
    public boolean isEarnMenuSelected() {
        return (getCurrentFragment() == null || getCurrentFragment() instanceof ActionCarouselFragment);
    }

    private Fragment getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return fragment;
    }

    private FragmentTransaction getFragmentTransaction(BaseFragment fragment) {
        FragmentTransaction ft = getFragmentTransaction(fragment, null);
        return ft;
    }

    // Only sets up the replace. Each caller chooses whether to add it to the back stack and how to
    // commit.
    private FragmentTransaction getFragmentTransaction(BaseFragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment, tag);
        return ft;
    }

    // Set by the first connection failure, so later steps-tab visits skip sign-in.
    // onFinishedLoading clears it.
    private boolean mGoogleFitSignInAlreadyAttempted = false;

    // Records Google Fit as signed in with the "device" source. If the steps tab is active or the
    // manage-devices flow is running, it refreshes that screen or loads the challenges screen. It
    // then schedules a one-off sync and periodic sync of step data.
    @Override
    public void onConnected(Bundle bundle) {
        CarrotApplication.getApplication().setUserAuthenticatedWithGoogleFit(true);
        CarrotApplication.getApplication().setStepTrackingSource("device");

        if (mSelectedMenuOption == MenuOptionType.STEPS || mIsDisabledTabsLoading) {

            Fragment selectedFragment = getCurrentFragment();
            if (selectedFragment != null && selectedFragment instanceof ChallengesTabHost) {
                // This early return also skips scheduling the step sync below.
                return;
            }
            if (mIsDisabledTabsLoading) {
                if (selectedFragment != null && selectedFragment instanceof ManageDevicesFragment) {
                    ((ManageDevicesFragment)getCurrentFragment()).getSelectedDeviceFromAPI();
                }
                this.mIsDisabledTabsLoading = false;
            } else {
                // The challenges fragment is committed only while a fragment is present and state
                // has not been saved, because the plain commit there would throw after that.
                if (getCurrentFragment()!=null && !getCurrentFragment().isStateSaved()) {
                    loadStepActivityAfterAuthentication();
                }
            }
        }

        // Step tracking
        SyncStepDataService.startOneOffTask(getApplicationContext());
        // The periodic interval comes from the application, in seconds.
        int freqInSeconds = CarrotApplication.getPeriodicSyncInterval(this);
        SyncStepDataService.startPeriodicTasks(getApplicationContext(), true, freqInSeconds);
    }

    // While paused nothing happens, and the current fragment stays.
    public void loadStepActivityAfterAuthentication() {
        if (mIsResumed) {
            ChallengesTabHost stepAcitvity = new ChallengesTabHost();
            stepAcitvity.setStatus("connected");
            stepAcitvity.setFavouriteAccount(mFavouriteAccount);

            FragmentTransaction ft = getFragmentTransaction(stepAcitvity);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    private boolean hasSeenStreaksOnBoarding() {
        return false;
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    // The first failure only records the attempt. A later failure that has a resolution starts it
    // with request code 4, and an OK result there signs in again.
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (mGoogleFitSignInAlreadyAttempted && connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, 4);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            mGoogleFitSignInAlreadyAttempted = true;
        }
    }

    @Override
    public void onSignOut() {

    }

    @Override
    public void onDailyTotalStepReceived(int currentDailyTotalSteps) {
        // Step totals go only to the current fragment (on the steps tab, its shown tab), and only
        // if it implements StepsEventListener.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof ChallengesTabHost) {
            // On the challenges host, totals go to its child in tab_host_friends.
            currentFragment = currentFragment.getChildFragmentManager().findFragmentById(R.id.tab_host_friends);
        }
        if (currentFragment instanceof StepsEventListener) {
            StepsEventListener stepEventListenerFragment = (StepsEventListener) currentFragment;
            stepEventListenerFragment.onDailyTotalStepReceived(currentDailyTotalSteps);
        }
    }

    // "device" signs in to Google Fit. "fitbit" opens the authorization URL in the web view with
    // request code 3, but only when the user's steps status is loaded. "samsung_health" connects
    // directly. Other values are ignored.
    @Override
    public void onClickStepAuthorized(String stepTrackingDeviceType) {
        switch (stepTrackingDeviceType) {
            case "device":
                new UAirshipEventManager().addEvent("devices_device_auth");
                mGoogleFitWrapper.signIn();
                break;
            case "fitbit":
                if (mInitializer != null && mInitializer.getUser() != null && mInitializer.getUser().getStepsStatus() != null) {
                    // analytics
                    new UAirshipEventManager().addEvent("devices_fitbit_auth");

                    Intent showWebViewActivity = new Intent(this, WebViewActivity.class);
                    // The platform ACTION_VIEW string is used as the extra key for the
                    // authorization URL.
                    showWebViewActivity.putExtra(Intent.ACTION_VIEW, mInitializer.getUser().getStepsStatus().getFitbit().getAuthUrl());
                    showWebViewActivity.putExtra("extra_fitbit_steps_status", mInitializer.getUser().getStepsStatus());
                    startActivityForResult(showWebViewActivity, 3);
                }
                break;
            case "samsung_health":
                connectToSamsungHealth();
                break;
        }
    }

    // Samsung Health is the source the server now holds: on the steps tab the steps screen shows,
    // as after the phone tracker's sign-in.
    @Override
    protected void onFitnessDeviceUpdated() {
        if (mSelectedMenuOption == MenuOptionType.STEPS && !(getCurrentFragment() instanceof ChallengesTabHost)) {
            showStepsFragment();
        }
    }

    // The listener is created and stored only when the Utils helper reports a successful
    // connection.
    public void connectToSamsungHealth() {
        if (Utils.connectToSamsungHealth(this)) {
            mSamsungHealthConnectionListener = new SamsungHealthConnectionListener(this);
        }
    }

    // Connects on demand. If that still yields no listener, nothing is resynced.
    @Override
    public void resyncSamsungSteps() {
        if (mSamsungHealthConnectionListener != null) {
            mSamsungHealthConnectionListener.resyncSteps();
        } else {
            connectToSamsungHealth();
            if (mSamsungHealthConnectionListener != null) {
                mSamsungHealthConnectionListener.resyncSteps();
            }
        }
    }

    @Override
    public void resyncSamsungStepsForTodayOnly() {
        if (mSamsungHealthConnectionListener != null) {
            mSamsungHealthConnectionListener.resyncTodaySteps();
        } else {
            connectToSamsungHealth();
            if (mSamsungHealthConnectionListener != null) {
                mSamsungHealthConnectionListener.resyncTodaySteps();
            }
        }
    }

    // For the "device" source a reconnect is requested and true is returned at once, before the
    // reconnection is known to succeed.
    @Override
    public boolean isGoogleFitConnected() {
        boolean isConnected = false;
        if (mGoogleFitWrapper != null && mGoogleFitWrapper.isConnected()) {
            isConnected = true;
        } else if (mGoogleFitWrapper != null && CarrotApplication.getApplication().getStepTrackingSource() != null && "device".equals(CarrotApplication.getApplication().getStepTrackingSource())) {
            mGoogleFitWrapper.reconnect();
            isConnected = true;
        }
        return isConnected;
    }

    // Counts as connected only when connectToSamsungHealth has stored a listener.
    @Override
    public boolean isSamsungHealthConnected() {
        boolean isConnected = mSamsungHealthConnectionListener != null;
        return isConnected;
    }

    @Override
    public void runStepsAsyncTask() {
        if (isGoogleFitConnected()) {
            mGoogleFitWrapper.runStepsAsyncTaskForPreviousDays();
        }
    }

    // Clearing the flag makes the next steps-tab visit try Google Fit sign-in again.
    @Override
    public void onFinishedLoading() {
        mGoogleFitSignInAlreadyAttempted = false;
    }

    // Acts only for a user who has no step source and no tracker authentication. Steps are enabled
    // on the local user object before the update is sent. On success the accounts are reloaded and
    // the step-tracking points screen opens.
    private void showRegisterPointsActivityForEnablingStepTracking() {
        if (mInitializer != null && !mInitializer.getUser().isStepsEnabled() && (CarrotApplication.getApplication().getStepTrackingSource() == null || CarrotApplication.getApplication().getStepTrackingSource().isEmpty()) && !CarrotApplication.getApplication().isUserAuthenticatedWithGoogleFit() && !CarrotApplication.getApplication().isUserAuthenticatedWithFitbit() && !CarrotApplication.getApplication().isUserAuthenticatedWithSamsungHealth()) {
            mInitializer.getUser().setStepsEnabled(true);
            onStartApiCall();
            CarrotApiManager.getInstance().updateUser(mInitializer.getUser(), new OnboardFlowCarrotCallback<User>(this) {
                @Override
                public void success(User user, Response response) {
                    onEndApiCall();
                    reloadFavouriteAccount();

                    Intent showRegisterPointsActivity = new Intent(MainActivity.this, RegisterPointsActivity.class);
                    showRegisterPointsActivity.putExtra("selected_rewards_program", mInitializer.getActiveAccount().getProvider());
                    showRegisterPointsActivity.putExtra("register_points_vie_type", RegisterPointsActivity.RegisterPointsViewType.STEP_TRACKING_POINTS);
                    showRegisterPointsActivity.putExtra("extra_subtitle_type", RegisterPointsActivity.SubTitleTypes.STEPS_AUTHORIZATION);
                    startActivity(showRegisterPointsActivity);
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    onEndApiCall();
                }
            });
        }
    }

    // The revocation runs on a background thread.
    private void deauthorizeGoogleFit() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Utils.deauthorizeGoogleFit(MainActivity.this);
                return null;
            }
        }.execute();
    }

    @Override
    public void onClickInviteByEmail(Account favAccount) {
        Intent inviteActivity = new Intent(this, InviteFriendByEmailActivity.class);
        inviteActivity.putExtra("is_action_bar_visible", true);
        inviteActivity.putExtra("custom_balance_account", favAccount);
        startActivity(inviteActivity);
    }

    // Each of these screens replaces the content fragment and goes on the fragment back stack, but
    // not on the tab-name list.
    @Override
    public void onClickViewInvitations() {
        InvitationsFragment invitationsFragment = new InvitationsFragment();
        FragmentTransaction ft = getFragmentTransaction(invitationsFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onClickChangeActiveCard() {
        MyCardFragment myCardFragment = new MyCardFragment();
        FragmentTransaction ft = getFragmentTransaction(myCardFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onClickRewardsHistory() {
        BalanceFragment balanceFragment = new BalanceFragment();
        FragmentTransaction ft = getFragmentTransaction(balanceFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    // The provider is passed only when the initializer has an active account with a provider.
    @Override
    public void onClickReferralCode() {
        Intent enterPromoCodeActivity = new Intent(this, EnterPromoCodeActivity.class);
        enterPromoCodeActivity.putExtra("is_back_button_visible", true);
        enterPromoCodeActivity.putExtra("is_action_bar_visible", true);

        if (mInitializer!=null && mInitializer.getActiveAccount()!=null && mInitializer.getActiveAccount().getProvider()!=null) {
            enterPromoCodeActivity.putExtra("selected_rewards_program", mInitializer.getActiveAccount().getProvider());
        }

        startActivity(enterPromoCodeActivity);
    }

    // The authorization fragment is shown only when neither the server nor local storage has a
    // step source.
    @Override
    public void checkDeviceStatus() {
        onStartApiCall();
        CarrotApiManager.getInstance().getFitnessDeviceStatus(new OnboardFlowCarrotCallback<StepsStatus>(this) {
            @Override
            public void success(StepsStatus stepsStatus, Response response) {
                onEndApiCall();
                if (stepsStatus == null || stepsStatus.getSource() == null) {
                    String source = CarrotApplication.getApplication().getStepTrackingSource();
                    if (source == null || source.isEmpty()) {
                        showStepsAuthorizationFragment();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                onEndApiCall();
            }
        });
    }

    // Any one counts: a stored source, a live Google Fit connection, or a steps status from the
    // server.
    @Override
    public boolean isStepsAuthorized() {
        return (
                (CarrotApplication.getApplication().getStepTrackingSource() != null
                        && !CarrotApplication.getApplication().getStepTrackingSource().isEmpty())

                        || mGoogleFitWrapper.isConnected()

                        || (mInitializer != null && mInitializer.getUser() != null && mInitializer.getUser().getStepsStatus() != null));
    }

    // The Gimbal key is set on every call. The permission helper is created once and asks again
    // each time. A grant calls this method again through onRequestPermissionsResult.
    private void startMonitoring() {
        Gimbal.setApiKey(getApplication(), getApplicationContext().getString(R.string.gimbal_api_key));

        //Taking the permissions
        if (permissions == null) {
            permissions = new LocationPermissions(getApplicationContext(), this, getSupportFragmentManager());
        }
        permissions.checkAndRequestPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // A location grant (LocationPermissions' request) re-runs startMonitoring. Other codes go
        // to the base class.
        if (requestCode == LocationPermissions.LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startMonitoring();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClickStepsHistory() {
        new UAirshipEventManager().addEvent("steps_opened_history");
        Intent showStepHistoryActivity = new Intent(this, StepHistoryActivity.class);
        startActivity(showStepHistoryActivity);
    }

    // Revokes Google Fit in the background and disconnects the store service if it exists.
    @Override
    public void onLogOut() {
        deauthorizeGoogleFit();
        if (mStore != null) {
            mStore.disconnectService();
        }
    }

    @Override
    public void onClickManageDevices(String tag) {
        showManageDevicesFragment(tag);
    }

    @Override
    public void onClickChangeEmail(String currentEmail) {
        Intent showEmailUpdate = new Intent(this, ChangeEmailActivity.class);
        showEmailUpdate.putExtra("extra_user_current_email", currentEmail);
        // Request code 6, so returning from the email screen reopens the offers tab.
        startActivityForResult(showEmailUpdate, 6);
    }

    @Override
    public void onClickResend() {
        CarrotApiManager.getInstance().resendConfirmation(new JSONObject(), new BaseCarrotCallback<Response>(this) {
            @Override
            public void success(Response o, Response response) {
                onEndApiCall();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                onEndApiCall();
            }
        });
    }


    private void showManageDevicesFragment(String tag) {
        ManageDevicesFragment manageDevicesFragment = new ManageDevicesFragment();
        manageDevicesFragment.setFavouriteAccount(mFavouriteAccount);
        FragmentTransaction ft = getFragmentTransaction(manageDevicesFragment, tag);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onClickInviteFriendsToStep() {
        Intent inviteToStepActivity = new Intent(this, InviteToStepActivity.class);
        inviteToStepActivity.putExtra("is_action_bar_visible", true);
        startActivity(inviteToStepActivity);
    }

    // Both rebuild the invite tab through updateTab, which also pushes "friends" onto the tab-name
    // list.
    @Override
    public void onClickShowAcceptedFriends(boolean bEditMode) {
        updateTab(R.id.tab_invite);
    }

    @Override
    public void onClickShowPendingFriends() {
        updateTab(R.id.tab_invite);
    }

    // On success the pending count is refreshed and the invite tab is rebuilt.
    @Override
    public void onClickApproveFriend(int friendId) {
        CarrotApiManager.getInstance().approveFriendRequest(friendId, new Friend(), new BaseCarrotCallback<Friend>(this) {
            @Override
            public void success(Friend response, Response response2) {
                onEndApiCall();
                getQuantityPendingInvitations();
                onClickShowAcceptedFriends(false);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                onEndApiCall();
            }
        });
    }

    // The "requested" type makes the confirmed dialog cancel a sent request. "connected" makes it
    // remove a friend.
    @Override
    public void onClickCancelFriend(int friendId) {
        String title = getResources().getString(R.string.cancel_friend_title);
        String description = getResources().getString(R.string.cancel_friend_description);
        showConfirmationDialog(friendId, title, description, "requested");
    }

    @Override
    public void onClickRejectFriend(Friend friend) {
        if (friend != null) {
            String title = getResources().getString(R.string.remove_friend_title);
            String description = getResources().getString(R.string.remove_friend_description, friend.getName());
            showConfirmationDialog(friend.getId(), title, description, "connected");
        }
    }

    @Override
    public void onClickInviteToCarrot() {
        Intent inviteActivity = new Intent(this, InviteFriendByEmailActivity.class);
        inviteActivity.putExtra("is_action_bar_visible", true);
        inviteActivity.putExtra("custom_balance_account", mFavouriteAccount);
        startActivity(inviteActivity);
    }

    // On API 22 and later, the chooser reports the picked target to ReferralCodeShareReceiver
    // through the IntentSender. The first labeled intent is the chooser's target and the rest are
    // added as initial intents, so each app gets its own text. Older platforms expect no result.
    @Override
    public void onClickShare() {
        // analytic
        new UAirshipEventManager().addEvent("invites_tapped_share");

        List<Intent> targets = getIntentsWithCustomMessages();

        Event event = new Event(TAPPED_SHARE_EVENT_TYPE, null);
        CarrotApiManager.getInstance().postEvent(event, new OnboardFlowCarrotCallback<Event>(null) {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
            }
        });

        // From API 22 on, the chooser reports the picked app through the share receiver's
        // PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Intent receiver = new Intent(this, ReferralCodeShareReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, receiver, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent chooser = Intent.createChooser(targets.remove(0), null, pendingIntent.getIntentSender());
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[]{}));
            startActivity(chooser);
        } else {
            Intent chooser = Intent.createChooser(targets.remove(0), null);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[]{}));
            startActivity(chooser);
        }
    }

    // Builds one text/plain share intent per app that handles sending. Packages whose names
    // contain "android.email" or "android.gm" get the email text, and all others get the social
    // text. Each intent is wrapped with the app's own label and icon.
    private List<Intent> getIntentsWithCustomMessages() {
        PackageManager pm = getPackageManager();
        List<Intent> targets = new ArrayList<>();
        Intent template = new Intent(Intent.ACTION_SEND);
        template.setType("text/plain");
        List<ResolveInfo> candidates = getPackageManager().queryIntentActivities(template, 0);
        for (ResolveInfo candidate : candidates) {
            String packageName = candidate.activityInfo.packageName;
            Intent target = new Intent(Intent.ACTION_SEND);
            target.setType("text/plain");
            target.setPackage(packageName);
            if (packageName.contains("android.email") || packageName.contains("android.gm")) {
                target.putExtra(Intent.EXTRA_TEXT, getReferralShareTextEmail());
            } else {
                target.putExtra(Intent.EXTRA_TEXT, getReferralShareTextSocial());
            }
            targets.add(new LabeledIntent(target, packageName, candidate.loadLabel(pm), candidate.icon));
        }
        return targets;
    }

    // Also sets mSettingsDao, which makes onDestroy close the Realm. Without stored settings it
    // requests them and returns the bare referral code for now.
    private String getReferralShareTextEmail() {
        mRealm = CarrotApplication.getApplication().getRealm();
        mSettingsDao = RealmManager.createSettingsDao(mRealm);
        Settings settings = mSettingsDao.getSettings(mRealm);
        String s;
        if (settings != null) {
            s = replaceStringWithReferralCode(settings.getReferralShareTextEmail());
        } else {
            loadSettings();
            s = CarrotApplication.getApplication().getUserReferralCode();
        }
        return s;
    }
    private String getReferralShareTextSocial() {
        mRealm = CarrotApplication.getApplication().getRealm();
        mSettingsDao = RealmManager.createSettingsDao(mRealm);
        Settings settings = mSettingsDao.getSettings(mRealm);
        String s;
        if (settings != null) {
            s = replaceStringWithReferralCode(settings.getReferralShareTextSocial());
        } else {
            loadSettings();
            s = CarrotApplication.getApplication().getUserReferralCode();
        }
        return s;
    }

    // For example, "Join with {referral_code}" and code ABC give "Join with ABC". The default
    // share text is returned when the text is null, has no placeholder, or no referral code is
    // stored.
    private String replaceStringWithReferralCode(String referralShareText) {
        String s = getString(R.string.default_referral_share_text);
        if (referralShareText != null && referralShareText.contains(REFERRAL_CODE_PLACEHOLDER) && CarrotApplication.getApplication().getUserReferralCode() != null) {
            s = referralShareText.replace(REFERRAL_CODE_PLACEHOLDER, CarrotApplication.getApplication().getUserReferralCode());
        }

        return s;
    }

    // The dialog waits for the user instead of timing out. Dismissing or closing does nothing
    // else, and the affirmative button picks the request by type. Other types only dismiss.
    private void showConfirmationDialog(final int id, String title, String description, final String type) {
        mCancelCustomDialog = new LightMessageDialog.Builder()
                .withTimer(LightMessageDialog.WAIT_FOR_USER_INTERACTION)
                .withTitle(title)
                .withDescription(description)
                .withAffirmativeButtonLabel(getResources().getString(R.string.remove_friend_confirmation_dialog_affirmative_button))
                .withDismissiveButtonLabel(getResources().getString(R.string.cancel))
                .build();
        mCancelCustomDialog.setCustomMessageDialogListener(new LightMessageDialog.SimpleCustomMessageDialogListener() {
            @Override
            public void onClose() {
                mCancelCustomDialog.dismiss();
            }

            @Override
            public void onClickDismissiveButton() {
                mCancelCustomDialog.dismiss();
            }

            @Override
            public void onClickAffirmativeButton() {
                mCancelCustomDialog.dismiss();

                switch (type) {
                    case "connected":
                        rejectFriendRequest(id);
                        break;
                    case "requested":
                        cancelFriendRequest(id);
                        break;
                }
            }
        });
        mCancelCustomDialog.show(getSupportFragmentManager(), "custom_msg_dialog");
    }

    // On success the invite tab is rebuilt.
    private void rejectFriendRequest(int id) {
        CarrotApiManager.getInstance().rejectFriendRequest(id, new Friend(), new BaseCarrotCallback<Friend>(this) {
            @Override
            public void success(Friend model, Response response) {
                onEndApiCall();
                updateTab(R.id.tab_invite);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                onEndApiCall();
            }
        });
    }

    private void cancelFriendRequest(int id) {
        CarrotApiManager.getInstance().cancelFriendRequest(id, new Friend(), new BaseCarrotCallback<Friend>(this) {
            @Override
            public void success(Friend model, Response response) {
                onEndApiCall();
                onClickShowPendingFriends();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                onEndApiCall();
            }
        });
    }

    // Closing or accepting both record the modal as seen. Accepting also opens the invite-to-step
    // screen.
    private void displayStepTogetherModal() {
        mCustomDialog = new CustomMessageDialog.Builder()
                .withCustomDialog(R.layout.custom_white_dialog)
                .withDrawableImage(R.drawable.ic_no_friends)
                .withTitle(getResources().getString(R.string.friends_modal_title))
                .withDescription(getResources().getString(R.string.friends_modal_description))
                .withAffirmativeButtonLabel(getResources().getString(R.string.friends_modal_button))
                .build();
        mCustomDialog.setCustomMessageDialogListener(new CustomMessageDialog.SimpleCustomMessageDialogListener() {
            @Override
            public void onClose() {
                storeStepTogetherSeenFromSharedPref(true);
                mCustomDialog.dismiss();
            }

            @Override
            public void onClickAffirmativeButton() {
                storeStepTogetherSeenFromSharedPref(true);
                onClickInviteFriendsToStep();
                mCustomDialog.dismiss();
            }
        });

        if (mCustomDialog != null && !isFinishing() && !isDestroyed()) {
            mCustomDialog.show(getSupportFragmentManager(), "custom_msg_dialog");
        }
    }

    // Both variants share one description but label the button differently. With location on,
    // either action shows the carousel. With it off, the button opens location settings, and only
    // closing shows the carousel.
    private void displayEnableLocation(boolean isLocationEnabled){
        if (isLocationEnabled) {
            mCustomDialog = new CustomMessageDialog.Builder()
                    .withCustomDialog(R.layout.custom_white_dialog)
                    .withDescription(getResources().getString(R.string.location_modal_2_description))
                    .withAffirmativeButtonLabel(getResources().getString(R.string.location_modal_1_button))
                    .build();
            mCustomDialog.show(getSupportFragmentManager(), "custom_msg_dialog");
            mCustomDialog.setCustomMessageDialogListener(new CustomMessageDialog.SimpleCustomMessageDialogListener() {
                @Override
                public void onClose() {
                    showActionCarouselFragment(null);
                    mCustomDialog.dismiss();
                }

                @Override
                public void onClickAffirmativeButton() {
                    showActionCarouselFragment(null);
                    mCustomDialog.dismiss();
                }
            });
        } else {
            mCustomDialog = new CustomMessageDialog.Builder()
                    .withCustomDialog(R.layout.custom_white_dialog)
                    .withDescription(getResources().getString(R.string.location_modal_2_description))
                    .withAffirmativeButtonLabel(getResources().getString(R.string.location_modal_2_button))
                    .build();
            mCustomDialog.show(getSupportFragmentManager(), "custom_msg_dialog");
            mCustomDialog.setCustomMessageDialogListener(new CustomMessageDialog.SimpleCustomMessageDialogListener() {
                @Override
                public void onClose() {
                    showActionCarouselFragment(null);
                    mCustomDialog.dismiss();
                }

                @Override
                public void onClickAffirmativeButton() {
                    Utils.openLocationSettings(getApplicationContext());
                    mCustomDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void challengeFriends() {
        Intent showActivity = new Intent(this, ChallengeFriendsActivity.class);
        startActivity(showActivity);
    }

    @Override
    public void inviteNewFriends() {
        onClickInviteFriendsToStep();
    }

    // The invite is cancelled only after the affirmative button.
    @Override
    public void cancelInvite(final String stepToInvite) {
        final LightMessageDialog customDialog = new LightMessageDialog.Builder()
                .withTimer(LightMessageDialog.WAIT_FOR_USER_INTERACTION)
                .withTitle(getResources().getString(R.string.st_cancel_invite))
                .withDescription(getResources().getString(R.string.st_cancel_invite_description))
                .withAffirmativeButtonLabel(getResources().getString(R.string.st_accept_btn))
                .withDismissiveButtonLabel(getResources().getString(R.string.st_cancel_btn))
                .build();
        customDialog.show(getSupportFragmentManager(), "custom_msg_dialog");
        customDialog.setCustomMessageDialogListener(new LightMessageDialog.SimpleCustomMessageDialogListener() {
            @Override
            public void onClose() {
                customDialog.dismiss();
            }

            @Override
            public void onClickAffirmativeButton() {
                cancelInviteConfirmed(stepToInvite);
                customDialog.dismiss();
            }

            @Override
            public void onClickDismissiveButton() {
                customDialog.dismiss();
            }
        });
    }

    // Success and failure both reload the challenges screen. On failure the first error-map
    // message, or else the plain message, is toasted first.
    public void cancelInviteConfirmed(String stepInviteId) {
                CarrotApiManager.getInstance().cancelStepTogetherInvite(stepInviteId, new JSONObject(), new OnboardFlowCarrotCallback<JSONObject>(this) {
                    @Override
                    public void success(JSONObject jsonObject, Response response) {
                        onEndApiCall();
                        loadStepActivityAfterAuthentication();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        onEndApiCall();

                        ApiError apiError = parseApiError(error);
                        if (hasErrorMap(apiError)) {
                            ArrayMap<String, List<String>> errorMessages = apiError.getErrorMap();
                            String firstErrorInMap = errorMessages.valueAt(0).get(0);
                            Toast.makeText(getApplicationContext(), firstErrorInMap, Toast.LENGTH_SHORT).show();
                        } else if (hasError(apiError)) {
                            Toast.makeText(getApplicationContext(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        loadStepActivityAfterAuthentication();
                    }
                });
    }
    public void rejectInviteConfirmed(String stepInviteId) {
        CarrotApiManager.getInstance().rejectStepTogetherInvite(stepInviteId, new JSONObject(), new OnboardFlowCarrotCallback<JSONObject>(this) {
            @Override
            public void success(JSONObject jsonObject, Response response) {
                onEndApiCall();
                loadStepActivityAfterAuthentication();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                onEndApiCall();

                ApiError apiError = parseApiError(error);
                if (hasErrorMap(apiError)) {
                    ArrayMap<String, List<String>> errorMessages = apiError.getErrorMap();
                    String firstErrorInMap = errorMessages.valueAt(0).get(0);
                    Toast.makeText(getApplicationContext(), firstErrorInMap, Toast.LENGTH_SHORT).show();
                } else if (hasError(apiError)) {
                    Toast.makeText(getApplicationContext(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                }
                loadStepActivityAfterAuthentication();
            }
        });
    }

    // Unlike the other invite calls, success does not reload the challenges screen.
    @Override
    public void resendInvite(String stepToInvite) {
        CarrotApiManager.getInstance().resendStepTogetherInvite(stepToInvite, new JSONObject(), new OnboardFlowCarrotCallback<JSONObject>(this) {
            @Override
            public void success(JSONObject jsonObject, Response response) {
                onEndApiCall();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                onEndApiCall();

                ApiError apiError = parseApiError(error);
                if (hasErrorMap(apiError)) {
                    ArrayMap<String, List<String>> errorMessages = apiError.getErrorMap();
                    String firstErrorInMap = errorMessages.valueAt(0).get(0);
                    Toast.makeText(getApplicationContext(), firstErrorInMap, Toast.LENGTH_SHORT).show();
                } else if (hasError(apiError)) {
                    Toast.makeText(getApplicationContext(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // The invite is rejected only after the affirmative button.
    @Override
    public void rejectInvite(final String stepInviteId) {
        final LightMessageDialog customDialog = new LightMessageDialog.Builder()
                .withTimer(LightMessageDialog.WAIT_FOR_USER_INTERACTION)
                .withTitle(getResources().getString(R.string.st_reject_invite))
                .withDescription(getResources().getString(R.string.st_reject_invite_description))
                .withAffirmativeButtonLabel(getResources().getString(R.string.st_accept_btn))
                .withDismissiveButtonLabel(getResources().getString(R.string.st_cancel_btn))
                .build();
        customDialog.show(getSupportFragmentManager(), "custom_msg_dialog");
        customDialog.setCustomMessageDialogListener(new LightMessageDialog.SimpleCustomMessageDialogListener() {
            @Override
            public void onClose() {
                customDialog.dismiss();
            }

            @Override
            public void onClickAffirmativeButton() {
                rejectInviteConfirmed(stepInviteId);
                customDialog.dismiss();
            }

            @Override
            public void onClickDismissiveButton() {
                customDialog.dismiss();
            }
        });
    }

    // Reloads the challenges screen on both success and failure.
    @Override
    public void acceptInvite(String stepToInvite) {
        CarrotApiManager.getInstance().approveStepTogetherInvite(stepToInvite, new JSONObject(), new OnboardFlowCarrotCallback<JSONObject>(this) {
            @Override
            public void success(JSONObject jsonObject, Response response) {
                onEndApiCall();
                loadStepActivityAfterAuthentication();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                onEndApiCall();

                ApiError apiError = parseApiError(error);
                if (hasErrorMap(apiError)) {
                    ArrayMap<String, List<String>> errorMessages = apiError.getErrorMap();
                    String firstErrorInMap = errorMessages.valueAt(0).get(0);
                    Toast.makeText(getApplicationContext(), firstErrorInMap, Toast.LENGTH_SHORT).show();
                } else if (hasError(apiError)) {
                    Toast.makeText(getApplicationContext(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                }
                loadStepActivityAfterAuthentication();
            }
        });
    }

    // True when the user has a non-empty active subscription id, which sendPurchaseDetails sets
    // after a valid purchase. openOffersTab uses it to shift the carousel position.
    public boolean isSubscriptionActive() {
        return mInitializer != null &&
                mInitializer.getUser() != null &&
                mInitializer.getUser().getActiveSubscription() != null &&
                !mInitializer.getUser().getActiveSubscription().isEmpty();
    }
}
