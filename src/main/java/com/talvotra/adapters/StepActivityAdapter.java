/*
 * Feeds a RecyclerView with the rows of a steps screen. The step section is built from
 * StepChallenges, and the friends section is built from the first StepTogetherChallenges
 * challenge. getViewTypes rebuilds the ordered list of row types from the stored fields on every
 * call, and getItemCount and getItemViewType both read it while the content state is HAS_RESULTS.
 * In SHOW_AUTH a single authorization row is shown instead. onCreateViewHolder hands the stored
 * listeners, subscription and multiplier to each new holder. onBindViewHolder fills it from the
 * same data, finding a challenge's list index by subtracting the rows counted before it.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.core.ContentState;
import com.talvotra.holders.ChallengeChartViewHolder;
import com.talvotra.holders.ComingSoonViewHolder;
import com.talvotra.holders.GenericViewHolder;
import com.talvotra.holders.ManageDevicesViewHolder;
import com.talvotra.holders.StepAuthorizationViewHolder;
import com.talvotra.holders.StepDetailFilterViewHolder;
import com.talvotra.holders.StepDetailPlusViewHolder;
import com.talvotra.holders.StepDetailViewHolder;
import com.talvotra.holders.StepSponsorViewHolder;
import com.talvotra.holders.StepsTakenViewHolder;
import com.talvotra.holders.StepsTogetherChallengeViewHolder;
import com.talvotra.holders.StepsTogetherViewHolder;
import com.talvotra.holders.StreaksViewHolder;
import com.talvotra.listener.ManageDevicesListener;
import com.talvotra.listener.StepFriendsListener;
import com.talvotra.models.Account;
import com.talvotra.models.Challenge;
import com.talvotra.models.Friend;
import com.talvotra.models.StepChallenges;
import com.talvotra.models.StepTogetherChallenges;
import com.talvotra.models.StreaksContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the screen data given through the setters and turns it into row types; the content state
 * comes from CarrotBaseAdapter, and both data setters switch it to HAS_RESULTS.
 */
public class StepActivityAdapter extends CarrotBaseAdapter {

    /**
     * Row type ids returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder, so each must stay distinct; none is 0, the value getItemViewType returns
     * outside the HAS_RESULTS and SHOW_AUTH states.
     */
    public static final int STEP_ACTIONS_VIEW_TYPE = 1;
    public static final int STEPS_TAKEN_VIEW_TYPE = 2;
    public static final int GOAL_VIEW_TYPE = 3;
    public static final int STEP_DETAILS_VIEW_TYPE = 4;
    public static final int COMING_SOON_VIEW_TYPE = 5;
    public static final int CHALLENGE_TITLE_VIEW_TYPE = 6;
    public static final int CHALLENGE_CHART_VIEW_TYPE = 7;
    public static final int MANAGE_DEVICES_VIEW_TYPE = 8;
    public static final int STEPS_SPONSOR_VIEW_TYPE = 9;
    public static final int CHALLENGE_PROGRESS_VIEW_TYPE = 15;
    public static final int NO_CHALLENGES_VIEW_TYPE = 16;
    public static final int STEPS_BANNER_VIEW_TYPE = 17;
    public static final int STEP_STREAKS_VIEW_TYPE = 18;
    public static final int FRIENDS_NO_CHALLENGES_VIEW_TYPE = 19;
    public static final int FRIENDS_INVITE_SENT_VIEW_TYPE = 20;
    public static final int FRIENDS_PENDING_RESPONSE_VIEW_TYPE = 21;
    public static final int FRIENDS_STARTS_TOMORROW_VIEW_TYPE = 22;
    public static final int FRIENDS_IN_PROGRESS_VIEW_TYPE = 23;
    public static final int EMPTY_LEADERBOARD_VIEW_TYPE = 24;
    public static final int STEP_AUTH_VIEW_TYPE = 25;
    public static final int STEP_DETAILS_PLUS_VIEW_TYPE = 26;

