/*
 * Finds the sponsor image view by id in the source and stores it in the holder's mImgStepSponsor;
 * reset sets that field back to null.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class StepSponsorViewHolder$$ViewInjector<T extends StepSponsorViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup: a layout without steps_sponsor_image makes inject fail with a message
    // naming mImgStepSponsor.
    view = finder.findRequiredView(source, R.id.steps_sponsor_image, "field 'mImgStepSponsor'");
    target.mImgStepSponsor = finder.castView(view, R.id.steps_sponsor_image, "field 'mImgStepSponsor'");
  }

  @Override public void reset(T target) {
    target.mImgStepSponsor = null;
  }
}
