/*
 * Shows the step-challenge intro and lets the user pick one step source (phone, Fitbit or Samsung
 * Health) before authorizing. onCreateView injects the views, hides the phone option when
 * Utils.isStepsEnabled returns false and sets up the action bar. onResume fills in the heading
 * texts and tells the host it has finished loading. Each option click stores a key in
 * mStepTrackingDeviceType and repaints all three options from it, and the authorize click hands
 * that key to the host. Both callbacks come from the host context and are held only between
 * onAttach and onDetach.
 */
package com.talvotra.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.talvotra.listener.StepAuthorizationChangedListener;
import com.talvotra.models.Account;
import com.talvotra.util.Utils;

/**
 * This fragment shows a description of what is Step Challenges
 * and the available options to track the steps automatically: the phone itself,
 * Fitbit and Samsung Health.
 */
public class StepAuthorizationFragment extends BaseFragment {
    /* Views */
    @InjectView(R.id.txt_step_authorization_heading)
    CarrotTextView mAuthorizationHeading;

    @InjectView(R.id.txt_step_authorization_description)
    CarrotTextView mAuthorizationDescription;

    @InjectView(R.id.img_android_selected)
    ImageView mImgGoogleFitSelected;

    @InjectView(R.id.img_fitbit_selected)
    ImageView mImgFitbitSelected;

    @InjectView(R.id.img_steps_authorization)
    ImageView mImgStepAuthorizationIcon;

    @InjectView(R.id.img_step_tracking_with_android)
    ImageView mImgStepTrackingWithAndroid;

    @InjectView(R.id.txt_step_tracking_with_android)
    CarrotTextView mStepTrackingWithAndroid;

    @InjectView(R.id.btn_step_tracking_with_android)
    RelativeLayout mStepTrackingWithAndroidContainer;

    @InjectView(R.id.img_step_tracking_with_fitbit)
    ImageView mImgStepTrackingWithFitbit;

    @InjectView(R.id.txt_step_tracking_with_fitbit)
    CarrotTextView mStepTrackingWithFitbit;

    @InjectView(R.id.btn_step_tracking_with_fitbit)
    RelativeLayout mStepTrackingWithFitbitContainer;

    @InjectView(R.id.img_samsung_selected)
    ImageView mImgSamsungSelected;

    @InjectView(R.id.img_step_tracking_with_samsung)
    ImageView mImgStepTrackingWithSamsung;

    @InjectView(R.id.txt_step_tracking_with_samsung)
    CarrotTextView mStepTrackingWithSamsung;

    @InjectView(R.id.btn_step_tracking_with_samsung)
    RelativeLayout mStepTrackingWithSamsungContainer;

    @InjectView(R.id.btn_authorize)
    CarrotButton mBtnAuthorize;

    private StepAuthorizationChangedListener mOnStepPermissionChangedListener;

    /**
     * One of "device", "fitbit" or "samsung_health", or null before any option is clicked; it
     * drives both the highlighted option and the value sent on authorize. It lives on the fragment
     * instance, so a recreated view still sees the earlier choice.
     */
    private String mStepTrackingDeviceType;
    private Account mFavouriteAccount;
    private FinishLoadingListener mFinishLoadingListener;

    public void setFavouriteAccount(Account favouriteAccount) {
        mFavouriteAccount = favouriteAccount;
    }

    /* Events */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The instanceof checks make both listeners optional: a host that implements neither can
        // still attach the fragment, and every call site checks for null.
        if (context instanceof StepAuthorizationChangedListener) {
            mOnStepPermissionChangedListener = (StepAuthorizationChangedListener) context;
        }
        if (context instanceof FinishLoadingListener) {
            mFinishLoadingListener = (FinishLoadingListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnStepPermissionChangedListener = null;
        mFinishLoadingListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_step_authorization, container, false);
        // Injection has to run before enableStepsIfSupported and initActionBar's neighbours touch
        // views, since the injected fields are null until this call.
        ButterKnife.inject(this, rootView);
        enableStepsIfSupported();
        initActionBar();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not once at creation, so the header and texts are set again each
        // time the fragment returns to the foreground.
        setStepsHeader("balance_fragment_came_from_steps_view_tag");
        defineViewComponents();
        // The host is told loading is done only after the texts are set; a host that does not
        // implement FinishLoadingListener is never told.
        if (mFinishLoadingListener != null) {
            mFinishLoadingListener.onFinishedLoading();
        }
    }

    private void defineViewComponents() {
        mAuthorizationHeading.setText(getString(R.string.step_challenges));
        mAuthorizationDescription.setText(getString(R.string.step_challenges_description));
    }

    /* Events */

    @OnClick(R.id.btn_step_tracking_with_android)
    public void onClickStepTrackingWithAndroid() {
        mStepTrackingDeviceType = "device";
        selectStepTrackingOption();
    }