    /**
     * Source of the step section; when null, getViewTypes skips that whole section and the banner,
     * challenge and step counting checks below all report false.
     */
    private StepChallenges mStepChallenges;
    /**
     * Source of the friends section; only its first challenge is read, both to choose the row type
     * and to bind it.
     */
    private StepTogetherChallenges mStepTogether;
    /**
     * When set while step counting is on, adds a streak row after the detail row, which also moves
     * every challenge row down by one position.
     */
    private StreaksContent mStreaks;
    private Account mFavouriteAccount;
    /**
     * Listeners are passed to holders in onCreateViewHolder, so a holder keeps whichever listener
     * was stored at the moment it was created.
     */
    private StepDetailViewHolder.CountDownTimerFinishListener mCountDownTimerFinishListener;
    private StepDetailPlusViewHolder.CountDownTimerFinishListener mCountDownTimerPlusFinishListener;
    private ChallengeChartViewHolder.ChallengeChartListener mChallengeChartListener;
    private StepDetailFilterViewHolder.StepDetailListener mStepDetailListener;
    private ManageDevicesListener mManageDevicesListener;
    private StepFriendsListener mStepFriendsListener;
    private List<Friend> mFriends;
    /**
     * Multiplier for the plus detail row, written by defineMultiplier while getViewTypes runs and
     * read when that row's holder is created; it stays 0 until a subscription names one.
     */
    private int mMultiplier;
    /**
     * Count of rows ahead of the first challenge row when step counting is off; the banner variant
     * is one higher for the banner row.
     */
    public static int ENTRY_CHALLENGES_TOTAL = 3;
    public static int ENTRY_CHALLENGES_TOTAL_WITH_BANNER = 4;
    /**
     * A non-empty value switches the detail row to the plus variant and feeds defineMultiplier; it
     * is also handed to most friends-row holders at creation.
     */
    private String mActiveSubscription;



    public StepActivityAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the step data and marks results available; the row list is recomputed from it on the
     * next count or type query.
     */
    public void setStepActivity(StepChallenges stepChallenges) {
        mStepChallenges = stepChallenges;
        setContentState(ContentState.HAS_RESULTS);
    }

    public void setFavouriteAccount(Account favouriteAccount) {
        mFavouriteAccount = favouriteAccount;
    }

    /**
     * Call this before the rows are laid out, since both detail holders capture their listener at
     * creation; the plus wrapper forwards to the listener passed here, so that listener must be
     * non-null by the time a plus countdown finishes.
     */
    public void setCountDownTimerFinishListener(final StepDetailViewHolder.CountDownTimerFinishListener countDownTimerFinishListener) {
        mCountDownTimerFinishListener = countDownTimerFinishListener;
        // The plus row's countdown ends the same way.
        mCountDownTimerPlusFinishListener = new StepDetailPlusViewHolder.CountDownTimerFinishListener() {
            @Override
            public void onFinished() {
                countDownTimerFinishListener.onFinished();
            }
        };
    }

    public void setChallengeChartListener(final ChallengeChartViewHolder.ChallengeChartListener challengeChartListener) {
        mChallengeChartListener = challengeChartListener;
    }

    public void setStepDetailListener(final StepDetailFilterViewHolder.StepDetailListener stepDetailListener) {
        mStepDetailListener = stepDetailListener;
    }

    public void setManageDevicesListener(final ManageDevicesListener manageDevicesListener) {
        mManageDevicesListener = manageDevicesListener;
    }

    public void setStepFriendsListener(final StepFriendsListener stepFriendsListener) {
        mStepFriendsListener = stepFriendsListener;
    }


