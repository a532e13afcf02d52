/*
 * Binds the views of the balance detail layout to the matching fields of a BalanceDetailFragment
 * and clears them again. inject looks up each required id in source through the finder, casts the
 * view to the field's type and assigns it. reset nulls the same seven fields, so the fragment
 * stops holding those views until inject runs again.
 */
package com.talvotra.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

/**
 * T is bounded by BalanceDetailFragment so inject can write that class's package-private view
 * fields directly.
 */
public class BalanceDetailFragment$$ViewInjector<T extends BalanceDetailFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is absent from source, and the quoted text
    // names the field in that error. The same lookup, cast and assign pattern repeats for each
    // field.
    view = finder.findRequiredView(source, R.id.card_status_container, "field 'mCardStatusLayout'");
    target.mCardStatusLayout = (LinearLayout) finder.castView(view, R.id.card_status_container, "field 'mCardStatusLayout'");
    view = finder.findRequiredView(source, R.id.img_loyalty_card, "field 'mLoyaltyCard'");
    target.mLoyaltyCard = (ImageView) finder.castView(view, R.id.img_loyalty_card, "field 'mLoyaltyCard'");
    view = finder.findRequiredView(source, R.id.txt_total_rewards, "field 'mTotalRewards'");
    target.mTotalRewards = (CarrotTextView) finder.castView(view, R.id.txt_total_rewards, "field 'mTotalRewards'");
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // mDivider is declared as a plain View, so the found view is assigned without a castView call.
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.pending_rewards_title, "field 'mPendingRewardsTitle'");
    target.mPendingRewardsTitle = (CarrotTextView) finder.castView(view, R.id.pending_rewards_title, "field 'mPendingRewardsTitle'");
    view = finder.findRequiredView(source, R.id.txt_transferred_to_account, "field 'mTransferredToAccount'");
    target.mTransferredToAccount = (CarrotTextView) finder.castView(view, R.id.txt_transferred_to_account, "field 'mTransferredToAccount'");
    view = finder.findRequiredView(source, R.id.rv_balance, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_balance, "field 'mRecyclerView'");
  }

  /**
   * Nulls every field that inject assigned. The fragment must not touch these views again until
   * another inject call rebinds them.
   */
  @Override public void reset(T target) {
    target.mCardStatusLayout = null;
    target.mLoyaltyCard = null;
    target.mTotalRewards = null;
    target.mDivider = null;
    target.mPendingRewardsTitle = null;
    target.mTransferredToAccount = null;
    target.mRecyclerView = null;
  }
}
