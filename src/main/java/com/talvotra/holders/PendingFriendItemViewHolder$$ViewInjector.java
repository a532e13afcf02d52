/*
 * Binds a PendingFriendItemViewHolder to its layout through ButterKnife: inject finds the name and
 * status text views and the accept and reject buttons by id, casts each into the holder's field,
 * and wires the two buttons to the holder's approve and cancel handlers, while reset clears those
 * fields again. Every view here is looked up with findRequiredView, so a layout missing any of the
 * four ids fails at injection instead of leaving a null field.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;

/**
 * Auto-generated class for binding views in com.talvotra.holders.PendingFriendItemViewHolder.
 */
public class PendingFriendItemViewHolder$$ViewInjector<T extends PendingFriendItemViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
        target.mStatus = finder.castView(view, R.id.status, "field 'mStatus'");
        view = finder.findRequiredView(source, R.id.btn_friend_accept, "field 'mAcceptBtn' and method 'onClickApproveFriend'");
        target.mAcceptBtn = finder.castView(view, R.id.btn_friend_accept, "field 'mAcceptBtn'");
        // DebouncingOnClickListener ignores further clicks on debounced views until the current
        // one has been handled, so a fast double tap on accept reaches onClickApproveFriend only
        // once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClickApproveFriend();
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_friend_reject, "field 'mRejectBtn' and method 'onClickCancelFriend'");
        target.mRejectBtn = finder.castView(view, R.id.btn_friend_reject, "field 'mRejectBtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClickCancelFriend();
                    }
                });
    }

    /**
     * Only the four view fields are nulled; the click listeners set in inject stay attached to the
     * buttons.
     */
    @Override public void reset(T target) {
        target.mName = null;
        target.mStatus = null;
        target.mAcceptBtn = null;
        target.mRejectBtn = null;
    }
}
