/*
 * Binds the views of the step-authorization layout to a StepAuthorizationFragment and wires up its
 * click handlers, and reset undoes that binding. inject looks up each view by id in the source,
 * casts it to the type of the matching field and stores it on the target. For the three
 * tracking-option containers and the authorize button, it also attaches a click listener that
 * calls the matching target method. reset nulls the same sixteen fields. The ids, casts and field
 * names must stay in step with the @InjectView and @OnClick annotations on the fragment.
 */
package com.talvotra.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;

public class StepAuthorizationFragment$$ViewInjector<T extends com.talvotra.fragments.StepAuthorizationFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each click listener is attached to the view
        // just found, before the next lookup overwrites it.
        View view;
        // findRequiredView throws if the id is not found in the source, and this description
        // string, which names the field and the click method, is what appears in that error. A
        // missing layout id therefore fails at injection time instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.btn_step_tracking_with_android,
                "field 'mStepTrackingWithAndroidContainer' and method 'onClickStepTrackingWithAndroid'");
        // castView checks the found view against the field's type and fails with the field's
        // description if they do not match, for example if the layout stops using a RelativeLayout
        // for this container.
        target.mStepTrackingWithAndroidContainer = (RelativeLayout) finder.castView(view,
                R.id.btn_step_tracking_with_android, "field 'mStepTrackingWithAndroidContainer'");
        // DebouncingOnClickListener drops clicks that arrive before the re-enable step posted by
        // the previous click has run, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStepTrackingWithAndroid();
            }
        });
        view = finder.findRequiredView(source, R.id.img_step_tracking_with_android,
                "field 'mImgStepTrackingWithAndroid'");
        target.mImgStepTrackingWithAndroid = (ImageView) finder.castView(view,
                R.id.img_step_tracking_with_android, "field 'mImgStepTrackingWithAndroid'");
        view = finder.findRequiredView(source, R.id.txt_step_tracking_with_android,
                "field 'mStepTrackingWithAndroid'");
        target.mStepTrackingWithAndroid = (CarrotTextView) finder.castView(view,
                R.id.txt_step_tracking_with_android, "field 'mStepTrackingWithAndroid'");
        view = finder.findRequiredView(source, R.id.btn_step_tracking_with_fitbit,
                "field 'mStepTrackingWithFitbitContainer' and method 'onClickStepTrackingWithFitbit'");
        target.mStepTrackingWithFitbitContainer = (RelativeLayout) finder.castView(view,
                R.id.btn_step_tracking_with_fitbit, "field 'mStepTrackingWithFitbitContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStepTrackingWithFitbit();
            }
        });
        view = finder.findRequiredView(source, R.id.img_step_tracking_with_fitbit,
                "field 'mImgStepTrackingWithFitbit'");
        target.mImgStepTrackingWithFitbit = (ImageView) finder.castView(view,
                R.id.img_step_tracking_with_fitbit, "field 'mImgStepTrackingWithFitbit'");
        view = finder.findRequiredView(source, R.id.txt_step_tracking_with_fitbit,
                "field 'mStepTrackingWithFitbit'");
        target.mStepTrackingWithFitbit = (CarrotTextView) finder.castView(view,
                R.id.txt_step_tracking_with_fitbit, "field 'mStepTrackingWithFitbit'");
        view = finder.findRequiredView(source, R.id.btn_step_tracking_with_samsung,
                "field 'mStepTrackingWithSamsungContainer' and method 'onClickStepTrackingWithSamsung'");
        target.mStepTrackingWithSamsungContainer = (RelativeLayout) finder.castView(view,
                R.id.btn_step_tracking_with_samsung, "field 'mStepTrackingWithSamsungContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStepTrackingWithSamsung();
            }
        });
        view = finder.findRequiredView(source, R.id.img_step_tracking_with_samsung,
                "field 'mImgStepTrackingWithSamsung'");
        target.mImgStepTrackingWithSamsung = (ImageView) finder.castView(view,
                R.id.img_step_tracking_with_samsung, "field 'mImgStepTrackingWithSamsung'");
        view = finder.findRequiredView(source, R.id.txt_step_tracking_with_samsung,
                "field 'mStepTrackingWithSamsung'");
        target.mStepTrackingWithSamsung = (CarrotTextView) finder.castView(view,
                R.id.txt_step_tracking_with_samsung, "field 'mStepTrackingWithSamsung'");
        // The authorize button only forwards the click; whether anything happens is decided by
        // onClickAuthorized on the fragment.
        view = finder.findRequiredView(source, R.id.btn_authorize, "field 'mBtnAuthorize' and method 'onClickAuthorized'");
        target.mBtnAuthorize = (CarrotButton) finder.castView(view,
                R.id.btn_authorize, "field 'mBtnAuthorize'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAuthorized();
            }
        });
        // The heading and description are bound as plain text views here; the fragment fills in
        // their text on every resume.
        view = finder.findRequiredView(source, R.id.txt_step_authorization_heading,
                "field 'mAuthorizationHeading'");
        target.mAuthorizationHeading = (CarrotTextView) finder.castView(view,
                R.id.txt_step_authorization_heading, "field 'mAuthorizationHeading'");
        view = finder.findRequiredView(source, R.id.txt_step_authorization_description,
                "field 'mAuthorizationDescription'");
        target.mAuthorizationDescription = (CarrotTextView) finder.castView(view,
                R.id.txt_step_authorization_description, "field 'mAuthorizationDescription'");
        view = finder.findRequiredView(source, R.id.img_steps_authorization, "field 'mImgStepAuthorizationIcon'");
        target.mImgStepAuthorizationIcon = (ImageView) finder.castView(view,
                R.id.img_steps_authorization, "field 'mImgStepAuthorizationIcon'");
        // The Google Fit selected marker is bound from the img_android_selected id, so the field
        // name and the id differ, exactly as in the fragment's own annotation.
        view = finder.findRequiredView(source, R.id.img_android_selected, "field 'mImgGoogleFitSelected'");
        target.mImgGoogleFitSelected = (ImageView) finder.castView(view,
                R.id.img_android_selected, "field 'mImgGoogleFitSelected'");
        view = finder.findRequiredView(source, R.id.img_fitbit_selected, "field 'mImgFitbitSelected'");
        target.mImgFitbitSelected = (ImageView) finder.castView(view, R.id.img_fitbit_selected, "field 'mImgFitbitSelected'");
        view = finder.findRequiredView(source, R.id.img_samsung_selected, "field 'mImgSamsungSelected'");
        target.mImgSamsungSelected = (ImageView) finder.castView(view,
                R.id.img_samsung_selected, "field 'mImgSamsungSelected'");
    }

    /**
     * Clears every field that inject set, so the target no longer references views from a layout
     * being discarded. The click listeners stay on those views and are not removed here, and any
     * field read after reset and before the next inject is null.
     */
    @Override
    public void reset(T target) {
        target.mStepTrackingWithAndroidContainer = null;
        target.mImgStepTrackingWithAndroid = null;
        target.mStepTrackingWithAndroid = null;
        target.mStepTrackingWithFitbitContainer = null;
        target.mImgStepTrackingWithFitbit = null;
        target.mStepTrackingWithFitbit = null;
        target.mStepTrackingWithSamsungContainer = null;
        target.mImgStepTrackingWithSamsung = null;
        target.mStepTrackingWithSamsung = null;
        target.mBtnAuthorize = null;
        target.mAuthorizationHeading = null;
        target.mAuthorizationDescription = null;
        target.mImgStepAuthorizationIcon = null;
        target.mImgGoogleFitSelected = null;
        target.mImgFitbitSelected = null;
        target.mImgSamsungSelected = null;
    }
}
