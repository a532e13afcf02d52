/*
 * Declares the backend's REST endpoints as a Retrofit interface that CarrotApiService turns into a
 * working implementation, binding each method to an HTTP verb and a path relative to the
 * configured base URL. Every method is asynchronous: it returns nothing and later hands the parsed
 * reply, or the failure, to its Callback. Placeholders such as {accountId} are filled from @Path
 * arguments, @Query arguments are appended to the URL, and the @Body argument is written as JSON
 * by the service's Gson converter. Several paths are shared by more than one method, which differ
 * only in the query, the body or how the reply is parsed.
 */
package com.talvotra.api;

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

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface CarrotApi {

    /**
     * Gets the authorized user's information
     *
     * @param cb to be called as soon as the user's information is retrieved
     */
    @GET("/users/me")
    void getUser(Callback<User> cb);

    /**
     * The reply is parsed by the custom GeneralReferralCode deserializer that CarrotApiService
     * registers, not by plain field mapping; the code is URL-encoded before it is put into the
     * path.
     */
    @GET("/referral_codes/{code}")
    void getGeneralReferralByCode(@Path("code") String code,
                                  Callback<GeneralReferralCode> cb);

    @GET("/settings")
    void getSettings(Callback<Settings> cb);

    @GET("/skeleton")
    void getSkeleton(Callback<Skeleton> cb);

    @POST("/accounts/active")
    void activeAccount(@Body Account account, Callback<Account> cb);

    /**
     * Sends a PUT, not an HTTP DELETE, to the account's resource; the path id picks the account
     * and the Account body carries the fields sent with it.
     */
    @PUT("/accounts/{accountId}")
    void deleteAccount(@Path("accountId") int accountId,
                       @Body Account account, Callback<Account> cb);

    /**
     * Adds no query string, so the server applies no enabled filter; the overload below appends
     * enabled=true or enabled=false.
     */
    @GET("/accounts")
    void getAccounts(Callback<List<Account>> cb);

    @GET("/accounts")
    void getAccounts(@Query("enabled") boolean isEnabled,
                     Callback<List<Account>> cb);

    /**
     * The same path backs the two overloads below, which add an activity_type filter; a null
     * activityType leaves that parameter out of the URL.
     */
    @GET("/accounts/{accountId}/transactions")
    void getTransactions(@Path("accountId") int accountId,
                         Callback<List<Transaction>> cb);

    /**
     * recent is sent as the literal true or false.
     */
    @GET("/accounts/{accountId}/transactions")
    void getTransactionsWithActivityType(@Path("accountId") int accountId,
                                         @Query("activity_type") String activityType,
                                         @Query("recent") boolean recent,
                                         Callback<List<Transaction>> cb);

    /**
     * sinceId is a primitive int, so it is always sent, and 0 goes out as since_id=0 rather than
     * being dropped.
     */
    @GET("/accounts/{accountId}/transactions")
    void getTransactionsWithActivityType(@Path("accountId") int accountId,
                                         @Query("activity_type") String activityType,
                                         @Query("since_id") int sinceId,
                                         Callback<List<Transaction>> cb);

    @GET("/streaks")
    void getStreaks(Callback<Streaks> cb);

    @POST("/accounts")
    void createAccount(@Body AccountCreateRequest request, Callback<Account> cb);

    /**
     * FeedItem replies, here and in getFeedItems, pass through the custom FeedItem deserializer.
     */
    @GET("/feed/actions/{action_id}")
    void getAction(@Path("action_id") int id, Callback<FeedItem> cb);

    /**
     * Same path as getProviders; this overload only adds the referral_code query parameter, and a
     * null code leaves it out.
     */
    @GET("/providers")
    void getProvidersByReferralCode(@Query("referral_code") String referralCode,
                                    Callback<List<Provider>> cb);

    @GET("/providers")
    void getProviders(Callback<List<Provider>> cb);

    @GET("/providers/{providerId}")
    void getProvider(@Path("providerId") int providerId, Callback<Provider> cb);

    @GET("/feed")
    void getFeedItems(Callback<List<FeedItem>> cb);

    @GET("/challenges")
    void getStepChallenges(Callback<StepChallenges> cb);

    @GET("/step_together/challenges")
    void getStepTogetherChallenges(Callback<StepTogetherChallenges> cb);

    @GET("/step_together/invites")
    void getStepTogetherFriends(Callback<List<StepTogetherFriend>> cb);

    /**
     * Unlike the invite actions below, this body is a Gson JsonObject, which the Gson converter
     * writes out as its own JSON tree.
     */
    @POST("/step_together/invites")
    void sendStepTogetherInvite(@Body JsonObject body, Callback<JSONObject> cb);

    /**
     * The cancel, reject, approve and resend actions share one pattern: a PUT on the invite id
     * plus an action segment; the String id is URL-encoded before substitution.
     */
    @PUT("/step_together/invites/{id}/cancel")
    void cancelStepTogetherInvite(@Path("id") String id, @Body JSONObject body, Callback<JSONObject> cb);

    @PUT("/step_together/invites/{id}/reject")
    void rejectStepTogetherInvite(@Path("id") String id, @Body JSONObject body, Callback<JSONObject> cb);

    @PUT("/step_together/invites/{id}/approve")
    void approveStepTogetherInvite(@Path("id") String id, @Body JSONObject body, Callback<JSONObject> cb);

    @PUT("/step_together/invites/{id}/resend")
    void resendStepTogetherInvite(@Path("id") String id, @Body JSONObject body, Callback<JSONObject> cb);

    /**
     * The reply is parsed into the accepted Challenge.
     */
    @POST("/challenges/{challengeId}/accept")
    void postAcceptChallenge(@Path("challengeId") int challengeId,
                             @Body JSONObject jsonObject, Callback<Challenge> cb);

    /**
     * Posts a list of steps to backend
     *
     * @param steps List of steps
     *
     * @param cb Callback informing end of method execution
     */
    @POST("/steps")
    void postSteps(@Body List<Step> steps, Callback<JSONObject> cb);

    @GET("/steps")
    void getSteps(Callback<List<Step>> cb);

    /**
     * The reply uses the same StepChallenges type as the /challenges endpoint.
     */
    @GET("/steps/today")
    void getStepsToday(Callback<StepChallenges> cb);

    /**
     * Pages backwards through daily totals: before is passed through as given and limit caps the
     * number of entries, for example before=X&limit=7; a null before leaves that parameter out.
     */
    @GET("/steps/daily_history")
    void getStepHistory(@Query("before") String before,
                        @Query("limit") int limit,
                        Callback<List<StepHistory>> cb);

    /**
     * The type string is placed in the path, so each banner type is a separate resource.
     */
    @GET("/banners/type/{type}")
    void getBanner(@Path("type") String type, Callback<Banner> cb);

    @POST("/events/{event_id}")
    void postEvent(@Path("event_id") String eventId, @Body Event event,
                   Callback<Event> cb);

    /**
     * The body is declared only as Serializable, so any serializable value can be sent as the
     * response to the feed action.
     */
    @PUT("/feed/actions/{action_id}")
    void sendResponse(@Path("action_id") int id,
                      @Body Serializable response,
                      Callback<JSONObject> cb);

    /**
     * This and the next four methods all PUT to /users/me; they differ only in whether the body is
     * a partial JsonObject or a full User, and whether the reply is read as a User or a
     * JSONObject.
     */
    @PUT("/users/me")
    void updateUserAccountStatus(@Body JsonObject userJson,
                                 Callback<User> cb);

    @PUT("/users/me")
    void updateUserEmail(@Body JsonObject userJson, Callback<User> cb);

    @PUT("/users/me")
    void updateUserLocationEnabled(@Body JsonObject userJson,
                                   Callback<User> cb);

    @PUT("/users/me")
    void updateUser(@Body User user, Callback<User> cb);

    @PUT("/users/me")
    void registerAdjustDevice(@Body User user, Callback<JSONObject> cb);

    @PUT("/users/me/interstitials")
    void putInterstitials(@Body Serializable interstitial, Callback<JSONObject> cb);

    /**
     * return_all=true is fixed in the path string, so every call asks for all locations of the
     * action.
     */
    @GET("/feed/actions/{action_id}/locations?return_all=true")
    void getActionLocations(@Path("action_id") int id, Callback<List<Location>> cb);

    /**
     * Writes modals through /users/me, while getModals below reads them by an explicit userId.
     */
    @PUT("/users/me/modals")
    void putModals(@Body Modal modals, Callback<JSONObject> cb);

    @GET("/users/{userId}/modals")
    void getModals(@Path("userId") int userId, Callback<List<Modal>> cb);

    @GET("/leaderboard/group/last_month")
    void getCommunityLeaderboardLastMonth(@Query("group_id") int groupId, Callback<CommunityLeaderboard> cb);

    /**
     * Pages through the current month's group board; page and per_page are primitive ints, so both
     * are always sent, for example page=1&per_page=20.
     */
    @GET("/leaderboard/group/this_month")
    void getCommunityLeaderboardThisMonth(@Query("group_id") int groupId, @Query("page") int page,
                                          @Query("per_page") int perPage, Callback<CommunityLeaderboard> cb);

    /**
     * A Callback of the raw Response receives the HTTP response without converting its body;
     * resetPassword and logout use the same raw form.
     */
    @POST("/emails/resend_confirmation")
    @Headers({"Content-Length: 0"})
    void resendConfirmation(@Body JSONObject body, Callback<Response> cb);

    @POST("/users/password_reset")
    void resetPassword(@Body User user, Callback<Response> cb);

    /**
     * Shares the /complete pattern with completeSurvey; replying as Object leaves the body as
     * Gson's untyped tree of maps, lists, strings and numbers.
     */
    @POST("/feed/actions/{poll_id}/complete")
    void sendPollData(@Path("poll_id") int actionId, @Body PollVote pollVote, Callback<Object> cb);

    @POST("/feed/actions/{action_id}/complete")
    void completeSurvey(@Path("action_id") int actionId, @Body FeedItem surveyRequest, Callback<Object> cb);

    @GET("/tip_of_the_day")
    void getTipOfTheDay(Callback<DailyTip> cb);

    @GET("/initializer")
    void getInitializer(Callback<Initializer> cb);

    /**
     * Writes to a separate steps_source sub-resource of the current user rather than /users/me
     * itself.
     */
    @PUT("/users/me/steps_source")
    void updateUserFitnessDevice(@Body JsonObject userJson, Callback<User> cb);

    /**
     * The referral code in the path names the person being invited.
     */
    @PUT("/p2p/invite/{referralcode}")
    void inviteFriend(@Path("referralcode") String referralCode, @Body JSONObject jsonObject, Callback<Response> cb);

    /**
     * Cancel, reject and approve share one pattern: a PUT on the friend request id plus an action
     * segment, each sending and getting back a Friend.
     */
    @PUT("/p2p/{id}/cancel")
    void cancelFriendRequest(@Path("id") int id, @Body Friend friend, Callback<Friend> cb);

    @PUT("/p2p/{id}/reject")
    void rejectFriendRequest(@Path("id") int id, @Body Friend friend,  Callback<Friend> cb);

    @PUT("/p2p/{id}/approve")
    void approveFriendRequest(@Path("id") int id, @Body Friend friend,  Callback<Friend> cb);

    @PUT("/invitations/{invitationId}/resend")
    void resendInvitation(@Path("invitationId") int id, @Body JSONObject jsonObject, Callback<Invite> cb);

    @GET("/p2p")
    void getFriends(Callback<List<Friend>> cb);

    /**
     * The status string is placed in the path, so each status is a separate resource.
     */
    @GET("/p2p/status/{status}")
    void getFriendsByStatus(@Path("status") String status, Callback<List<Friend>> cb);

    @GET("/p2p/leaderboard/steps")
    void getLeaderboardSteps(Callback<List<Friend>> cb);

    @POST("/invitations")
    void sendInvite(@Body Invite invite, Callback<Invite> cb);

    @GET("/invitations/{invitationId}")
    void fetchInvitation(@Path("invitationId") int id, Callback<Invite> cb);

    /**
     * Reads the list from /referrals, not /invitations, into Invitation objects, while
     * fetchInvitation returns a single Invite.
     */
    @GET("/referrals")
    void fetchInvitations(Callback<List<Invitation>> cb);

    @PUT("/users/me/password")
    void changePassword(@Body ChangePasswordRequest request, Callback<User> cb);

    /**
     * Registers the push notification token and returns the stored Device.
     */
    @POST("/devices")
    void registerDevice(@Body PushNotificationsToken token, Callback<Device> cb);

    @POST("/purchases")
    void registerPurchase(@Body PurchaseDetails purchaseDetails, Callback<SubscriptionResult> callback);

    @POST("/users")
    void createUser(@Body User user, Callback<User> cb);

    /**
     * The reply is the logged-in User.
     */
    @POST("/login")
    void login(@Body Login login, Callback<User> cb);

    @POST("/logout")
    void logout(@Body JSONObject json, Callback<Response> cb);

    /**
     * The reply reports the outcome of the redemption as a ReferralCodeRedemption.
     */
    @POST("/referral_codes/{code}/redeem")
    void redeemPartnerReferralCode(@Path("code") String code,
                                   @Body JSONObject body,
                                   Callback<ReferralCodeRedemption> cb);

    @GET("/steps/live_status")
    void getFitnessDeviceStatus(Callback<StepsStatus>  cb);

    /**
     * Requests a server-side step sync; the reply is read as a JSONObject.
     */
    @POST("/steps/sync")
    void fitbitSync(@Body JSONObject body, Callback<JSONObject> cb);

    /**
     * Reads one account through a POST with a body object, not a GET.
     */
    @POST("/accounts/{accountId}")
    void getAccount(@Path("accountId") int accountId, @Body JSONObject empty, Callback<Account> cb);

    /**
     * Marks the call-to-action of a feed action as completed.
     */
    @POST("/feed/actions/{action_id}/cta/complete")
    void postActionCTA(@Path("action_id") int actionId, @Body JSONObject body, Callback<JSONObject> cb);
}
