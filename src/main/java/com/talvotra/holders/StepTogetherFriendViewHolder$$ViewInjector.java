/*
 * Binds a StepTogetherFriendViewHolder's name, row and progress views from a layout source and
 * wires the row's click to onClickChallengeFriend; reset clears the same three fields.
 */
package com.talvotra.holders;

import android.view.View;
import android.widget.TableRow;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class StepTogetherFriendViewHolder$$ViewInjector<T extends StepTogetherFriendViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is missing, so the
        // layout must contain all three ids.
        view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
        target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
        view = finder.findRequiredView(source, R.id.row, "field 'mFriendRow'");
        target.mFriendRow = finder.castView(view, R.id.row, "field 'mFriendRow'");
        // Here view still holds the row, so the listener lands on the row; it has to be attached
        // before view is reassigned below. The debouncing listener drops rapid repeat taps.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onClickChallengeFriend();
                    }
                });
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    }

    @Override public void reset(T target) {
        target.mUserName = null;
        target.mFriendRow = null;
        target.mProgress = null;
    }
}
