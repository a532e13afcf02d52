/*
 * Binds a QuizResultViewHolder's question title, question description and result image to the
 * views with those ids, failing at injection if the layout lacks any of them; reset sets the three
 * fields back to null so the holder drops its view references.
 */
package com.talvotra.holders;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

/**
 * Auto-generated class for binding views in com.talvotra.holders.QuizResultViewHolder.
 */
public class QuizResultViewHolder$$ViewInjector<T extends QuizResultViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.question_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.question_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.question_description, "field 'mDescription'");
        target.mDescription = finder.castView(view, R.id.question_description, "field 'mDescription'");
        // The result image is cast to ImageView, which the holder fills with a right or wrong
        // answer icon.
        view = finder.findRequiredView(source, R.id.img_quiz_result, "field 'mImgResult'");
        target.mImgResult = finder.castView(view, R.id.img_quiz_result, "field 'mImgResult'");
    }

    @Override public void reset(T target) {
        target.mTitle = null;
        target.mDescription = null;
        target.mImgResult = null;
    }
}
