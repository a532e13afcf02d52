/*
 * Shows one pending friend request row and passes the user's accept or reject tap to a
 * StepFriendsListener with the friend's id. The adapter calls updateComponents with a Friend,
 * which stores it as the current item and switches the buttons by request direction. The click
 * handlers later read that stored friend, so a tap before any friend is bound does nothing.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.talvotra.listener.StepFriendsListener;
import com.talvotra.models.Friend;

public class PendingFriendItemViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.name)
    CarrotTextView mName;

    @InjectView(R.id.status)
    CarrotTextView mStatus;

    @InjectView(R.id.btn_friend_accept)
    CarrotButton mAcceptBtn;

    @InjectView(R.id.btn_friend_reject)
    CarrotButton mRejectBtn;

    private Friend mFriend;
    private final StepFriendsListener mStepFriendsListener;
    private Context mContext;
    private final CharSequence mRejectLabel;

    public PendingFriendItemViewHolder(Context context, View itemView, StepFriendsListener stepFriendsListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        // Captures the reject button's label from the layout once, so it can be restored when a
        // recycled row that showed the cancel label is rebound to an incoming request.
        mRejectLabel = mRejectBtn.getText();

        this.mContext = context;
        mStepFriendsListener = stepFriendsListener;
    }

    public void updateComponents(Friend friend) {
        mFriend = friend;

        mName.setText(friend.getName());
        // An outgoing request can only be withdrawn, so accept is hidden and the reject button
        // takes the cancel label.
        if (friend.getDirection().equals("requested_to")) //TODO: add proper Strings
        {

            mAcceptBtn.setVisibility(View.GONE);
            mRejectBtn.setText(R.string.cancel_connection_btn);
            mRejectBtn.setVisibility(View.VISIBLE);
        }

        // An incoming request shows both buttons and gets back the original reject label captured
        // in the constructor.
        if (friend.getDirection().equals("requested_from")) //TODO: add proper Strings
        {
            mAcceptBtn.setVisibility(View.VISIBLE);
            mRejectBtn.setText(mRejectLabel);
            mRejectBtn.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_friend_accept)
    public void onClickApproveFriend() {
        if (mStepFriendsListener != null && mFriend != null) {
            mStepFriendsListener.onClickApproveFriend(mFriend.getId());
        }
    }

    @OnClick(R.id.btn_friend_reject)
    public void onClickCancelFriend() {
        if (mStepFriendsListener != null && mFriend != null) {
            mStepFriendsListener.onClickCancelFriend(mFriend.getId());
        }
    }

    public Friend getFriend() {
        return mFriend;
    }

    public void setFriend(Friend mFriend) {
        this.mFriend = mFriend;
    }

}
