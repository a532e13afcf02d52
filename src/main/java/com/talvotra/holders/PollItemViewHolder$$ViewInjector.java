/*
 * Binds a PollItemViewHolder's sponsor logo, question and solution texts, answer radio group,
 * results container, answer list and bottom bar to their layout views, and wires the bottom bar to
 * onClickLearnMore; reset clears all seven fields. Five views are required and injection fails
 * without them, while the radio group and bottom bar are looked up as optional, so a layout may
 * omit them and their fields are left null.
 */
package com.talvotra.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotRadioGroup;
import com.talvotra.components.CarrotTextView;

/**
 * Auto-generated class for binding views in com.talvotra.holders.PollItemViewHolder.
 */
public class PollItemViewHolder$$ViewInjector<T extends PollItemViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_partnership_logo, "field 'mSponsor'");
        target.mSponsor = finder.castView(view, R.id.img_partnership_logo, "field 'mSponsor'");
        view = finder.findRequiredView(source, R.id.txt_question, "field 'mQuestion'");
        target.mQuestion = finder.castView(view, R.id.txt_question, "field 'mQuestion'");
        view = finder.findRequiredView(source, R.id.txt_solution_details, "field 'mSolutionDetails'");
        target.mSolutionDetails = finder.castView(view, R.id.txt_solution_details, "field 'mSolutionDetails'");
        // findOptionalView returns null when the id is absent and the cast passes that null
        // through, so mRadios may end up null.
        view = finder.findOptionalView(source, R.id.question_radios, null);
        target.mRadios = finder.castView(view, R.id.question_radios, "field 'mRadios'");
        view = finder.findRequiredView(source, R.id.results_container, "field 'mResultsContainer'");
        target.mResultsContainer = finder.castView(view, R.id.results_container, "field 'mResultsContainer'");
        view = finder.findRequiredView(source, R.id.rv_answer, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_answer, "field 'mRecyclerView'");
        view = finder.findOptionalView(source, R.id.bottom_container, null);
        target.mLinearLayout = finder.castView(view, R.id.bottom_container, "field 'mLinearLayout'");
        // The click listener can only be attached when the optional bottom bar exists; without it
        // no learn-more tap is ever delivered.
        if (view != null) {
            view.setOnClickListener(
                    new DebouncingOnClickListener() {
                        @Override public void doClick(
                                android.view.View p0
                        ) {
                            target.onClickLearnMore();
                        }
                    });
        }
    }

    /**
     * Only the fields are cleared; the listener stays on the bottom bar view.
     */
    @Override public void reset(T target) {
        target.mSponsor = null;
        target.mQuestion = null;
        target.mSolutionDetails = null;
        target.mRadios = null;
        target.mResultsContainer = null;
        target.mRecyclerView = null;
        target.mLinearLayout = null;
    }
}