    @OnClick(R.id.btn_step_tracking_with_fitbit)
    public void onClickStepTrackingWithFitbit() {
        mStepTrackingDeviceType = "fitbit";
        selectStepTrackingOption();
    }

    @OnClick(R.id.btn_step_tracking_with_samsung)
    public void onClickStepTrackingWithSamsung() {
        mStepTrackingDeviceType = "samsung_health";
        selectStepTrackingOption();
    }

    @OnClick(R.id.btn_authorize)
    public void onClickAuthorized() {
        // Both conditions must hold, so with no option chosen yet or no listener attached the
        // click is ignored. For example, tapping Fitbit and then authorize sends "fitbit".
        if (mOnStepPermissionChangedListener != null && mStepTrackingDeviceType != null) {
            mOnStepPermissionChangedListener.onClickStepAuthorized(mStepTrackingDeviceType);
        }
    }

    @Override
    public boolean hasTabs() {
        return true;
    }

    /**
     * Needs a BaseActivity with a support action bar; it clears the title and the custom view,
     * shows the logo instead and turns off the up button.
     */
    private void initActionBar() {
        getBaseActivity().getSupportActionBar().setTitle("");
        getBaseActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
        getBaseActivity().getSupportActionBar().setLogo(R.drawable.logo);
        getBaseActivity().getSupportActionBar().setDisplayUseLogoEnabled(true);
        getBaseActivity().getSupportActionBar().setCustomView(null);
        getBaseActivity().enableUpButton(false);
    }

    /**
     * Turns all three options off first, then highlights only the one matching
     * mStepTrackingDeviceType, so one option looks selected, or none when the key is null. Tracing
     * "fitbit": every icon gets its off drawable, every text gets alto and all three markers
     * become INVISIBLE. Then the Fitbit icon switches to ic_enable_fitbit, its text to
     * default_text_color, and mImgFitbitSelected becomes VISIBLE.
     */
    private void selectStepTrackingOption() {
        final int selectedOptionTextColor = getResources().getColor(R.color.default_text_color);
        final int notSelectedOptionTextColor = getResources().getColor(R.color.alto);

        mImgStepTrackingWithSamsung.setImageResource(R.drawable.ic_steps_samsung_off);
        mStepTrackingWithSamsung.setTextColor(notSelectedOptionTextColor);

        mImgStepTrackingWithAndroid.setImageResource(R.drawable.ic_enable_phone_off);
        mStepTrackingWithAndroid.setTextColor(notSelectedOptionTextColor);

        mImgStepTrackingWithFitbit.setImageResource(R.drawable.ic_enable_fitbit_off);
        mStepTrackingWithFitbit.setTextColor(notSelectedOptionTextColor);

        // INVISIBLE rather than GONE keeps each marker's space, so the rows do not shift when the
        // selection changes.
        mImgGoogleFitSelected.setVisibility(View.INVISIBLE);
        mImgFitbitSelected.setVisibility(View.INVISIBLE);
        mImgSamsungSelected.setVisibility(View.INVISIBLE);

        if (mStepTrackingDeviceType != null) {
            switch (mStepTrackingDeviceType) {
                case "device":
                    mImgStepTrackingWithAndroid.setImageResource(R.drawable.ic_enable_phone_on);
                    mStepTrackingWithAndroid.setTextColor(selectedOptionTextColor);
                    mImgGoogleFitSelected.setVisibility(View.VISIBLE);
                    break;
                case "fitbit":
                    mImgStepTrackingWithFitbit.setImageResource(R.drawable.ic_enable_fitbit);
                    mStepTrackingWithFitbit.setTextColor(selectedOptionTextColor);
                    mImgFitbitSelected.setVisibility(View.VISIBLE);
                    break;
                case "samsung_health":
                    mImgStepTrackingWithSamsung.setImageResource(R.drawable.ic_steps_samsung_on);
                    mStepTrackingWithSamsung.setTextColor(selectedOptionTextColor);
                    mImgSamsungSelected.setVisibility(View.VISIBLE);

            }
        }

        // The authorize button gets the green background on every call, whether or not a key is
        // set.
        mBtnAuthorize.setBackgroundResource(R.drawable.corners_round_green_button);
    }

    /**
     * Hides the phone option if step tracking isn't supported on this device
     * and then refreshes the state of the remaining options.
     */
    private void enableStepsIfSupported() {
        // Only the unsupported branch repaints the options, so an earlier selection still held by
        // the fragment shows up once the phone row is hidden.
        if (Utils.isStepsEnabled(true, getContext())) {
            mStepTrackingWithAndroidContainer.setVisibility(View.VISIBLE);
        } else {
            mStepTrackingWithAndroidContainer.setVisibility(View.GONE);
            selectStepTrackingOption();
        }
    }

    /* Fragment Communication */

    public static interface FinishLoadingListener {

        void onFinishedLoading();
    }

}
