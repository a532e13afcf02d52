/*
 * Lets the user pick one of three step tracking sources and then confirm it. Each source tap
 * records its type string in mStepTrackingDeviceType and repaints all three options so only the
 * chosen one shows its on icon and orange text. The authorize tap then hands the recorded type to
 * the listener taken from the context. That listener exists only when the hosting context
 * implements StepAuthorizationChangedListener; otherwise authorizing does nothing.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.talvotra.fragments.StepAuthorizationFragment;
import com.talvotra.listener.StepAuthorizationChangedListener;

/**
 * StepAuthorizationViewHolder  -> includes steps tracking
 */
public class StepAuthorizationViewHolder extends RecyclerView.ViewHolder {
    /**
     * These strings are both the values reported to the listener and the case labels in
     * selectStepTrackingOption, so changing one changes what the listener receives.
     */
    private final String DEVICE_TRACK_TYPE = "device";
    private final String FITBIT_TRACK_TYPE = "fitbit";
    private final String SAMSUNG_HEALTH_TRACK_TYPE = "samsung_health";
    @InjectView(R.id.img_step_tracking_with_android) ImageView mImgStepTrackingWithAndroid;
    @InjectView(R.id.txt_step_tracking_with_android) CarrotTextView mStepTrackingWithAndroid;
    @InjectView(R.id.btn_step_tracking_with_fitbit) LinearLayout mStepTrackingWithFitbitContainer;
    @InjectView(R.id.img_step_tracking_with_fitbit) ImageView mImgStepTrackingWithFitbit;
    @InjectView(R.id.txt_step_tracking_with_fitbit) CarrotTextView mStepTrackingWithFitbit;
    @InjectView(R.id.img_step_tracking_with_samsung) ImageView mImgStepTrackingWithSamsung;
    @InjectView(R.id.txt_step_tracking_with_samsung) CarrotTextView mStepTrackingWithSamsung;
    @InjectView(R.id.btn_authorize) CarrotButton mBtnAuthorize;
    private StepAuthorizationChangedListener mListener;
    private StepAuthorizationFragment.FinishLoadingListener mFinishLoadingListener;

    private final Context mContext;
    /**
     * Null until the first source tap; it then holds the last choice, which authorize reports.
     */
    private String mStepTrackingDeviceType;

    public StepAuthorizationViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.inject(this, itemView);
        if (context instanceof StepAuthorizationChangedListener) {
            mListener = (StepAuthorizationChangedListener) context;
        }
    }

    @OnClick(R.id.btn_step_tracking_with_android)
    public void onClickStepTrackingWithAndroid() {
        mStepTrackingDeviceType = DEVICE_TRACK_TYPE;
        selectStepTrackingOption(mStepTrackingDeviceType);
    }

    @OnClick(R.id.btn_step_tracking_with_fitbit)
    public void onClickStepTrackingWithFitbit() {
        mStepTrackingDeviceType = FITBIT_TRACK_TYPE;
        selectStepTrackingOption(mStepTrackingDeviceType);
    }

    @OnClick(R.id.btn_step_tracking_with_samsung)
    public void onClickStepTrackingWithSamsung() {
        mStepTrackingDeviceType = SAMSUNG_HEALTH_TRACK_TYPE;
        selectStepTrackingOption(mStepTrackingDeviceType);
    }

    @OnClick(R.id.btn_authorize)
    public void onClickAuthorized() {
        // Both guards make a tap before any source is chosen, or in a context without the
        // listener, a silent no-op.
        if (mListener != null && mStepTrackingDeviceType != null) {
            mListener.onClickStepAuthorized(mStepTrackingDeviceType);
        }
    }

    /**
     * Select the option of step tracking that user wants to use.
     *
     * @param selectedTrackingDevice the tracking type to highlight
     */
    private void selectStepTrackingOption(String selectedTrackingDevice) {
        int selectedColor = mContext.getResources().getColor(R.color.carrot_orange);
        int unselectedColor = mContext.getResources().getColor(R.color.disabled_text_color);
        // Start from the three off icons and let the switch swap in the on icon for the selected
        // source only.
        int idResImgStepTrackingWithAndroid = R.drawable.ic_enable_phone_off;
        int idResImgStepTrackingWithFitbit = R.drawable.ic_enable_fitbit_off;
        int idResImgStepTrackingWithSamsung = R.drawable.ic_steps_samsung_off;

        // Greying all three labels first clears whatever was selected before. Example: tapping
        // Fitbit after Android leaves Android grey with its off icon, while the Fitbit text turns
        // orange and its image becomes ic_enable_fitbit.
        mStepTrackingWithAndroid.setTextColor(unselectedColor);
        mStepTrackingWithFitbit.setTextColor(unselectedColor);
        mStepTrackingWithSamsung.setTextColor(unselectedColor);
        // A type matching no case leaves every option unselected; the callers here only pass the
        // three constants.
        switch (selectedTrackingDevice) {
            case DEVICE_TRACK_TYPE:
                idResImgStepTrackingWithAndroid = R.drawable.ic_enable_phone_on;
                mStepTrackingWithAndroid.setTextColor(selectedColor);
                break;
            case FITBIT_TRACK_TYPE:
                idResImgStepTrackingWithFitbit = R.drawable.ic_enable_fitbit;
                mStepTrackingWithFitbit.setTextColor(selectedColor);
                break;
            case SAMSUNG_HEALTH_TRACK_TYPE:
                idResImgStepTrackingWithSamsung = R.drawable.ic_steps_samsung_on;
                mStepTrackingWithSamsung.setTextColor(selectedColor);
                break;
        }
        mImgStepTrackingWithAndroid.setImageResource(idResImgStepTrackingWithAndroid);
        mImgStepTrackingWithFitbit.setImageResource(idResImgStepTrackingWithFitbit);
        mImgStepTrackingWithSamsung.setImageResource(idResImgStepTrackingWithSamsung);
        // The authorize button turns green on the first selection, and nothing in this class
        // reverts it.
        mBtnAuthorize.setBackgroundResource(R.drawable.corners_round_green_button);
    }

}
