/*
 * Shows one friend as a row in a list of friends who can be challenged. updateComponents fills in
 * the name and greys out friends who are not available. A tap on the row passes the bound friend
 * to the host context, if that context implements ChallengeFriendsListener. Views are bound in the
 * constructor, and this must happen before the default name colors are read.
 */
package com.talvotra.holders;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TableRow;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.StepTogetherFriend;

public class StepTogetherFriendViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.user_name)
    CarrotTextView mUserName;
    @InjectView(R.id.row)
    TableRow mFriendRow;
    @InjectView(R.id.progress)
    CarrotTextView mProgress;
    private StepTogetherFriend mFriend;
    private ChallengeFriendsListener mListener;
    private final Context mContext;
    /**
     * Captured once, so that an available friend can get back the layout's original colors after a
     * recycled holder has shown an unavailable friend in gray.
     */
    private final ColorStateList mDefaultNameColors;

    public interface ChallengeFriendsListener {
        void challengeFriendById(StepTogetherFriend friend);
    }

    public StepTogetherFriendViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.inject(this, itemView);
        mDefaultNameColors = mUserName.getTextColors();

        // Otherwise mListener stays null and taps on the row do nothing.
        if (context instanceof ChallengeFriendsListener) {
            mListener = (ChallengeFriendsListener) context;
        }
    }

    public void updateComponents(StepTogetherFriend friend) {
        mFriend = friend;
        mUserName.setText(friend.getName());

        //check friend availability for sending challenge
        if (friend.isAvailable()) {
            mFriendRow.setEnabled(true);
            mUserName.setTextColor(mDefaultNameColors);
            // INVISIBLE keeps the progress view's space, so the row does not shift when a friend
            // switches between available and unavailable.
            mProgress.setVisibility(View.INVISIBLE);
        } else {
            // Disabling the row stops touch clicks, so an unavailable friend cannot reach
            // onClickChallengeFriend by tapping.
            mFriendRow.setEnabled(false);
            mUserName.setTextColor(mContext.getResources().getColor(R.color.gray_text));
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    @Optional
    @OnClick(R.id.row)
    public void onClickChallengeFriend() {
        if (mListener != null) {
            mListener.challengeFriendById(mFriend);
        }
    }
}
