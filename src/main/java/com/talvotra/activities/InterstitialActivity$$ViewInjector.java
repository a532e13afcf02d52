/*
 * Binds the interstitial screen's seven views into the activity's fields and attaches click
 * handlers. The icon goes to onClickDailyIcon, and five buttons or containers go to onButtonClick.
 * Three of those buttons are looked up only to get a listener and are kept in no field. reset
 * clears just the seven fields.
 */
package com.talvotra.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class InterstitialActivity$$ViewInjector<T extends com.talvotra.activities.InterstitialActivity> implements ButterKnife.Injector<T> {
    @Override 
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.interstitial_description, "field 'mDescription'");
        target.mDescription = finder.castView(view, R.id.interstitial_description, "field 'mDescription'");
        // The icon is both a field and a click target; the clicked view is passed on, though
        // onClickDailyIcon does not use it.
        view = finder.findRequiredView(source, R.id.interstitial_icon, "field 'mIcon' and method 'onClickDailyIcon'");
        target.mIcon = finder.castView(view, R.id.interstitial_icon, "field 'mIcon'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onClickDailyIcon(p0);
                }
            });
        // Stored as a plain View, so no cast is needed.
        view = finder.findRequiredView(source, R.id.shadow, "field 'mShadow'");
        target.mShadow = view;
        view = finder.findRequiredView(source, R.id.interstitial_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.interstitial_title, "field 'mTitle'");
        // Middle and bottom share onButtonClick, which tells them apart by view id, so each id
        // must stay as bound here.
        view = finder.findRequiredView(source, R.id.btn_interstitial_middle, "field 'mMiddleButton' and method 'onButtonClick'");
        target.mMiddleButton = finder.castView(view, R.id.btn_interstitial_middle, "field 'mMiddleButton'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onButtonClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.btn_interstitial_bottom, "field 'mBottomButtonContainer' and method 'onButtonClick'");
        target.mBottomButtonContainer = finder.castView(view, R.id.btn_interstitial_bottom, "field 'mBottomButtonContainer'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onButtonClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.btn_interstitial_secondary_button_container, "field 'mSecondaryButtonContainer'");
        target.mSecondaryButtonContainer = finder.castView(view, R.id.btn_interstitial_secondary_button_container, "field 'mSecondaryButtonContainer'");
        // Accept, later and close are looked up only to attach onButtonClick, yet they remain
        // required views whose absence fails the bind.
        view = finder.findRequiredView(source, R.id.btn_interstitial_secondary_accept_button, "method 'onButtonClick'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onButtonClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.btn_interstitial_secondary_later_button, "method 'onButtonClick'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onButtonClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.btn_interstitial_close, "method 'onButtonClick'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onButtonClick(p0);
                }
            });
    }

    /**
     * The three listener-only buttons have no fields, so only the seven bound fields are cleared.
     */
    @Override public void reset(T target) {
        target.mDescription = null;
        target.mIcon = null;
        target.mShadow = null;
        target.mTitle = null;
        target.mMiddleButton = null;
        target.mBottomButtonContainer = null;
        target.mSecondaryButtonContainer = null;
    }
}
