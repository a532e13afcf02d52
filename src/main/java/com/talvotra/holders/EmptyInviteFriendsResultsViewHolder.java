/*
 * Holds the row shown when there are no invite results and exposes its invite button through
 * getInviteFriendsButton. The holder itself sets no listener on the button.
 */
package com.talvotra.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;

public class EmptyInviteFriendsResultsViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.btn_invite_friends)
    CarrotButton mInviteFriends;

    public EmptyInviteFriendsResultsViewHolder(View itemView) {
        super(itemView);

        ButterKnife.inject(this,itemView);
    }

    public CarrotButton getInviteFriendsButton() {
        return mInviteFriends;
    }
}
