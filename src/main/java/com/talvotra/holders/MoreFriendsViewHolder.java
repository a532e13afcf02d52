/*
 * Row holding a single button that opens the accepted-friends list. ButterKnife binds the click in
 * the constructor, and the handler forwards it to the listener.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.listener.StepFriendsListener;

public class MoreFriendsViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private final StepFriendsListener mStepFriendsListener;

    public MoreFriendsViewHolder(final Context context, View itemView, final StepFriendsListener stepFriendsListener){
        super(itemView);

        ButterKnife.inject(this, itemView);

        mContext = context;
        mStepFriendsListener = stepFriendsListener;
    }

    @OnClick(R.id.btn_accepted_friends)
    public void onClickShowAcceptedFriends() {

        // With a null listener the click is ignored. Otherwise the listener is always called with
        // false.
        if (mStepFriendsListener != null){
            mStepFriendsListener.onClickShowAcceptedFriends(false);
        }
    }

}
