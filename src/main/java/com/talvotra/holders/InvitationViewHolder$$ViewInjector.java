/*
 * Binds the five views of an invitation row into an InvitationViewHolder and clears them again.
 * inject looks up each view by resource id through the finder and casts it to the field's declared
 * type; a missing view fails with the quoted field name. reset sets the same five fields back to
 * null.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class InvitationViewHolder$$ViewInjector<T extends InvitationViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.earned_points, "field 'mEarnedPoints'");
    target.mEarnedPoints = finder.castView(view, R.id.earned_points, "field 'mEarnedPoints'");
    view = finder.findRequiredView(source, R.id.invite_by, "field 'mInviteBy'");
    target.mInviteBy = finder.castView(view, R.id.invite_by, "field 'mInviteBy'");
    view = finder.findRequiredView(source, R.id.img_provider_logo, "field 'mProviderLogo'");
    target.mProviderLogo = finder.castView(view, R.id.img_provider_logo, "field 'mProviderLogo'");
    view = finder.findRequiredView(source, R.id.btn_nudge, "field 'mNudge'");
    target.mNudge = finder.castView(view, R.id.btn_nudge, "field 'mNudge'");
  }

  @Override public void reset(T target) {
    target.mEmail = null;
    target.mEarnedPoints = null;
    target.mInviteBy = null;
    target.mProviderLogo = null;
    target.mNudge = null;
  }
}
