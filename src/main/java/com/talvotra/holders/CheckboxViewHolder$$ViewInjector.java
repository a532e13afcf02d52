/*
 * Binds the three views of a checkbox row from its layout into a CheckboxViewHolder, and clears
 * them again. The frame and the checkbox are looked up as required and must exist; the image view
 * may be absent and then stays null.
 */
package com.talvotra.holders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotCheckBox;

public class CheckboxViewHolder$$ViewInjector<T extends com.talvotra.holders.CheckboxViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkbox_item_layout, "field 'mCheckboxLayout'");
    target.mCheckboxLayout = finder.castView(view, R.id.checkbox_item_layout, "field 'mCheckboxLayout'");
    view = finder.findRequiredView(source, R.id.checkbox_item, "field 'mCheckboxItem'");
    target.mCheckboxItem = finder.castView(view, R.id.checkbox_item, "field 'mCheckboxItem'");
    // findOptionalView gives null instead of failing when the layout has no image_item, so the
    // holder must null-check mImageItem before loading an image.
    view = finder.findOptionalView(source, R.id.image_item, null);
    target.mImageItem = finder.castView(view, R.id.image_item, "field 'mImageItem'");
  }

  /**
   * The optional image field is nulled along with the two required ones.
   */
  @Override public void reset(T target) {
    target.mCheckboxLayout = null;
    target.mCheckboxItem = null;
    target.mImageItem = null;
  }
}
