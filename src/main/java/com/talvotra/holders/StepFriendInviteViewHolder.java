/*
 * Shows a placeholder card for the friend-steps list, with an icon, a title, a description and an
 * invite button, and passes button clicks to a StepFriendsListener. Both constructors bind the
 * views through ButterKnife.inject before anything touches them. The four-argument constructor
 * also records a view type and starts the card on a light gray background. updateViewComponents
 * later sets texts, icon and background for a status string. The view type is only stored here and
 * exposed through its getter and setter.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.talvotra.listener.StepFriendsListener;

public class StepFriendInviteViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.no_friends_content)
    LinearLayout mContent;
    @InjectView(R.id.txt_title)
    CarrotTextView mTitle;
    @InjectView(R.id.txt_description)
    CarrotTextView mDescription;
    @InjectView(R.id.no_friends_icon)
    ImageView mIcon;
    @InjectView(R.id.btn_invite_friends)
    @Optional
    CarrotButton mInviteFriends;
    /**
     * Resolves the string resources used in updateViewComponents.
     */
    private Context mContext;
    private String mViewType, mStatus;
    /**
     * May be null; both click handlers check it and then do nothing.
     */
    private final StepFriendsListener mStepFriendsListener;

    public StepFriendInviteViewHolder(final Context context, final View itemView, final StepFriendsListener stepFriendsListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mContext = context;
        mStepFriendsListener = stepFriendsListener;
    }

    public StepFriendInviteViewHolder(final Context context, final View itemView, final StepFriendsListener stepFriendsListener, String viewType) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mContext = context;
        mStepFriendsListener = stepFriendsListener;
        mViewType = viewType;
        // Must come after inject, because mContent is null until the views are bound.
        mContent.setBackgroundResource(R.color.light_gray);
    }

    /**
     * Reached through the debounced listener attached at inject, so quick repeat taps are dropped.
     */
    @OnClick(R.id.btn_invite_friends)
    public void onClickInviteFriendsToStep() {
        if (mStepFriendsListener != null) {
            mStepFriendsListener.onClickInviteFriendsToStep();
        }
    }

    @OnClick(R.id.btn_pending_invites)
    public void onClickSeePendingInvites() {
        if (mStepFriendsListener != null) {
            mStepFriendsListener.onClickShowPendingFriends();
        }
    }

    public String getViewType() {
        return mViewType;
    }

    public void setViewType(String viewType) {
        mViewType = viewType;
    }

    /**
     * Stores the status and restyles the card for it. The status must be non-null, because a
     * switch on a null String throws NullPointerException. Any status other than the two cases
     * only updates mStatus.
     */
    public void updateViewComponents(final String status) {
        mStatus = status;
        switch (mStatus) {
            // "connected" leaves the invite button as it is and puts the card on a white
            // background.
            case "connected":
                mIcon.setVisibility(View.VISIBLE);
                mIcon.setImageResource(R.drawable.ic_no_friends);
                mTitle.setText(mContext.getString(R.string.no_friends_accepted));
                mDescription.setText(mContext.getString(R.string.leaderboard_subtitle));
                mContent.setBackgroundResource(R.color.white);
                break;
            // "requested" also relabels the invite button and makes it visible, and puts the card
            // back on light gray.
            case "requested":
                mIcon.setVisibility(View.VISIBLE);
                mIcon.setImageResource(R.drawable.ic_no_friends);
                mTitle.setText(mContext.getString(R.string.no_friends_accepted));
                mDescription.setText(mContext.getString(R.string.leaderboard_subtitle));
                mInviteFriends.setText(mContext.getString(R.string.invite_more_friends_btn));
                mInviteFriends.setVisibility(View.VISIBLE);
                mContent.setBackgroundResource(R.color.light_gray);
                break;
        }
    }
}
