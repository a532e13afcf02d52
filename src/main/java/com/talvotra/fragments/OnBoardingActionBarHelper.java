/*
 * Drives a four-step progress indicator in the onboarding action bar, built from four text views.
 * The constructor calls init, which stores the views in step order and gives each one the same
 * fixed content description and no touch-mode focus. setProgress records the 1-based current step
 * and restyles every view. Earlier steps show a check, the current step shows its number and
 * pulses, and later steps show their number faded.
 */
package com.talvotra.fragments;

import android.animation.Animator;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class OnBoardingActionBarHelper {
    public static final String ACCESSIBILITY_EMPTY_SPACE = "\u00A0";
    /**
     * Step numbers for setProgress; they match the 1-based positions in mSteps.
     */
    public static final int TELL_US_ABOUT_YOURSELF_VIEW_PROGRESS_STEP = 1;
    public static final int ENTER_PROMO_CODE_VIEW_PROGRESS_STEP = 2;
    public static final int CHOOSE_REWARDS_VIEW_PROGRESS_STEP = 3;
    public static final int ENTER_CARD_NUMBER_PROGRESS_STEP = 4;
    private CarrotTextView mStepOne;
    private CarrotTextView mStepTwo;
    private CarrotTextView mStepThree;
    private CarrotTextView mStepFour;
    private CarrotTextView[] mSteps;
    private int mCurrentStep;

    public OnBoardingActionBarHelper(CarrotTextView stepOne, CarrotTextView stepTwo, CarrotTextView stepThree, CarrotTextView stepFour) {
        mStepOne = stepOne;
        mStepTwo = stepTwo;
        mStepThree = stepThree;
        mStepFour = stepFour;
        init();
    }

    /**
     * Calling init again rebuilds mSteps from the stored views and resets their focus and
     * description.
     */
    public void init() {
        mSteps = new CarrotTextView[]{mStepOne, mStepTwo, mStepThree, mStepFour};
        for (CarrotTextView stepItem : mSteps) {
            stepItem.setFocusableInTouchMode(false);
            stepItem.setContentDescription(ACCESSIBILITY_EMPTY_SPACE);
        }
    }

    /**
     * Sets the current step and restyles the step indicators.
     *
     * @param currentStep the 1-based step to mark as current
     */
    public void setProgress(int currentStep) {
        mCurrentStep = currentStep;
        styleProgressActionBar();
    }

    /**
     * Change progress step design from predefined ActionBar
     * current step makes bigger the circle with animation
     */
    private void styleProgressActionBar() {
        for (int i = 0; i < mSteps.length; i++) {
            CarrotTextView step = mSteps[i];
            // Alpha is reset first so a step faded on an earlier call does not stay faded once it
            // becomes current or done.
            step.setAlpha(1f);
            // With current step 3, index 2 is current, indices 0 and 1 are done and index 3 is
            // faded. A value above 4 marks every step done, and 0 or below leaves every step
            // faded.
            if (i + 1 == mCurrentStep) {
                step.setBackgroundResource(R.drawable.circle_blue);
                step.setText(String.valueOf(mCurrentStep));
                showAnimation(step);
            } else if (i + 1 < mCurrentStep) {
                step.setBackgroundResource(R.drawable.stepper_check);
                step.setText("");
            } else {
                step.setBackgroundResource(R.drawable.circle_blue);
                step.setAlpha(0.3f);
                step.setText(String.valueOf(i + 1));
            }
        }
    }

    private void showAnimation(final CarrotTextView textView) {
        // Grows the view to 1.3 times its size after a 300 ms delay over 200 ms; the end listener
        // then shrinks it back over 200 ms.
        textView.animate().scaleX(1.3f).scaleY(1.3f).setStartDelay(300).setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the listener stops the end of the shrink from calling onAnimationEnd
                // again and looping.
                textView.animate().scaleX(1f).scaleY(1f).setDuration(200).setListener(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }
}
