/*
 * Binds the launching-soon screen's views into LaunchingSoonActivity and routes three button taps
 * to its handler methods through ButterKnife. inject looks up each required view by id in the
 * source, casts it into the matching field and attaches debouncing click listeners, while reset
 * clears the three view fields so the activity stops holding those views.
 */
package com.talvotra.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;

public class LaunchingSoonActivity$$ViewInjector<T extends LaunchingSoonActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.launch_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.launch_description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.img_coming_soon, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.img_coming_soon, "field 'mImage'");
    // The notify-me view both fills mNotifyMe and receives a click listener, so its description
    // string names both the field and the method for the failure message when the id is absent.
    view = finder.findRequiredView(source, R.id.btn_notify_me, "field 'mNotifyMe' and method 'onCickNotifyMe'");
    target.mNotifyMe = finder.castView(view, R.id.btn_notify_me, "field 'mNotifyMe'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCickNotifyMe();
        }
      });
    // The two social buttons are wired only for clicks and never stored in fields, which is why
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_facebook_img, "method 'onCickFacebookImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCickFacebookImg();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_twitter_img, "method 'onCickTwitterImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCickTwitterImg();
        }
      });
  }

  @Override public void reset(T target) {
    target.mDescription = null;
    target.mImage = null;
    target.mNotifyMe = null;
  }
}