    /**
     * Maps each row type to a layout and holder. RecyclerView asks getItemViewType before creating
     * a holder, so getViewTypes has already set mMultiplier when a plus row is built here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case STEP_ACTIONS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_actions_item, parent, false);
                viewHolder = new StepDetailFilterViewHolder(mContext, view, mStepDetailListener);
                break;
            case STEPS_TAKEN_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.steps_taken_today, parent, false);
                viewHolder = new StepsTakenViewHolder(mContext, view);
                break;
            case STEP_DETAILS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_detail_list_item, parent, false);
                viewHolder = new StepDetailViewHolder(mContext, view, mCountDownTimerFinishListener);
                break;
            case COMING_SOON_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.coming_soon_list_item, parent, false);
                viewHolder = new ComingSoonViewHolder(view);
                break;
            case CHALLENGE_TITLE_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.challenge_title_item_view, parent, false);
                viewHolder = new GenericViewHolder(view);
                break;
            case CHALLENGE_CHART_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.challenge_chart_item_view, parent, false);
                viewHolder = new ChallengeChartViewHolder(mContext, view, mChallengeChartListener);
                break;
            case NO_CHALLENGES_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.no_challenges_available_item, parent, false);
                viewHolder = new GenericViewHolder(view);
                break;
            case MANAGE_DEVICES_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.manage_devices_list_item, parent, false);
                viewHolder = new ManageDevicesViewHolder(mContext, view, mManageDevicesListener);
                break;
            // Sponsor and banner rows share one layout and holder class; only the image bound in
            // onBindViewHolder differs between them.
            case STEPS_SPONSOR_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_detail_sponsor_list_item, parent, false);
                viewHolder = new StepSponsorViewHolder(mContext, view);
                break;
            case STEPS_BANNER_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_detail_sponsor_list_item, parent, false);
                viewHolder = new StepSponsorViewHolder(mContext, view);
                break;
            case CHALLENGE_PROGRESS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.challenge_accept_item_view, parent, false);
                viewHolder = new ChallengeChartViewHolder(mContext, view, mChallengeChartListener);
                break;
            case STEP_STREAKS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_streaks_item, parent, false);
                viewHolder = new StreaksViewHolder(mContext, view);
                break;
            case FRIENDS_NO_CHALLENGES_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_together_no_challenge, parent, false);
                // The subscription is passed once here at creation; binding does not pass it
                // again, so a later setActiveSubscription does not reach this holder.
                viewHolder = new StepsTogetherViewHolder(mContext, view, mActiveSubscription);
                break;
            case EMPTY_LEADERBOARD_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_together_empty_leaderboard, parent, false);
                // The empty leaderboard holder is built without the subscription, unlike the other
                // friends rows.
                viewHolder = new StepsTogetherViewHolder(mContext, view);
                break;
            case FRIENDS_INVITE_SENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_together_invite_sent, parent, false);
                viewHolder = new StepsTogetherViewHolder(mContext, view,mActiveSubscription);
                break;
            case FRIENDS_PENDING_RESPONSE_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_together_pending_response, parent, false);
                viewHolder = new StepsTogetherViewHolder(mContext, view,mActiveSubscription);
                break;
            case FRIENDS_STARTS_TOMORROW_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_together_starts_tomorrow, parent, false);
                viewHolder = new StepsTogetherViewHolder(mContext, view,mActiveSubscription);
                break;
            case FRIENDS_IN_PROGRESS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_together_in_challenge_main, parent, false);
                viewHolder = new StepsTogetherChallengeViewHolder(mContext, view,mActiveSubscription);
                break;
            case STEP_AUTH_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_home_step_auth, parent, false);
                viewHolder = new StepAuthorizationViewHolder(mContext, view);
                break;
            // Receives the multiplier current at creation time, not at bind time.
            case STEP_DETAILS_PLUS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_detail_list_item_plus, parent, false);
                viewHolder = new StepDetailPlusViewHolder(mContext, view, mCountDownTimerPlusFinishListener, mMultiplier);
                break;
        }

        return viewHolder;
    }


    /**
     * Binds by the type at this position, casting to the holder onCreateViewHolder made for that
     * type. Step rows read mStepChallenges and friends rows read the first challenge of
     * mStepTogether; getViewTypes lists each kind only when its data is non-null and, for friends,
     * non-empty.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StepsTakenViewHolder rewardsProgramItemHolder;
        StepDetailViewHolder detailViewHolder;
        StepDetailPlusViewHolder detailViewHolderPlus;
        StepDetailFilterViewHolder filterViewHolder;
        ComingSoonViewHolder comingSoonItemHolder;
        ChallengeChartViewHolder challengeChartItemHolder;
        StepSponsorViewHolder stepSponsorViewHolder;
        StreaksViewHolder streaksViewHolder;
        ManageDevicesViewHolder manageDevicesViewHolder;
        StepsTogetherViewHolder stepsTogetherViewHolder;

        Challenge challenge;
        int viewType = getItemViewType(position);
        switch (viewType) {
            case STEP_ACTIONS_VIEW_TYPE:
                filterViewHolder = (StepDetailFilterViewHolder) viewHolder;
                filterViewHolder.updateViewComponents(mStepChallenges.getDailyChallenge());
                break;
            case STEP_DETAILS_PLUS_VIEW_TYPE:
                detailViewHolderPlus = (StepDetailPlusViewHolder) viewHolder;
                detailViewHolderPlus.setFavouriteAccount(mFavouriteAccount);
                detailViewHolderPlus.updateViewComponentsPlus(2, mStepChallenges.getDailyChallenge());

                break;
            case STEPS_TAKEN_VIEW_TYPE:
                rewardsProgramItemHolder = (StepsTakenViewHolder) viewHolder;
                rewardsProgramItemHolder.updateViewComponents(0, mStepChallenges.getDailyChallenge());
                break;
            case STEP_DETAILS_VIEW_TYPE:
                detailViewHolder = (StepDetailViewHolder) viewHolder;
                detailViewHolder.setFavouriteAccount(mFavouriteAccount);
                detailViewHolder.updateViewComponents(2, mStepChallenges.getDailyChallenge());
                break;
            case MANAGE_DEVICES_VIEW_TYPE:
                manageDevicesViewHolder = (ManageDevicesViewHolder) viewHolder;
                // Leaves the description as inflated or last bound unless both the status and its
                // source are present.
                if (mStepChallenges.getStatus() != null && mStepChallenges.getStatus().getSource() != null)
                    manageDevicesViewHolder.updateDescriptionWithStepsStatus(mStepChallenges.getStatus());
                break;

            case CHALLENGE_CHART_VIEW_TYPE:
                // diff is the count of rows before the first challenge row: the actions row, steps
                // taken, an optional banner and the title, plus the step details row and any
                // streak row when step counting is on. For example, with step counting, no banner
                // and no streaks diff is 4, so position 5 binds challenge index 1. Any row added
                // ahead of the challenges in getViewTypes must also be counted here.
                int diff = isBannerEnabled() ? ENTRY_CHALLENGES_TOTAL_WITH_BANNER : ENTRY_CHALLENGES_TOTAL;
                if (isStepCountingEnabled())
                    diff += mStreaks != null ? 2 : 1;

                challenge = mStepChallenges.getChallenges().get(position - diff);

                challengeChartItemHolder = (ChallengeChartViewHolder) viewHolder;
                challengeChartItemHolder.updateDescription(mFavouriteAccount,challenge);
                challengeChartItemHolder.updateImageForDailyChallenge(mStepChallenges);
                break;
            case COMING_SOON_VIEW_TYPE:
                comingSoonItemHolder = (ComingSoonViewHolder) viewHolder;
                String description;

                if (isStepCountingEnabled())
                    description = mContext.getResources().getString(R.string.step_coming_soon_no_challenges_description);
                else
                    description = mContext.getResources().getString(R.string.step_coming_soon_description);

                comingSoonItemHolder.updateDescription(description);
                break;

            case STEPS_SPONSOR_VIEW_TYPE:
                stepSponsorViewHolder = (StepSponsorViewHolder) viewHolder;
                stepSponsorViewHolder.updateImageForDailyChallenge(mStepChallenges.getSponsorLogo());
                break;
            case STEPS_BANNER_VIEW_TYPE:
                stepSponsorViewHolder = (StepSponsorViewHolder) viewHolder;
                stepSponsorViewHolder.updateImageForDailyChallenge(mStepChallenges.getBanner());
                break;
            case CHALLENGE_PROGRESS_VIEW_TYPE:

                // Same offset as the chart case, since both kinds share one run of rows. For
                // example, with a banner, step counting and streaks, entries is 4 + 2 = 6:
                // actions, steps taken, detail, streaks, banner and title take positions 0 to 5,
                // so position 7 binds challenge index 1.
                int entries = isBannerEnabled() ? ENTRY_CHALLENGES_TOTAL_WITH_BANNER : ENTRY_CHALLENGES_TOTAL;
                if (isStepCountingEnabled())
                    entries += mStreaks != null ? 2 : 1;

                challenge = mStepChallenges.getChallenges().get(position - entries);

                challengeChartItemHolder = (ChallengeChartViewHolder) viewHolder;
                challengeChartItemHolder.updateDescription(mFavouriteAccount,challenge);
                challengeChartItemHolder.updateImageForDailyChallenge(mStepChallenges);
                break;
            case STEP_STREAKS_VIEW_TYPE:
                streaksViewHolder = (StreaksViewHolder) viewHolder;
                // Without streak data the holder is left as inflated or as last bound.
                if (mStreaks != null)
                    streaksViewHolder.updateComponents(mStreaks);
                break;
            case FRIENDS_NO_CHALLENGES_VIEW_TYPE:
                stepsTogetherViewHolder = (StepsTogetherViewHolder) viewHolder;
                stepsTogetherViewHolder.updateSponsorImage(mStepTogether.getSponsorLogo());
                stepsTogetherViewHolder.updateViewComponents(mStepTogether.getChallenges().get(0));
                updateFriendsLogo(stepsTogetherViewHolder);
                break;
            case FRIENDS_STARTS_TOMORROW_VIEW_TYPE:
                stepsTogetherViewHolder = (StepsTogetherViewHolder) viewHolder;
                stepsTogetherViewHolder.updateViewComponents(mStepTogether.getChallenges().get(0));
                updateFriendsLogo(stepsTogetherViewHolder);
                // falls through
            case EMPTY_LEADERBOARD_VIEW_TYPE:
                stepsTogetherViewHolder = (StepsTogetherViewHolder) viewHolder;
                stepsTogetherViewHolder.updateViewComponents(mStepTogether.getChallenges().get(0));
                updateFriendsLogo(stepsTogetherViewHolder);
                break;
            case FRIENDS_INVITE_SENT_VIEW_TYPE:
                stepsTogetherViewHolder = (StepsTogetherViewHolder) viewHolder;
                stepsTogetherViewHolder.updateViewComponents(mStepTogether.getChallenges().get(0));
                updateFriendsLogo(stepsTogetherViewHolder);
                break;
            case FRIENDS_PENDING_RESPONSE_VIEW_TYPE:
                stepsTogetherViewHolder = (StepsTogetherViewHolder) viewHolder;
                stepsTogetherViewHolder.updateViewComponents(mStepTogether.getChallenges().get(0));
                updateFriendsLogo(stepsTogetherViewHolder);
                break;
            case FRIENDS_IN_PROGRESS_VIEW_TYPE:
                // The in-progress row uses its own holder type and gets no sponsor logo.
                StepsTogetherChallengeViewHolder stepsTogetherChallengeViewHolder = (StepsTogetherChallengeViewHolder) viewHolder;
                stepsTogetherChallengeViewHolder.updateViewComponents(mStepTogether.getChallenges().get(0));
                break;
        }
    }

    /**
     * Sets the friends sponsor image only when a logo is present; otherwise the holder's image is
     * left untouched.
     */
    private void updateFriendsLogo(StepsTogetherViewHolder stepsTogetherViewHolder) {
        if(mStepTogether.getSponsorLogo()!=null)
            stepsTogetherViewHolder.updateSponsorImage(mStepTogether.getSponsorLogo());
    }


