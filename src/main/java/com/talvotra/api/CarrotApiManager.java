/*
 * Wraps the back-end API behind one process-wide instance, forwarding most requests straight to
 * the API object obtained from CarrotApiService and putting a cache in front of a few read
 * endpoints. Callers register a client id, and results for cache-backed requests are delivered
 * through the Handler created at initialization, only while that id is still registered. Some
 * cache-backed getters replay a cached value and also ask the server, while others use a
 * per-category synced flag to choose between the cache and the server. The notify methods and some
 * responses clear these flags, so the next call goes to the server. A listener on the default
 * shared preferences swaps in a new API object whenever the certificate pinning preference
 * changes, and initialize must run before getInstance.
 */
package com.talvotra.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talvotra.R;
import com.talvotra.caching.CachingManager;
import com.talvotra.core.BaseCarrotCallback;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.Account;
import com.talvotra.models.Banner;
import com.talvotra.models.Challenge;
import com.talvotra.models.CommunityLeaderboard;
import com.talvotra.models.DailyTip;
import com.talvotra.models.Device;
import com.talvotra.models.Event;
import com.talvotra.models.FeedItem;
import com.talvotra.models.Friend;
import com.talvotra.models.GeneralReferralCode;
import com.talvotra.models.Initializer;
import com.talvotra.models.Invitation;
import com.talvotra.models.Invite;
import com.talvotra.models.Location;
import com.talvotra.models.Login;
import com.talvotra.models.Modal;
import com.talvotra.models.PollVote;
import com.talvotra.models.Provider;
import com.talvotra.models.PurchaseDetails;
import com.talvotra.models.ReferralCodeRedemption;
import com.talvotra.models.Settings;
import com.talvotra.models.Skeleton;
import com.talvotra.models.Step;
import com.talvotra.models.StepChallenges;
import com.talvotra.models.StepHistory;
import com.talvotra.models.StepTogetherChallenges;
import com.talvotra.models.StepTogetherFriend;
import com.talvotra.models.StepsStatus;
import com.talvotra.models.Streaks;
import com.talvotra.models.SubscriptionResult;
import com.talvotra.models.Transaction;
import com.talvotra.models.User;
import com.talvotra.requests.AccountCreateRequest;
import com.talvotra.requests.ChangePasswordRequest;
import com.talvotra.requests.PushNotificationsToken;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Manages calls to the back-end server and caches some of the responses.
 */
public class CarrotApiManager {


    /**
     * Annotates the activityType String parameters of the transaction getters; its two constants
     * hold the same values as the class-level constants of the same names.
     */
    public @interface ActivityType {
        String STEPS_TRANSACTIONS_ACTIVITY_TYPE = "step_tracking_enabled";
        String GOAL_COMPLETE_TRANSACTIONS_ACTIVITY_TYPE = "goal_complete";
    }

    /**
     * Receives the new pinning state after the API object has already been rebuilt for it.
     */
    public interface CertificatePinningChangedListener {
        void onCertificatePinningChanged(boolean hasCertificatePinning);
    }

    public static final String TAG = CarrotApiManager.class.getSimpleName();
    /**
     * Same values as the ActivityType constants, for callers that need plain static fields.
     */
    public static final String GOAL_COMPLETE_TRANSACTIONS_ACTIVITY_TYPE = "goal_complete";
    public static final String STEPS_TRANSACTIONS_ACTIVITY_TYPE = "step_tracking_enabled";
    /**
     * Created once by initialize and never replaced, so every caller shares the cache, the client
     * map and the sync flags.
     */
    private static CarrotApiManager sCarrotApiManager;

