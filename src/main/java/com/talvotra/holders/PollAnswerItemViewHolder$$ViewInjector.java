/*
 * Binds a PollAnswerItemViewHolder's percentage text, percentage bar image and answer description
 * to the views with the matching ids; all three are required, so a layout lacking one fails at
 * injection, and reset sets the three fields back to null.
 */
package com.talvotra.holders;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

/**
 * Auto-generated class for binding views in com.talvotra.holders.PollAnswerItemViewHolder.
 */
public class PollAnswerItemViewHolder$$ViewInjector<T extends PollAnswerItemViewHolder> implements ButterKnife.Injector<T> {
    /**
     * castView casts each found view to the field's declared type, such as ImageView for the bar.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_percentage, "field 'mPercentage'");
        target.mPercentage = finder.castView(view, R.id.txt_percentage, "field 'mPercentage'");
        view = finder.findRequiredView(source, R.id.img_percentage_bar, "field 'mImageBar'");
        target.mImageBar = finder.castView(view, R.id.img_percentage_bar, "field 'mImageBar'");
        view = finder.findRequiredView(source, R.id.txt_answer_description, "field 'mDescription'");
        target.mDescription = finder.castView(view, R.id.txt_answer_description, "field 'mDescription'");
    }

    @Override public void reset(T target) {
        target.mPercentage = null;
        target.mImageBar = null;
        target.mDescription = null;
    }
}