    /**
     * The count follows the content state: the full row list for HAS_RESULTS, one authorization
     * row for SHOW_AUTH and none otherwise, matching what getItemViewType returns for each state.
     */
    @Override
    public int getItemCount() {
        int count;
        switch (mContentState) {
            case HAS_RESULTS:
                count = getViewTypes().size();
                break;
            case SHOW_AUTH:
                count = 1;
                break;
            default:
                count = 0;
        }
        return count;
    }

    /**
     * Rebuilds the row list on each call and reads the type at position, so the result reflects
     * the current fields; position must be below the count getItemCount returned from the same
     * data.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        switch (getContentState()) {
            case HAS_RESULTS:
                List<Integer> viewTypes = getViewTypes();
                viewType = viewTypes.get(position);
                break;
            case SHOW_AUTH:
                viewType = STEP_AUTH_VIEW_TYPE;
                break;
            default:
                viewType = 0;
        }
        return viewType;
    }


    /**
     * Builds the ordered row types: the step section from mStepChallenges, then the friends
     * section from mStepTogether, or a lone authorization row when both are absent. The order here
     * fixes the offsets onBindViewHolder subtracts for challenge rows. As a side effect it sets
     * mMultiplier when a subscription is active.
     */
    private List<Integer> getViewTypes() {
        List<Integer> types = new ArrayList<>();
        if (mStepChallenges != null) {
            // With neither challenges nor a step goal, a coming-soon row takes the place of the
            // actions row.
            if (!isChallengeEnabled() && !isStepCountingEnabled()) {
                types.add(COMING_SOON_VIEW_TYPE);
            } else {
                types.add(STEP_ACTIONS_VIEW_TYPE);
            }

            types.add(STEPS_TAKEN_VIEW_TYPE);

            if (isStepCountingEnabled()) {
                // An active, non-empty subscription picks the plus detail row and sets its
                // multiplier first, so the value is ready before that holder is created.
                if(mActiveSubscription!=null && !mActiveSubscription.isEmpty()) {
                    defineMultiplier(mActiveSubscription);
                    types.add(STEP_DETAILS_PLUS_VIEW_TYPE);
                }else {
                    types.add(STEP_DETAILS_VIEW_TYPE);
                }
                if (mStreaks != null)
                    types.add(STEP_STREAKS_VIEW_TYPE);
            }

            if (isBannerEnabled()) {
                types.add(STEPS_BANNER_VIEW_TYPE);
            }

            // The title row is shown only when at least one challenge row follows it.
            if (isChallengeEnabled() && mStepChallenges.getChallenges().size() > 0) {
                types.add(CHALLENGE_TITLE_VIEW_TYPE);
            }

            // Adds exactly one row per list element, null entries included, so a position minus
            // the leading row count is a valid index into the challenge list. Only a status of
            // started gives a chart row; null, pending and any other status give a progress row.
            if (isChallengeEnabled()) {
                for (int i = 0; i < mStepChallenges.getChallenges().size(); i++) {
                    if(mStepChallenges.getChallenges().get(i)!=null && mStepChallenges.getChallenges().get(i).getStatus() == null) {
                        types.add(CHALLENGE_PROGRESS_VIEW_TYPE);
                    } else if (mStepChallenges.getChallenges().get(i)!=null && mStepChallenges.getChallenges().get(i).getStatus().equals("started")) {
                        types.add(CHALLENGE_CHART_VIEW_TYPE);
                    } else if (mStepChallenges.getChallenges().get(i)!=null && mStepChallenges.getChallenges().get(i).getStatus().equals("pending")) {
                        types.add(CHALLENGE_PROGRESS_VIEW_TYPE);
                    } else
                        types.add(CHALLENGE_PROGRESS_VIEW_TYPE);
                }
            }
        } else if(mStepTogether == null) {
            // With no step data and no friends data, the whole list is a single authorization row.
            types.add(STEP_AUTH_VIEW_TYPE);
        }

        // Friends rows are appended after any step rows and depend only on the status of the first
        // challenge.
        if(mStepTogether != null && mStepTogether.getChallenges() != null && mStepTogether.getChallenges().size() > 0){
            types.add(CHALLENGE_TITLE_VIEW_TYPE);

            // A null status for the first challenge is treated as an unlisted status.
            String challengeStatus = mStepTogether.getChallenges().get(0).getStatus();

            // A status outside these six cases adds nothing here, leaving only the title row for
            // this section.
            switch (challengeStatus == null ? "" : challengeStatus){
                case "no_friends":
                    types.add(EMPTY_LEADERBOARD_VIEW_TYPE);
                    break;

                case "no_challenge":
                    types.add(FRIENDS_NO_CHALLENGES_VIEW_TYPE);
                    break;

                case "invite_sent":
                    types.add(FRIENDS_INVITE_SENT_VIEW_TYPE);
                    break;

                case "pending_invite":
                    types.add(FRIENDS_PENDING_RESPONSE_VIEW_TYPE);
                    break;

                case "starts_tomorrow":
                    types.add(FRIENDS_STARTS_TOMORROW_VIEW_TYPE);
                    break;

                case "in_progress":
                    types.add(FRIENDS_IN_PROGRESS_VIEW_TYPE);
                    break;
            }
        }


        return types;
    }