    /**
     * Client id to delivery flag: true while registered, false after unRegisterClient until the
     * next delivery attempt for that id removes the entry. ConcurrentHashMap rejects null keys, so
     * every lookup first checks the id for null.
     */
    private Map<String, Boolean> mApiClient = new ConcurrentHashMap<>();
    /**
     * Replaced whenever certificate pinning changes, so calls made after the change go through the
     * rebuilt API object.
     */
    private CarrotApi mCarrotApi;
    private CachingManager mCachingManager;
    /**
     * Worker threads for cache reads and writes, which keeps disk or serialization work off the
     * delivery thread.
     */
    private ExecutorService mExecutorService;
    /**
     * Bound to the Looper of the thread that called initialize; every cache-backed success is
     * posted there.
     */
    private Handler mHandler;
    /**
     * Plain holder that is not persisted; it stays null until setLocations is called.
     */
    private List<Location> mLocations;
    private static Context sApplicationContext;
    /**
     * When one of these flags is true, the matching getter may answer from the cache alone; each
     * notify method and some responses reset its flag to false.
     */
    private boolean mAccountsSynced = false;
    private boolean mTransactionsSynced = false;
    private boolean mGoalCompleteTransactionsSynced = false;
    private boolean mStepsTransactionsSynced = false;
    private boolean mActionsSynced = false;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so a
     * listener held nowhere else could be collected and stop firing.
     */
    private android.content.SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener;
    private CertificatePinningChangedListener mOnCertificatePinningChangedListener;

    /**
     * Constructor for {@link CarrotApiManager}.
     *
     * @param context {@link Context}
     */
    private CarrotApiManager(Context context) {
        // The context passed in is already the application context, so this static field does not
        // keep an Activity alive.
        sApplicationContext = context;
        mCarrotApi = CarrotApiService.getInstance(context).getCarrotApi();
        mCachingManager = CachingManager.getInstance();
        mExecutorService = Executors.newCachedThreadPool();
        // The no-argument Handler uses the current thread's Looper, so initialize has to be called
        // on a thread that has one, normally the main thread.
        mHandler = new Handler();
        // Registered once per process, because the constructor runs only once.
        registerOnSharedPreferenceChangeListener();
    }

    /**
     * Creates the instance of {@link CarrotApiManager} if it does not exist yet.
     * @param context {@link Context}
     */
    public static void initialize(Context context) {
        // Later calls are only logged, so a second context passed here is ignored.
        if (sCarrotApiManager == null) {
            sCarrotApiManager = new CarrotApiManager(context.getApplicationContext());
        } else {
            Log.w(TAG, TAG + " has already been initialized.");
        }
    }

    /**
     * Registers a client whose callbacks should be delivered. When the client is done, it
     * should call {@link #unRegisterClient(String)}.
     * @return The ID of the registered client.
     */
    public String registerClient() {
        // A random UUID gives each registration its own key, so unregistering one screen cannot
        // silence another.
        String id = UUID.randomUUID().toString();
        mApiClient.put(id, true);
        return id;
    }

    /**
     * Makes the next getAccounts(active, ...) call go to the server even if a cached list exists.
     */
    public void notifyAccountsStateChanged() {
        mAccountsSynced = false;
    }

    /**
     * Only the flag is cleared; the cached transaction lists stay in place.
     */
    public void notifyTransactionsStateChanged() {
        mTransactionsSynced = false;
    }

    /**
     * Makes the next showSummary overload of getTransactionsWithActivityType fetch from the
     * server.
     */
    public void notifyGoalCompleteTransactionsStateChanged() {
        mGoalCompleteTransactionsSynced = false;
    }

    /**
     * Makes the next sinceId overload of getTransactionsWithActivityType fetch from the server.
     */
    public void notifyStepsTransactionsStateChanged() {
        mStepsTransactionsSynced = false;
    }

    /**
     * Makes the next getFeedItems call request the feed from the server instead of replaying the
     * cache.
     */
    public void notifyActionsStateChanged() {
        mActionsSynced = false;
    }

    /**
     * Marks the client as unregistered, so pending callbacks for it are no longer delivered.
     * @param clientId The output of {@link #registerClient()}
     */
    public void unRegisterClient(String clientId) {
        // Stores false instead of removing the id, so the next pending delivery can recognise the
        // client, drop its result and then remove the entry; calling this with null throws,
        // because the map rejects null keys.
        mApiClient.put(clientId, false);
    }

    /**
     * @return The instance of {@link CarrotApiManager}.
     */
    public static synchronized CarrotApiManager getInstance() {
        // Synchronized only for this read; creation happens in initialize.
        if (sCarrotApiManager == null) {
            throw new IllegalStateException("Did you forget to call initialize()?");
        }
        return sCarrotApiManager;
    }

