/*
 * Binds the partnership page's image view onto mPartnershipCompanies from the view source, failing
 * if the id is missing from the layout; reset nulls the field so the fragment stops holding the
 * view.
 */
package com.talvotra.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.talvotra.R;

public class SplashScreenPartnershipPageFragment$$ViewInjector<T extends com.talvotra.fragments.SplashScreenPartnershipPageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.partnership_companies_img, "field 'mPartnershipCompanies'");
    target.mPartnershipCompanies = finder.castView(view, R.id.partnership_companies_img, "field 'mPartnershipCompanies'");
  }

  @Override public void reset(T target) {
    target.mPartnershipCompanies = null;
  }
}