    /**
     * Later checks win: a value containing both 5x and 2x gives 2, while one containing only 10x
     * gives 10. With none of the three, mMultiplier keeps its previous value, which is 0 until one
     * is set.
     */
    private void defineMultiplier(String activeSubscription) {
        if(activeSubscription!=null) {
            if (activeSubscription.contains("10x"))
                mMultiplier = 10;
            if (activeSubscription.contains("5x"))
                mMultiplier = 5;
            if (activeSubscription.contains("2x"))
                mMultiplier = 2;
        }


    }

    /**
     * A banner row is listed, and counted in the challenge offset, only when the step data has a
     * banner.
     */
    private boolean isBannerEnabled() {
        return mStepChallenges != null && mStepChallenges.getBanner() != null;
    }

    /**
     * True only for a non-empty challenge list, so the title and challenge rows never appear for
     * an empty one.
     */
    private boolean isChallengeEnabled() {
        return mStepChallenges != null && mStepChallenges.getChallenges() != null && !mStepChallenges.getChallenges().isEmpty();
    }

    private boolean isStepCountingEnabled() {
        // Step counting requires a daily challenge that has a step goal. It gates the detail and
        // streak rows and the challenge rows' offset.
        return mStepChallenges != null && mStepChallenges.getDailyChallenge() != null && mStepChallenges.getDailyChallenge().getStepGoal() != null;
    }

    private boolean isStepSponsorEnabled() {
        return mStepChallenges != null && mStepChallenges.getSponsorLogo() != null;
    }


    public void setFriends(List<Friend> friends) {
        mFriends = friends;
    }

    /**
     * Decides whether a streak row is listed and adds one to the challenge offset in
     * onBindViewHolder; both read this field at the time they run.
     */
    public void setStreaks(StreaksContent streaks) {
        mStreaks = streaks;
    }

    /**
     * Marks results available even when no step data is set, in which case getViewTypes lists only
     * the friends section.
     */
    public void setStepTogetherActivity(StepTogetherChallenges stepTogetherChallenges) {
        mStepTogether = stepTogetherChallenges;
        setContentState(ContentState.HAS_RESULTS);
    }

    public String getActiveSubscription() {
        return mActiveSubscription;
    }

    /**
     * Read when rows are listed and when friends and plus holders are created; holders already
     * created keep the value they were given.
     */
    public void setActiveSubscription(String activeSubscription) {
        mActiveSubscription = activeSubscription;
    }


}
