/*
 * Connects a CarrotPlusViewHolder to the views of its item layout and sends taps on the two
 * purchase buttons to the holder's handlers, while reset detaches it again. inject looks up each
 * id through the ButterKnife Finder and casts the view to its field's type. Required lookups fail
 * when the id is absent, and optional ones may leave the field null.
 */
package com.talvotra.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;

public class CarrotPlusViewHolder$$ViewInjector<T extends com.talvotra.holders.CarrotPlusViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Optional lookup: when the layout lacks this id the field can end up null, so holder code
    // must check mContent before using it.
    view = finder.findOptionalView(source, R.id.no_friends_content, null);
    target.mContent = finder.castView(view, R.id.no_friends_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.txt_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.txt_tier_value_1, "field 'mTierValue1'");
    target.mTierValue1 = finder.castView(view, R.id.txt_tier_value_1, "field 'mTierValue1'");
    view = finder.findRequiredView(source, R.id.txt_tier_value_2, "field 'mTierValue2'");
    target.mTierValue2 = finder.castView(view, R.id.txt_tier_value_2, "field 'mTierValue2'");
    view = finder.findOptionalView(source, R.id.no_friends_icon, null);
    target.mIcon = finder.castView(view, R.id.no_friends_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.btn_purchase_month, "field 'mBtnMonth' and method 'onClickInviteFriendsToStep'");
    target.mBtnMonth = finder.castView(view, R.id.btn_purchase_month, "field 'mBtnMonth'");
    // Taps reach onClickInviteFriendsToStep through a debouncing listener, so a rapid second tap
    // is dropped instead of triggering a second monthly purchase callback.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickInviteFriendsToStep();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_purchase_year, "field 'mBtnYear' and method 'onClickSeePendingInvites'");
    target.mBtnYear = finder.castView(view, R.id.btn_purchase_year, "field 'mBtnYear'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickSeePendingInvites();
        }
      });
    view = finder.findOptionalView(source, R.id.ic_plus_modal, null);
    target.mPlusIcon = finder.castView(view, R.id.ic_plus_modal, "field 'mPlusIcon'");
  }

  /**
   * Nulls each field that inject set; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mContent = null;
    target.mTitle = null;
    target.mTierValue1 = null;
    target.mTierValue2 = null;
    target.mIcon = null;
    target.mBtnMonth = null;
    target.mBtnYear = null;
    target.mPlusIcon = null;
  }
}