    public void clearCache() {
        // The sync flags keep their values, and the getters that also test for a cached entry fall
        // back to the server once that entry is gone.
        mCachingManager.clearCache();
    }

    public List<Location> getLocations() {
        return mLocations;
    }

    public void setLocations(List<Location> locations) {
        mLocations = locations;
    }

    private void runAsWorkerThread(Runnable runnable) {
        // The cached pool creates threads on demand, so cache reads and writes never queue behind
        // each other.
        mExecutorService.execute(runnable);
    }

    private void runOnUiThread(Runnable runnable) {
        // Posting also defers the delivery until after the current message, even when this is
        // already called on the handler's thread.
        mHandler.post(runnable);
    }

    private void registerOnSharedPreferenceChangeListener() {
        mOnSharedPreferenceChangeListener = new android.content.SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Reacts only to the pinning key; changes to any other preference are ignored.
                if (sApplicationContext.getString(R.string.preference_key_certificate_pinner).equals(key)) {
                    // The resource default applies when the key was removed, for example after the
                    // preference is cleared.
                    boolean defaultValue = sApplicationContext.getResources().getBoolean(R.bool.has_certificate_pinner);
                    boolean prefValue = sharedPreferences.getBoolean(key, defaultValue);
                    onCertificatePinningChanged(prefValue);
                }
            }
        };
        // Listens on the default preferences file, so the pinning switch must be written there to
        // take effect.
        PreferenceManager
                .getDefaultSharedPreferences(sApplicationContext)
                .registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
    }

    private void onCertificatePinningChanged(boolean hasCertificatePinning) {
        // The service rebuilds its client for the new pinning state, and the fresh API object is
        // fetched right after; without that refetch, later calls would keep using the old one.
        CarrotApiService.getInstance(sApplicationContext).enableCertificatePinning(hasCertificatePinning);
        mCarrotApi = CarrotApiService.getInstance(sApplicationContext).getCarrotApi();
        // Runs on whichever thread delivered the preference change.
        if (mOnCertificatePinningChangedListener != null) {
            mOnCertificatePinningChangedListener.onCertificatePinningChanged(hasCertificatePinning);
        }
    }

    public void login(Login login, BaseCarrotCallback<User> callback) {
        mCarrotApi.login(login, callback);
    }

    public void logout(JSONObject empty, BaseCarrotCallback<Response> callback) {
        // Clearing the flag makes the next getAccounts(active, ...) call ask the server, so one
        // user's cached accounts are not served without a server check after logout.
        mAccountsSynced = false;
        mCarrotApi.logout(empty, callback);
    }

    public void changePassword(ChangePasswordRequest changePasswordRequest, BaseCarrotCallback<User> callback) {
        mCarrotApi.changePassword(changePasswordRequest, callback);
    }

    public void resetPassword(User forgotPassword, BaseCarrotCallback<Response> callback) {
        mCarrotApi.resetPassword(forgotPassword, callback);
    }

    public void getSettings(BaseCarrotCallback<Settings> callback, final String clientId) {
        String key = Keys.SETTINGS_KEY;
        // Replays any cached settings first, then always asks the server, so the callback can get
        // success twice, once with the cached value and once with the fresh one. Nothing arrives
        // from the cache when it has no entry.
        new Task<>(callback, key, clientId).start();
        // The wrapper stores the response in the cache and forwards success only while clientId is
        // registered; failures go straight to the callback.
        mCarrotApi.getSettings(new RetroCallbackImpl<>(callback, key, clientId));
    }

    public void registerDevice(PushNotificationsToken pushNotificationsToken, BaseCarrotCallback<Device> callback) {
        mCarrotApi.registerDevice(pushNotificationsToken, callback);
    }

    public void registerAdjustDevice(User user, BaseCarrotCallback<JSONObject> callback) {
        mCarrotApi.registerAdjustDevice(user, callback);
    }

    public void postSteps(List<Step> steps, final BaseCarrotCallback<JSONObject> callback) {
        // The wrapper adds no caching and no client check: success and failure both reach the
        // callback directly.
        mCarrotApi.postSteps(steps, new Callback<JSONObject>() {
            @Override
            public void success(JSONObject answer, Response response) {
                // Posted steps may complete goals: once answered, the goal and step transactions
                // are fetched anew.
                notifyGoalCompleteTransactionsStateChanged();
                notifyStepsTransactionsStateChanged();
                callback.success(answer, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    public void getStepHistory(String before, int limit, Callback<List<StepHistory>> callback) {
        mCarrotApi.getStepHistory(before, limit, callback);
    }

    public void getStepChallenges(BaseCarrotCallback<StepChallenges> callback) {
        mCarrotApi.getStepChallenges(callback);
    }

    public void createUser(User user, OnboardFlowCarrotCallback<User> callback) {
        mCarrotApi.createUser(user, callback);
    }

    public void getUser(OnboardFlowCarrotCallback<User> callback) {
        mCarrotApi.getUser(callback);
    }

    public void updateUserFitnessDevice(JsonObject stepTrackingEnabled, Callback<User> callback) {
        mCarrotApi.updateUserFitnessDevice(stepTrackingEnabled, callback);
    }

    public void updateUserLocationEnabled(JsonObject locationEnabled, Callback<User> callback) {
        mCarrotApi.updateUserLocationEnabled(locationEnabled, callback);
    }

    public void updateUserAccountStatus(JsonObject userAccountStatus, Callback<User> callback) {
        mCarrotApi.updateUserAccountStatus(userAccountStatus, callback);
    }

    public void updateUser(User user, OnboardFlowCarrotCallback<User> callback) {
        mCarrotApi.updateUser(user, callback);
    }

    public void updateUserEmail(JsonObject user, Callback<User> callback) {
        mCarrotApi.updateUserEmail(user, callback);
    }

    public void getProviders(OnboardFlowCarrotCallback<List<Provider>> callback, String clientId) {
        String key = Keys.PROVIDERS_KEY;
        // Same cache-then-server pattern as getSettings, under the providers key.
        new Task<>(callback, key, clientId).start();
        mCarrotApi.getProviders(new RetroCallbackImpl<>(callback, key, clientId));
    }

    public void getProvider(int providerId, OnboardFlowCarrotCallback<Provider> callback, String clientId) {
        // The bare id is the key, so provider 12 is cached under the hash of "12".
        String key = String.valueOf(providerId);
        new Task<>(callback, key, clientId).start();
        mCarrotApi.getProvider(providerId, new RetroCallbackImpl<>(callback, key, clientId));
    }

    public void getProvidersByReferralCode(String referralCode, OnboardFlowCarrotCallback<List<Provider>> callback) {
        mCarrotApi.getProvidersByReferralCode(referralCode, callback);
    }

    public void getGeneralReferralByCode(String referralCode, Callback<GeneralReferralCode> callback) {
        mCarrotApi.getGeneralReferralByCode(referralCode, callback);
    }
    public void redeemPartnerReferralCode(String referralCode, JSONObject empty, Callback<ReferralCodeRedemption> callback) {
        mCarrotApi.redeemPartnerReferralCode(referralCode, empty, callback);
    }

    public void createAccount(AccountCreateRequest accountCreateRequest, OnboardFlowCarrotCallback<Account> callback) {
        mCarrotApi.createAccount(accountCreateRequest, callback);
    }

    public void getAccounts(boolean active, OnboardFlowCarrotCallback<List<Account>> callback, final String clientId) {
        // Active and inactive lists are cached under separate keys.
        String key = Keys.ACCOUNTS_ENABLED_KEY + active;
        // When the flag is true and a value is cached, the result comes only from the cache.
        if (mAccountsSynced && mCachingManager.get(String.valueOf(key.hashCode())) != null) {
            new Task<>(callback, key, clientId).start();
        } else {
            // The raw wrapper type skips generic checks; the response must still be Serializable
            // to be cached.
            mCarrotApi.getAccounts(active, new RetroCallbackImpl(callback, key, clientId));
            // Set once the request is sent, not when it succeeds, so a later call in this state
            // reads the cache only if the earlier response was already stored.
            mAccountsSynced = true;
        }
    }

    public void getAccounts(OnboardFlowCarrotCallback<List<Account>> callback, final String clientId) {
        String key = Keys.ACCOUNTS_KEY;
        // Shares the ACCOUNTS_KEY prefix with getAccount, but the entries differ because
        // getAccount appends the id, so "ACCOUNTS_KEY" and "ACCOUNTS_KEY5" hash separately.
        new Task<>(callback, key, clientId).start();
        mCarrotApi.getAccounts(new RetroCallbackImpl(callback, key, clientId));
    }

    public void getAccount(int accountId, OnboardFlowCarrotCallback<Account> callback, String clientId) {
        String key = Keys.ACCOUNTS_KEY + accountId;
        new Task<>(callback, key, clientId).start();
        // An empty JSON object is sent as the body alongside the account id.
        mCarrotApi.getAccount(accountId, new JSONObject(), new RetroCallbackImpl<>(callback, key, clientId));
    }

    public void deleteAccount(int accountId, Account account, OnboardFlowCarrotCallback<Account> callback) {
        mCarrotApi.deleteAccount(accountId, account, callback);
    }

    public void activeAccount(Account account, OnboardFlowCarrotCallback<Account> callback) {
        mCarrotApi.activeAccount(account, callback);
    }

    public void sendInvite(Invite invite, OnboardFlowCarrotCallback<Invite> callback) {
        mCarrotApi.sendInvite(invite, callback);
    }

    public void fetchInvitations(OnboardFlowCarrotCallback<List<Invitation>> callback,
                                 String clientId) {
        String key = Keys.INVITATION_LIST_KEY;
        // Cached invitations are replayed before the server list arrives.
        new Task<>(callback, key, clientId).start();
        mCarrotApi.fetchInvitations(new RetroCallbackImpl<>(callback, key, clientId));
    }

    public void fetchInvitation(int invitationId, OnboardFlowCarrotCallback<Invite> callback) {
        mCarrotApi.fetchInvitation(invitationId, callback);
    }

    public void resendInvitation(int invitationId, JSONObject empty, OnboardFlowCarrotCallback<Invite> callback) {
        mCarrotApi.resendInvitation(invitationId, empty, callback);
    }

    public void sendResponse(int actionId, Serializable response, OnboardFlowCarrotCallback<JSONObject> callback) {
        mCarrotApi.sendResponse(actionId, response, callback);
    }

    public void getFeedItems(Callback<List<FeedItem>> callback, String clientId) {
        String key = Keys.ACTIONS_LIST_KEY;
        // With the flag set, only the cache is used, and the callback hears nothing if the cache
        // has no feed entry.
        if (mActionsSynced) {
            new Task<>(callback, key, clientId).start();
        } else {
            // The response is cached under the actions key, ready for later replays.
            mCarrotApi.getFeedItems(new RetroCallbackImpl<>(callback, key, clientId));
        }
    }

    public void getAction(int actionId, OnboardFlowCarrotCallback<FeedItem> callback) {
        mCarrotApi.getAction(actionId, callback);
    }

    public void getActionLocations(int actionId, OnboardFlowCarrotCallback<List<Location>> callback) {
        mCarrotApi.getActionLocations(actionId, callback);
    }

    public void postActionCTA(int actionId, JSONObject empty, Callback<JSONObject> callback) {
        mCarrotApi.postActionCTA(actionId, empty, callback);
    }

    public void completeSurvey(int actionId, FeedItem feedItem, Callback<Object> callback) {
        mCarrotApi.completeSurvey(actionId, feedItem, callback);
    }

    public void sendPollData(int actionId, PollVote pollVote, Callback<Object> callback) {
        mCarrotApi.sendPollData(actionId, pollVote, callback);
    }

    public void getTransactions(int accountId, OnboardFlowCarrotCallback<List<Transaction>> callback, final String clientId) {
        String key = Keys.TRANSACTION_LIST_KEY + accountId;
        // Writes to the cache under a per-account key but never reads it here: this getter always
        // goes to the server.
        mCarrotApi.getTransactions(accountId, new RetroCallbackImpl<>(callback, key, clientId));
        mTransactionsSynced = true;
    }

    public void getTransactionsWithActivityType(int accountId, @ActivityType String activityType, boolean showSummary, OnboardFlowCarrotCallback<List<Transaction>> callback, final String clientId) {
        // The key depends only on the account, not on activityType or showSummary, so for account
        // 7 every call of this overload shares "GOAL_COMPLETE_TRANSACTIONS_LIST_KEY7".
        String key = Keys.GOAL_COMPLETE_TRANSACTIONS_LIST_KEY + accountId;
        // Cached values are stored under the hash of the key
        if (mGoalCompleteTransactionsSynced && mCachingManager.get(String.valueOf(key.hashCode())) != null) {
            new Task<>(callback, key, clientId).start();
        } else {
            mCarrotApi.getTransactionsWithActivityType(accountId, activityType, showSummary, new RetroCallbackImpl(callback, key, clientId));
            // Set as soon as the request is sent, which clears again when posted steps return.
            mGoalCompleteTransactionsSynced = true;
        }
    }

    public void getTransactionsWithActivityType(int accountId, @ActivityType String activityType, int sinceId, OnboardFlowCarrotCallback<List<Transaction>> callback, final String clientId) {
        // Keyed only by account, so a different sinceId for the same account can be answered with
        // the list cached from an earlier sinceId while the flag is set.
        String key = Keys.STEPS_TRANSACTIONS_LIST_KEY + accountId;
        // Cached values are stored under the hash of the key
        if (mStepsTransactionsSynced && mCachingManager.get(String.valueOf(key.hashCode())) != null) {
            new Task<>(callback, key, clientId).start();
        } else {
            mCarrotApi.getTransactionsWithActivityType(accountId, activityType, sinceId, new RetroCallbackImpl(callback, key, clientId));
            // The flag is cleared when postSteps succeeds or notifyStepsTransactionsStateChanged
            // is called.
            mStepsTransactionsSynced = true;
        }
    }

    public void getStepChallenges(OnboardFlowCarrotCallback<StepChallenges> callback) {
        mCarrotApi.getStepChallenges(callback);
    }

    public void getStepsToday(OnboardFlowCarrotCallback<StepChallenges> callback) {
        mCarrotApi.getStepsToday(callback);
    }

    public void getStepTogetherChallenges(OnboardFlowCarrotCallback<StepTogetherChallenges> callback) {
        mCarrotApi.getStepTogetherChallenges(callback);
    }

    public void getStepTogetherFriends(OnboardFlowCarrotCallback<List<StepTogetherFriend>> callback) {
        mCarrotApi.getStepTogetherFriends(callback);
    }

    public void sendStepTogetherInvite(JsonObject friend, OnboardFlowCarrotCallback<JSONObject> callback) {
        mCarrotApi.sendStepTogetherInvite(friend, callback);
    }

    public void approveStepTogetherInvite(String invitationId, JSONObject empty, OnboardFlowCarrotCallback<JSONObject> callback) {
        mCarrotApi.approveStepTogetherInvite(invitationId, empty, callback);
    }

    public void rejectStepTogetherInvite(String invitationId, JSONObject empty, OnboardFlowCarrotCallback<JSONObject> callback) {
        mCarrotApi.rejectStepTogetherInvite(invitationId, empty, callback);
    }

    public void cancelStepTogetherInvite(String invitationId, JSONObject empty, OnboardFlowCarrotCallback<JSONObject> callback) {
        mCarrotApi.cancelStepTogetherInvite(invitationId, empty, callback);
    }

    public void resendStepTogetherInvite(String invitationId, JSONObject empty, OnboardFlowCarrotCallback<JSONObject> callback) {
        mCarrotApi.resendStepTogetherInvite(invitationId, empty, callback);
    }

    public void getSteps(OnboardFlowCarrotCallback<List<Step>> callback) {
        mCarrotApi.getSteps(callback);
    }

    public void getFitnessDeviceStatus(OnboardFlowCarrotCallback<StepsStatus> callback) {
        mCarrotApi.getFitnessDeviceStatus(callback);
    }

    public void putInterstitial(Serializable interstitial, OnboardFlowCarrotCallback<JSONObject> callback) {
        mCarrotApi.putInterstitials(interstitial, callback);
    }

    public void putModal(Modal milestone, OnboardFlowCarrotCallback<JSONObject> callback) {
        mCarrotApi.putModals(milestone, callback);
    }

    public void getInitializer(OnboardFlowCarrotCallback<Initializer> callback) {
        mCarrotApi.getInitializer(callback);
    }

    public void postAcceptChallenge(int challengeId, JSONObject empty, OnboardFlowCarrotCallback<Challenge> callback) {
        mCarrotApi.postAcceptChallenge(challengeId, empty, callback);
    }

    public void getTipOfTheDay(OnboardFlowCarrotCallback<DailyTip> callback) {
        mCarrotApi.getTipOfTheDay(callback);
    }

    public void postEvent(Event event, Callback<Event> callback) {
        // The event's own type is passed as a separate argument next to the event object.
        mCarrotApi.postEvent(event.getEventType(), event, callback);
    }

    public void resendConfirmation(JSONObject empty, BaseCarrotCallback<Response> callback) {
        mCarrotApi.resendConfirmation(empty, callback);
    }

    public void fitbitSync(JSONObject empty, BaseCarrotCallback<JSONObject> callback) {
        mCarrotApi.fitbitSync(empty, callback);
    }

    public void getFriends(OnboardFlowCarrotCallback<List<Friend>> callback) {
        mCarrotApi.getFriends(callback);
    }

    public void getLeaderboardSteps(BaseCarrotCallback<List<Friend>> callback) {
        mCarrotApi.getLeaderboardSteps(callback);
    }

    public void getFriendsByStatus(String status, OnboardFlowCarrotCallback<List<Friend>> callback) {
        mCarrotApi.getFriendsByStatus(status, callback);
    }
    public void inviteFriends(String code, JSONObject empty, BaseCarrotCallback<Response> callback) {
        mCarrotApi.inviteFriend(code, empty, callback);
    }

    public void approveFriendRequest(int friendId, Friend friend, BaseCarrotCallback<Friend> callback) {
        mCarrotApi.approveFriendRequest(friendId, friend, callback);
    }

    public void rejectFriendRequest(int friendId, Friend friend, BaseCarrotCallback<Friend> callback) {
        mCarrotApi.rejectFriendRequest(friendId, friend, callback);
    }

    public void cancelFriendRequest(int friendId, Friend friend, BaseCarrotCallback<Friend> callback) {
        mCarrotApi.cancelFriendRequest(friendId, friend, callback);
    }

    public void getStreaks(BaseCarrotCallback<Streaks> callback) {
        mCarrotApi.getStreaks(callback);
    }

    public void getBanner(String type, JSONObject empty, OnboardFlowCarrotCallback<Banner> callback) {
        // Only the type is passed to the API; the JSONObject argument is not sent.
        mCarrotApi.getBanner(type, callback);
    }

    public void registerPurchase(PurchaseDetails purchaseDetails, OnboardFlowCarrotCallback<SubscriptionResult> callback) {
        mCarrotApi.registerPurchase(purchaseDetails, callback);
    }

    public void getCommunityLeaderboardThisMonth(int groupId, int page, int perPage, Callback<CommunityLeaderboard> callback) {
        mCarrotApi.getCommunityLeaderboardThisMonth(groupId, page, perPage, callback);
    }

    public void getCommunityLeaderboardLastMonth(int groupId, Callback<CommunityLeaderboard> callback) {
        mCarrotApi.getCommunityLeaderboardLastMonth(groupId, callback);
    }

    public void getSkeleton(Callback<Skeleton> callback) {
        mCarrotApi.getSkeleton(callback);
    }

    /**
     * Replays one cached value: it reads the cache on a worker thread and posts a success to the
     * handler's thread if a value exists and the client is still registered.
     */
    private class Task<T> {
        private Callback callback;
        private String key;
        private String clientId;
        private Serializable value;

        public Task(Callback callback, String key, final String clientId) {
            this.callback = callback;
            // Hashing here and in RetroCallbackImpl makes reads and writes agree on the stored
            // key, as long as both get the same raw string.
            this.key = String.valueOf(key.hashCode());
            this.clientId = clientId;
        }

        public void start() {
            runAsWorkerThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Stored in a field so the posted Runnable below can read it after this
                        // worker-thread Runnable has returned.
                        value = mCachingManager.get(key);
                        if (value != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A null clientId or an id never registered drops the
                                        // result quietly, since the map cannot be asked about
                                        // null.
                                        if (clientId != null && mApiClient.get(clientId) != null) {
                                            if (mApiClient.get(clientId)) {
                                                // No HTTP response exists for a cached value, so
                                                // callbacks have to accept a null Response.
                                                callback.success(value, null);
                                            } else {
                                                // The first delivery after unregistering removes the
                                                // id, so any later delivery for it finds no entry
                                                // and is dropped as well.
                                                mApiClient.remove(clientId);
                                            }
                                        }
                                    } catch (Throwable throwable) {
                                        // The original throwable is kept as the cause and surfaces
                                        // on the handler's thread.
                                        throw new RuntimeException(throwable.getMessage(), throwable);
                                    }
                                }
                            });
                        } else {
                            // An empty cache triggers no callback at all, neither success nor
                            // failure.
                            Log.e(TAG, "run: Value is null");
                        }
                    } catch (Throwable throwable) {
                        // Rethrowing ends this worker Runnable, and the exception goes to the
                        // thread's uncaught-exception handling.
                        throw new RuntimeException(throwable.getMessage(), throwable);
                    }
                }
            });
        }
    }

    /**
     * Wraps a caller's Callback so that each success is stored in the cache and then passed on
     * only to registered clients.
     */
    private class RetroCallbackImpl<T> implements Callback<T> {
        private Callback callback;
        private String key;
        private String mClientId;

        public RetroCallbackImpl(Callback callback, String key, final String clientId) {
            this.callback = callback;
            // Uses the same hashing as Task, so a value written here is found by a later Task
            // built from the same raw key.
            this.key = String.valueOf(key.hashCode());
            mClientId = clientId;
        }

        @Override
        public void success(final T t, final Response response) {

            runAsWorkerThread(new Runnable() {
                @Override
                public void run() {
                    // The cast requires every cached response type to be Serializable; if it is
                    // not, the cast fails on the worker thread and nothing is stored.
                    mCachingManager.put(key, (Serializable) t);
                }
            });
            // The cache write and this delivery run independently, so the caller can get the value
            // before it has been stored.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The same registration rule as Task: a null or unknown id drops the success.
                    if (mApiClient != null && mClientId != null && mApiClient.get(mClientId) != null) {
                        if (mApiClient.get(mClientId)) {
                            callback.success(t, response);
                        } else {
                            // Removing the entry here means the id must be registered again before
                            // it can receive any results.
                            mApiClient.remove(mClientId);
                        }
                    }
                }
            });
        }

        @Override
        public void failure(RetrofitError error) {
            // Failures skip both the cache and the registration check, so even an unregistered
            // client's callback receives them.
            callback.failure(error);
        }
    }

    /**
     * Raw key prefixes; callers append ids or flags to some of them, and every key is hashed
     * before it reaches CachingManager.
     */
    private interface Keys {
        String PROVIDERS_KEY = "PROVIDERS_KEY";
        String ACCOUNTS_ENABLED_KEY = "ACCOUNTS_ENABLED_KEY";
        String INVITATION_LIST_KEY = "INVITATION_LIST_KEY";
        String ACTIONS_LIST_KEY = "ACTIONS_LIST_KEY";
        String TRANSACTION_LIST_KEY = "TRANSACTION_LIST_KEY";
        String GOAL_COMPLETE_TRANSACTIONS_LIST_KEY = "GOAL_COMPLETE_TRANSACTIONS_LIST_KEY";
        String STEPS_TRANSACTIONS_LIST_KEY = "STEPS_TRANSACTIONS_LIST_KEY";
        String ACCOUNTS_KEY = "ACCOUNTS_KEY";
        String SETTINGS_KEY = "SETTINGS_KEY";
    }

}
