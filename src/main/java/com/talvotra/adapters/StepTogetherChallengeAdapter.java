/*
 * Shows step-together challenges, one row per challenge, choosing each row's layout from the
 * challenge's status string. Until setStepActivity supplies data with a non-null challenge list,
 * the adapter reports a single LOADING_VIEW_TYPE row, so a spinner shows. Row positions index the
 * challenge list directly, with no header or footer offset. getItemCount, getItemViewType and
 * onBindViewHolder all read the same mStepActivity, so replacing it should be followed by
 * notifyDataSetChanged. The in-progress status gets its own holder class; every other status uses
 * StepsTogetherViewHolder with a different layout.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.core.ContentState;
import com.talvotra.holders.ChallengeChartViewHolder;
import com.talvotra.holders.GenericViewHolder;
import com.talvotra.holders.StepDetailFilterViewHolder;
import com.talvotra.holders.StepDetailViewHolder;
import com.talvotra.holders.StepsTogetherChallengeViewHolder;
import com.talvotra.holders.StepsTogetherViewHolder;
import com.talvotra.listener.ManageDevicesListener;
import com.talvotra.listener.StepFriendsListener;
import com.talvotra.models.Account;
import com.talvotra.models.Challenge;
import com.talvotra.models.Friend;
import com.talvotra.models.StepTogetherChallenges;

import java.util.ArrayList;
import java.util.List;

public class StepTogetherChallengeAdapter extends CarrotBaseAdapter {

    /**
     * These are the values getItemViewType returns for known statuses; 0 is reserved for the
     * loading row declared below.
     */
    public final static int FRIENDS_NO_CHALLENGES_VIEW_TYPE = 1;

    public final static int FRIENDS_INVITE_SENT_VIEW_TYPE = 2;

    public final static int FRIENDS_PENDING_RESPONSE_VIEW_TYPE = 3;

    public final static int FRIENDS_STARTS_TOMORROW_VIEW_TYPE = 4;

    public final static int FRIENDS_IN_PROGRESS_VIEW_TYPE = 5;

    public final static int EMPTY_LEADERBOARD_VIEW_TYPE = 6;

    /**
     * Also the fallback for a missing or unrecognised status, so such a challenge shows a spinner
     * instead of its content.
     */
    public final static int LOADING_VIEW_TYPE = 0;

    /**
     * Source of both the row count and each row's data; a null object or a null challenge list
     * means the data is still loading.
     */
    private StepTogetherChallenges mStepActivity;

    private Account mFavouriteAccount;

    private List<Friend> mFriends;

    private StepFriendsListener mStepFriendsListener;

    private ChallengeChartViewHolder.ChallengeChartListener mChallengeChartListener;

    private ManageDevicesListener mManageDevicesListener;

    private StepDetailViewHolder.CountDownTimerFinishListener mCountDownTimerFinishListener;

    private StepDetailFilterViewHolder.StepDetailListener mStepDetailListener;

    public StepTogetherChallengeAdapter(Context context) {
        super(context);
    }

    /**
     * Marks the content state as having results whether or not the given object holds any
     * challenges.
     */
    public void setStepActivity(StepTogetherChallenges stepActivity) {
        mStepActivity = stepActivity;

        setContentState(ContentState.HAS_RESULTS);
    }

    public void setFavouriteAccount(Account account) {
        mFavouriteAccount = account;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case LOADING_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_progress, parent, false);
                viewHolder = new GenericViewHolder(view);
                break;
            case FRIENDS_NO_CHALLENGES_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_together_no_challenge, parent, false);
                viewHolder = new StepsTogetherViewHolder(mContext, view);
                break;
            case FRIENDS_INVITE_SENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_together_invite_sent, parent, false);
                viewHolder = new StepsTogetherViewHolder(mContext, view);
                break;
            case FRIENDS_PENDING_RESPONSE_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_together_pending_response, parent, false);
                viewHolder = new StepsTogetherViewHolder(mContext, view);
                break;
            case FRIENDS_STARTS_TOMORROW_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_together_starts_tomorrow, parent, false);
                viewHolder = new StepsTogetherViewHolder(mContext, view);
                break;
            case FRIENDS_IN_PROGRESS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_together_in_challenge_main, parent, false);
                viewHolder = new StepsTogetherChallengeViewHolder(mContext, view);
                break;
            case EMPTY_LEADERBOARD_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_together_empty_leaderboard, parent, false);
                viewHolder = new StepsTogetherViewHolder(mContext, view);
                break;

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StepsTogetherViewHolder stepsTogetherView;
        StepsTogetherChallengeViewHolder inProgressView;
        int viewType = getItemViewType(position);

        // Skips binding while data is absent, which covers the single loading row that
        // getItemCount reports.
        if (mStepActivity == null || mStepActivity.getChallenges() == null) {
            return;
        }

        switch (viewType) {
            // Returns before the sponsor step at the end, which expects a StepsTogetherViewHolder.
            case LOADING_VIEW_TYPE:
                // Nothing to update,  just display progress.
                return;
            case FRIENDS_NO_CHALLENGES_VIEW_TYPE:
                stepsTogetherView = (StepsTogetherViewHolder) holder;
                stepsTogetherView.updateSponsorImage(mStepActivity.getSponsorLogo());
                stepsTogetherView.updateViewComponents(mStepActivity.getChallenges().get(position));
            case FRIENDS_INVITE_SENT_VIEW_TYPE:
                stepsTogetherView = (StepsTogetherViewHolder)holder;
                stepsTogetherView.updateViewComponents(mStepActivity.getChallenges().get(position));
            case FRIENDS_PENDING_RESPONSE_VIEW_TYPE:
                StepsTogetherViewHolder pendingResponseViewHolder = (StepsTogetherViewHolder) holder;
                pendingResponseViewHolder.updateViewComponents(mStepActivity.getChallenges().get(position));
            case FRIENDS_STARTS_TOMORROW_VIEW_TYPE:
                stepsTogetherView = (StepsTogetherViewHolder)holder;
                stepsTogetherView.updateViewComponents(mStepActivity.getChallenges().get(position));
            case EMPTY_LEADERBOARD_VIEW_TYPE:
                stepsTogetherView = (StepsTogetherViewHolder)holder;
                stepsTogetherView.updateViewComponents(mStepActivity.getChallenges().get(position));
                break;
            // Returns early so the sponsor step, which expects a StepsTogetherViewHolder, never
            // runs on the in-progress holder.
            case FRIENDS_IN_PROGRESS_VIEW_TYPE:
                inProgressView = (StepsTogetherChallengeViewHolder)holder;
                inProgressView.updateViewComponents(mStepActivity.getChallenges().get(position));
                return;
        }
        // Reached by the rows that use StepsTogetherViewHolder once the switch breaks. The sponsor
        // image is set only when a logo is present.
        if(mStepActivity.getSponsorLogo() != null){
            stepsTogetherView = (StepsTogetherViewHolder)holder;
            stepsTogetherView.updateSponsorImage(mStepActivity.getSponsorLogo());
        }
    }

    @Override
    public int getItemCount() {
        // Reports one placeholder row while loading. An empty challenge list gives zero rows
        // rather than the loading row.
        if(mStepActivity != null && mStepActivity.getChallenges() != null){
            return mStepActivity.getChallenges().size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = LOADING_VIEW_TYPE;
        Challenge challenge;

        if (mStepActivity != null && mStepActivity.getChallenges() != null) {
            // List.get throws for a position past the end, so this position range must match the
            // count that getItemCount takes from the same list.
            challenge = mStepActivity.getChallenges().get(position);
            // Status matching is exact and case-sensitive; any other value, or none, keeps the loading type.
            switch (challenge.getStatus() == null ? "" : challenge.getStatus()) {
                case "no_challenge":
                    viewType = FRIENDS_NO_CHALLENGES_VIEW_TYPE;
                    break;
                case "invite_sent":
                    viewType = FRIENDS_INVITE_SENT_VIEW_TYPE;
                    break;
                case "pending_invite":
                    viewType = FRIENDS_PENDING_RESPONSE_VIEW_TYPE;
                    break;
                case "starts_tomorrow":
                    viewType = FRIENDS_STARTS_TOMORROW_VIEW_TYPE;
                    break;
                case "in_progress":
                    viewType = FRIENDS_IN_PROGRESS_VIEW_TYPE;
                    break;
                case "no_friends":
                    viewType = EMPTY_LEADERBOARD_VIEW_TYPE;
                    break;
            }
        }

        return viewType;
    }

    private List<Integer> getViewTypes() {
        List<Integer> viewTypes = new ArrayList<>();
        return viewTypes;
    }

    private boolean isStepCountingEnabled() {
        return true;
    }

    public void setFriends(List<Friend> friends) {
        mFriends = friends;
    }
}
