/*
 * Looks up the balance row's four required views (title, date, status icon and points), casts each
 * to its field's type and stores it on the holder. It fails with the quoted field description if
 * an id is missing. reset sets the same four fields back to null.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class BalanceItemViewHolder$$ViewInjector<T extends BalanceItemViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.balance_title, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.balance_title, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.balance_date, "field 'mTransactionDate'");
    target.mTransactionDate = finder.castView(view, R.id.balance_date, "field 'mTransactionDate'");
    view = finder.findRequiredView(source, R.id.img_balance_status, "field 'mImgStatus'");
    target.mImgStatus = finder.castView(view, R.id.img_balance_status, "field 'mImgStatus'");
    view = finder.findRequiredView(source, R.id.balance_points, "field 'mPoints'");
    target.mPoints = finder.castView(view, R.id.balance_points, "field 'mPoints'");
  }

  @Override public void reset(T target) {
    target.mDescription = null;
    target.mTransactionDate = null;
    target.mImgStatus = null;
    target.mPoints = null;
  }
}
