/*
 * Fills one row of a friends step list and manages its inline options. updateComponents draws the
 * name, formatted step count, goal percentage, rank number and styling. A friend with id 0 gets a
 * highlighted row without the edit icon, and editMode toggles the delete icon. onClickEditFriend
 * and onClickHideOptions switch the row between its normal look and its remove-connection state.
 * onClickRejectFriend hands the bound friend to the StepFriendsListener.
 */
package com.talvotra.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.listener.StepFriendsListener;
import com.talvotra.models.Friend;
import com.talvotra.util.Utils;

public class AcceptedFriendItemViewHolder extends RecyclerView.ViewHolder
{

    /**
     * Friend id whose row gets the gray background, a white numerator circle and no edit icon, and
     * whose options are hidden in edit mode.
     */
    private static final int CURRENT_USER_VALUE = 0;

    @Optional
    @InjectView(R.id.btn_friend_reject) ImageView mBtnReject;

    @InjectView(R.id.layout_container) LinearLayout mLayoutContainer;
    @InjectView(R.id.btn_edit_friend) ImageView mEditFriend;
    @InjectView(R.id.btn_hide_options) ImageView mHideOptions;

    @InjectView(R.id.name) CarrotTextView mName;
    @InjectView(R.id.steps) CarrotTextView mSteps;
    @InjectView(R.id.progress) CarrotTextView mProgress;

    @InjectView(R.id.remove_connection) CarrotTextView mRemoveConnection;
    @InjectView(R.id.numerator) CarrotTextView mNumerator;
    @InjectView(R.id.row) RelativeLayout mContainer;

    private final StepFriendsListener mStepFriendsListener;

    private Context mContext;
    private Friend mFriend;
    /**
     * Captured from the freshly inflated row, before any restyling, so other rows can get it back
     * after a reused holder showed the gray background.
     */
    private final Drawable mDefaultBackground;

    public AcceptedFriendItemViewHolder(Context context, final View itemView, final StepFriendsListener stepFriendsListener)
    {
        super(itemView);

        ButterKnife.inject(this, itemView);

        this.mDefaultBackground = mContainer.getBackground();
        this.mContext = context;
        this.mStepFriendsListener = stepFriendsListener;
    }

    public void updateComponents(final Friend friend, int numerator, boolean editMode)
    {
        this.mFriend = friend;

        int progress = 0;

        // A goal of zero or less leaves progress at 0 and avoids dividing by zero. Integer math
        // truncates: 7500 steps against a 10000 goal gives 7500*100/10000 = 75, shown as "75 %" in
        // midnight blue. 10000 steps or more reaches 100 and turns leaf green.
        if (friend.getGoalForDay() > 0) {
            progress = friend.getStepsForDay() * 100 / friend.getGoalForDay();
        }

        mName.setText(friend.getName());

        String stepsTakenNumber = Utils.convertIntegerToFormattedString(friend.getStepsForDay());
        mSteps.setText(mContext.getString(R.string.steps_taken_value, stepsTakenNumber));

        mProgress.setText(String.valueOf(progress) + " %");
        if (progress >= 100) {
            mProgress.setTextColor(mContext.getResources().getColor(R.color.leaf_green));
        } else {
            mProgress.setTextColor(mContext.getResources().getColor(R.color.midnight_blue));
        }

        // A numerator of zero or less leaves the text view unchanged.
        if (numerator > 0) {
            mNumerator.setText(String.valueOf(numerator));
        }

        if (mFriend.getId() == CURRENT_USER_VALUE)
        {
            mContainer.setBackground(mContext.getResources().getDrawable(R.drawable.gray_cell_shape));
            mNumerator.setBackground(mContext.getResources().getDrawable(R.drawable.circle_white));
            mEditFriend.setVisibility(View.INVISIBLE);
        }
        else
        {
            mContainer.setBackground(mDefaultBackground);
            mEditFriend.setVisibility(View.VISIBLE);
            mNumerator.setBackground(mContext.getResources().getDrawable(R.drawable.circle_numerator));
        }

        // Reset to visible first, because edit mode hides it for the id 0 row and holders are
        // reused.
        mLayoutContainer.setVisibility(View.VISIBLE);
        if (editMode)
        {
            // Needs the optional reject view to be present in the layout whenever editMode is
            // true.
            mBtnReject.setImageResource(R.drawable.ic_friend_manage_delete);
            mBtnReject.setVisibility(View.VISIBLE);

            if (mFriend.getId() == CURRENT_USER_VALUE)
            {
                mLayoutContainer.setVisibility(View.GONE);
            }
        }
        else
        {
            mBtnReject.setVisibility(View.GONE);
        }
    }


    /**
     * Puts the row into options mode: it hides the name and number and shows the hide icon and the
     * remove-connection label. onClickHideOptions reverses these five changes.
     */
    @OnClick(R.id.btn_edit_friend) public void onClickEditFriend()
    {
        mEditFriend.setVisibility(View.INVISIBLE);
        mHideOptions.setVisibility(View.VISIBLE);
        mRemoveConnection.setText(R.string.remove_connection);
        mNumerator.setVisibility(View.GONE);
        mName.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_hide_options) public void onClickHideOptions()
    {
        mEditFriend.setVisibility(View.VISIBLE);
        mHideOptions.setVisibility(View.INVISIBLE);
        // Clearing the label leaves the remove-connection view in place but empty.
        mRemoveConnection.setText("");
        mNumerator.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
    }


    @OnClick(R.id.remove_connection)
    public void onClickRejectFriend()
    {
        // mFriend stays null until updateComponents or setFriend runs, so an early tap does
        // nothing.
        if (mStepFriendsListener != null && mFriend != null)
        {
            mStepFriendsListener.onClickRejectFriend(mFriend);
        }
    }

    public Friend getFriend() {
        return mFriend;
    }

    public void setFriend(Friend friend) {
        this.mFriend = friend;
    }
}
