/*
 * Binds the title view of CompletedAllActionsFragment and wires the invite button to its
 * onClickInviteFriends method; reset clears only the title, since the click listener lives on the
 * view rather than in a field.
 */
package com.talvotra.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class CompletedAllActionsFragment$$ViewInjector<T extends com.talvotra.fragments.CompletedAllActionsFragment>  implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'mTitle'");
    target.mTitle = (CarrotTextView) finder.castView(view, R.id.txt_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.btn_invite_friends, "method 'onClickInviteFriends'");
    // DebouncingOnClickListener ignores a repeat click that arrives right after one it has just
    // handled, so a quick double tap reaches the fragment once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickInviteFriends();
        }
      });
  }

  @Override public void reset(T target) {
    target.mTitle = null;
  }
}
