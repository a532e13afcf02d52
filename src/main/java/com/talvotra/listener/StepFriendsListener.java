/*
 * Click callbacks for a friends screen: invites, sharing, showing accepted or pending friends, and
 * approving, cancelling or rejecting entries by position or by friend.
 */
package com.talvotra.listener;

import com.talvotra.models.Friend;

public interface StepFriendsListener {
    void onClickInviteToCarrot();

    void onClickInviteFriendsToStep();

    void onClickShare();

    void onClickRejectFriend(Friend friend);

    void onClickShowAcceptedFriends(boolean status);

    void onClickShowPendingFriends();

    void onClickApproveFriend(int position);

    void onClickCancelFriend(int position);
}
