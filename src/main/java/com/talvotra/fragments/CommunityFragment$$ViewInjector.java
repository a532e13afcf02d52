/*
 * Binds the views of CommunityFragment's layout to its fields and releases them again. inject runs
 * one find-then-cast pair per field against source: the ten required ids throw through ButterKnife
 * if missing, while the last three use findOptionalView and can leave their fields null. reset
 * sets all thirteen fields back to null, and the fields listed in both methods mirror the
 * fragment's @InjectView fields.
 */
package com.talvotra.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class CommunityFragment$$ViewInjector<T extends com.talvotra.fragments.CommunityFragment>  implements ButterKnife.Injector<T> {
  /**
   * source is the root view passed to ButterKnife.inject, and each lookup assigns straight into
   * the fragment's fields; those assignments need the fields visible in this package, so they
   * cannot be private.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the id is missing, and again if the
    // found view is not of the cast type.
    view = finder.findRequiredView(source, R.id.rv_friends, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_friends, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.last_month_title, "field 'mLastMonth'");
    target.mLastMonth = (CarrotTextView) finder.castView(view, R.id.last_month_title, "field 'mLastMonth'");
    view = finder.findRequiredView(source, R.id.last_month_first_name, "field 'mFirstPlaceName'");
    target.mFirstPlaceName = (CarrotTextView) finder.castView(view, R.id.last_month_first_name, "field 'mFirstPlaceName'");
    view = finder.findRequiredView(source, R.id.last_month_first_values, "field 'mFirstPlaceValues'");
    target.mFirstPlaceValues = (CarrotTextView) finder.castView(view, R.id.last_month_first_values, "field 'mFirstPlaceValues'");
    view = finder.findRequiredView(source, R.id.last_month_second_name, "field 'mSecondPlaceName'");
    target.mSecondPlaceName = (CarrotTextView) finder.castView(view, R.id.last_month_second_name, "field 'mSecondPlaceName'");
    view = finder.findRequiredView(source, R.id.last_month_second_values, "field 'mSecondPlaceValues'");
    target.mSecondPlaceValues = (CarrotTextView) finder.castView(view, R.id.last_month_second_values, "field 'mSecondPlaceValues'");
    view = finder.findRequiredView(source, R.id.last_month_third_name, "field 'mThirdPlaceName'");
    target.mThirdPlaceName = (CarrotTextView) finder.castView(view, R.id.last_month_third_name, "field 'mThirdPlaceName'");
    view = finder.findRequiredView(source, R.id.last_month_third_values, "field 'mThirdPlaceValues'");
    target.mThirdPlaceValues = (CarrotTextView) finder.castView(view, R.id.last_month_third_values, "field 'mThirdPlaceValues'");
    view = finder.findRequiredView(source, R.id.txt_last_updated, "field 'mLastUpdated'");
    target.mLastUpdated = (CarrotTextView) finder.castView(view, R.id.txt_last_updated, "field 'mLastUpdated'");
    view = finder.findRequiredView(source, R.id.community_winners_container, "field 'mLastMonthContainer'");
    target.mLastMonthContainer = (LinearLayout) finder.castView(view, R.id.community_winners_container, "field 'mLastMonthContainer'");
    // Optional lookups pass no description because a missing view is not an error; castView then
    // casts null, leaving mSubtitle null.
    view = finder.findOptionalView(source, R.id.txt_subtitle, null);
    target.mSubtitle = (CarrotTextView) finder.castView(view, R.id.txt_subtitle, "field 'mSubtitle'");
    view = finder.findOptionalView(source, R.id.txt_new_friend_points, null);
    target.mNewFriendPoints = (CarrotTextView) finder.castView(view, R.id.txt_new_friend_points, "field 'mNewFriendPoints'");
    view = finder.findOptionalView(source, R.id.provider_card, null);
    target.mProviderCard = (ImageView) finder.castView(view, R.id.provider_card, "field 'mProviderCard'");
  }

  /**
   * Drops every view reference without touching the views themselves; after it, any use of these
   * fields in the fragment sees null.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mLastMonth = null;
    target.mFirstPlaceName = null;
    target.mFirstPlaceValues = null;
    target.mSecondPlaceName = null;
    target.mSecondPlaceValues = null;
    target.mThirdPlaceName = null;
    target.mThirdPlaceValues = null;
    target.mLastUpdated = null;
    target.mLastMonthContainer = null;
    target.mSubtitle = null;
    target.mNewFriendPoints = null;
    target.mProviderCard = null;
  }
}
