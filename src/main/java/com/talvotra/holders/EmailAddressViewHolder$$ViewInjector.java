/*
 * Binds the single email address text view into an EmailAddressViewHolder and nulls it on reset.
 * The row layout must contain email_address.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class EmailAddressViewHolder$$ViewInjector<T extends com.talvotra.holders.EmailAddressViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email_address, "field 'mEmailAddress'");
    target.mEmailAddress = finder.castView(view, R.id.email_address, "field 'mEmailAddress'");
  }

  @Override public void reset(T target) {
    target.mEmailAddress = null;
  }
}
