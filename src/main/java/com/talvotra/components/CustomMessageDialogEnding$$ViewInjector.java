/*
 * Binds CustomMessageDialogEnding's image, title and description views by id from the given
 * source, failing with the quoted description if any is missing. The learn-more text is looked up
 * optionally, so its field is null when the layout lacks it. reset clears all four fields,
 * releasing the views.
 */
package com.talvotra.components;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.talvotra.R;

public class CustomMessageDialogEnding$$ViewInjector<T extends CustomMessageDialogEnding> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.img_dialog, "field 'mImageDialog'");
    target.mImageDialog = finder.castView(view, R.id.img_dialog, "field 'mImageDialog'");
    view = (View) finder.findRequiredView(source, R.id.txt_title, "field 'mTxtTitle'");
    target.mTxtTitle = finder.castView(view, R.id.txt_title, "field 'mTxtTitle'");
    view = (View) finder.findRequiredView(source, R.id.txt_description, "field 'mTxtDescription'");
    target.mTxtDescription = finder.castView(view, R.id.txt_description, "field 'mTxtDescription'");
    // findOptionalView returns null for an absent id, and castView passes that null on.
    view = finder.findOptionalView(source, R.id.txt_learn_more, null);
    target.mTxtLearnMore = finder.castView(view, R.id.txt_learn_more, "field 'mTxtLearnMore'");
  }

  @Override public void reset(T target) {
    target.mImageDialog = null;
    target.mTxtTitle = null;
    target.mTxtDescription = null;
    target.mTxtLearnMore = null;
  }
}
