/*
 * Binds the four step-history views of FeedItemCopyViewHolder from a layout and clears them again.
 * inject looks up each id as optional, so a layout without it leaves the field null instead of
 * failing, then casts the found view to the field's type. reset nulls the same four fields so the
 * holder stops referencing the views.
 */
package com.talvotra.holders;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class FeedItemCopyViewHolder$$ViewInjector<T extends com.talvotra.holders.FeedItemCopyViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Passing null as the description is enough here, because an absent view is allowed and
        // produces no error message.
        view = finder.findOptionalView(source, R.id.step_history_date, null);
        target.mDate = finder.castView(view, R.id.step_history_date, "field 'mDate'");
        view = finder.findOptionalView(source, R.id.step_history_steps_taken, null);
        target.mStepsTaken = finder.castView(view, R.id.step_history_steps_taken, "field 'mStepsTaken'");
        view = finder.findOptionalView(source, R.id.step_history_progress, null);
        target.mProgress = finder.castView(view, R.id.step_history_progress, "field 'mProgress'");
        view = finder.findOptionalView(source, R.id.img_steps_source, null);
        target.mSource = finder.castView(view, R.id.img_steps_source, "field 'mSource'");
    }

    @Override
    public void reset(T target) {
        target.mDate = null;
        target.mStepsTaken = null;
        target.mProgress = null;
        target.mSource = null;
    }
}
