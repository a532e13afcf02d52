/*
 * Binds StepsTakenViewHolder's step-count text and progress bar by id, failing with the field
 * description if either is missing; reset clears both fields.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotProgressBar;
import com.talvotra.components.CarrotTextView;

public class StepsTakenViewHolder$$ViewInjector<T extends StepsTakenViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.steps_taken, "field 'mStepsValue'");
        target.mStepsValue = finder.castView(view, R.id.steps_taken, "field 'mStepsValue'");
        view = finder.findRequiredView(source, R.id.steps_progress, "field 'mDetailProgress'");
        target.mDetailProgress = finder.castView(view, R.id.steps_progress, "field 'mDetailProgress'");
    }

    /**
     * Nulling the fields drops the holder's references to the bound views.
     */
    @Override public void reset(T target) {
        target.mStepsValue = null;
        target.mDetailProgress = null;
    }
}
