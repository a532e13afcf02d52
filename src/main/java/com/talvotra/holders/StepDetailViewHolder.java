/*
 * Shows one daily step challenge in a list row: the step goal, the points (with the favourite
 * account's credit postfix when a provider is known) and a live countdown to the goal's end. The
 * constructor binds views and keeps the side sections' inflated layout params.
 * updateViewComponents or updateViewComponentsPlus rebinds a challenge, hides or restores the
 * middle earn-points section and replaces the holder's single CountDownTimer. The Plus variant
 * shows credits times 5 with the base amount struck through, and the timer's end is reported to
 * the listener given at construction.
 */
package com.talvotra.holders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.Account;
import com.talvotra.models.DailyChallenge;
import com.talvotra.util.DateUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

public class StepDetailViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.step_detail_container)
    @Optional
    LinearLayout mContainer;

    @InjectView(R.id.right_section)
    @Optional
    LinearLayout mRightSectionContainer;

    @InjectView(R.id.txt_daily_goal_value)
    @Optional
    CarrotTextView mDailyGoal;

    @InjectView(R.id.txt_points_value)
    @Optional
    CarrotTextView mPoints;

    @InjectView(R.id.txt_time_value)
    @Optional
    CarrotTextView mTime;

    @InjectView(R.id.steps_points_label)
    @Optional
    CarrotTextView mPointsLabel;

    @InjectView(R.id.middle_section)
    @Optional
    LinearLayout mEarnPointsContainer;

    @InjectView(R.id.left_section)
    @Optional
    LinearLayout mLeftSectionContainer;

    @InjectView(R.id.txt_old_points_value)
    @Optional
    CarrotTextView mOldPoints;

    private CountDownTimerFinishListener mCountDownTimerFinishListener;

    private Context mContext;

    private Account mFavouriteAccount;

    /**
     * Only one timer exists per holder; defineTimeRemaining cancels it before creating the next.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * These are the params the left section had when inflated. The field is null when the layout
     * has no left section, and in that case showEarnPointsSection leaves both sections as they
     * are.
     */
    private ViewGroup.LayoutParams mLeftSectionParams;

    private ViewGroup.LayoutParams mRightSectionParams;

    public StepDetailViewHolder(Context context, View itemView, CountDownTimerFinishListener listener) {
        super(itemView);
        mContext = context;
        mCountDownTimerFinishListener = listener;
        // Must run before the containers are read below, or no inflated params would be saved.
        ButterKnife.inject(this, itemView);
        if (mLeftSectionContainer != null) {
            mLeftSectionParams = mLeftSectionContainer.getLayoutParams();
        }
        if (mRightSectionContainer != null) {
            mRightSectionParams = mRightSectionContainer.getLayoutParams();
        }
    }

    public void setFavouriteAccount(Account favouriteAccount) {
        mFavouriteAccount = favouriteAccount;
    }

    /**
     * Zero, null or missing credits hide the middle section and give each side width 0 and weight
     * 0.5 for an equal split; otherwise the inflated params return. The side sections and text
     * views are used directly, so the layout must contain them.
     */
    public void updateViewComponents(@DetailViewTypes int viewType, DailyChallenge dailyChallenge) {
        if (dailyChallenge == null || dailyChallenge.getCredits() == null || dailyChallenge.getCredits().equals(0)) {
            LinearLayout.LayoutParams paramsVisible = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
            mEarnPointsContainer.setVisibility(View.GONE);
            mLeftSectionContainer.setLayoutParams(paramsVisible);
            mRightSectionContainer.setLayoutParams(paramsVisible);
        } else {
            showEarnPointsSection();
        }

        if (dailyChallenge != null) {
            mDailyGoal.setText(String.valueOf(dailyChallenge.getStepGoal()));

            definePoints(dailyChallenge);
            defineTimeRemaining(dailyChallenge);

            mRightSectionContainer.setVisibility(View.VISIBLE);

            // The postfix path needs non-null credits because getCredits is unboxed to int. A
            // count of exactly 1 uses the singular postfix, and any other value uses the plural.
            if (mFavouriteAccount != null && mFavouriteAccount.getProvider() != null && dailyChallenge.getCredits() != null) {
                String postfix = dailyChallenge.getCredits() == 1 ? mFavouriteAccount.getProvider().getCreditPostfixSingular()
                        : mFavouriteAccount.getProvider().getCreditPostfixPlural();

                definePointsWithCurrency(dailyChallenge.getCredits(), postfix);
            } else {
                mPoints.setText(String.valueOf(dailyChallenge.getCredits()));
            }
        }
    }

    /**
     * Handles layout the same way as updateViewComponents, but the points shown are credits times
     * 5. With credits 4, mPoints shows 20 and mOldPoints shows 4 struck through, each with the
     * postfix when a provider is set. Null credits skip both branches, leaving the raw value that
     * definePoints wrote.
     */
    public void updateViewComponentsPlus(@DetailViewTypes int viewType, DailyChallenge dailyChallenge) {
        Integer multiplier = 5;
        if (dailyChallenge == null || dailyChallenge.getCredits() == null || dailyChallenge.getCredits().equals(0)) {
            LinearLayout.LayoutParams paramsVisible = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
            mEarnPointsContainer.setVisibility(View.GONE);
            mLeftSectionContainer.setLayoutParams(paramsVisible);
            mRightSectionContainer.setLayoutParams(paramsVisible);
        } else {
            showEarnPointsSection();
        }

        if (dailyChallenge != null) {
            mDailyGoal.setText(String.valueOf(dailyChallenge.getStepGoal()));

            definePoints(dailyChallenge);
            defineTimeRemaining(dailyChallenge);

            mRightSectionContainer.setVisibility(View.VISIBLE);

            if (mFavouriteAccount != null && mFavouriteAccount.getProvider() != null && dailyChallenge.getCredits() != null) {
                // The postfix is chosen from the base credit count, before multiplying.
                String postfix = dailyChallenge.getCredits() == 1 ? mFavouriteAccount.getProvider().getCreditPostfixSingular()
                        : mFavouriteAccount.getProvider().getCreditPostfixPlural();

                definePointsWithCurrencyPlus(dailyChallenge.getCredits(), postfix,5);
            } else if (dailyChallenge.getCredits() != null) {
                mPoints.setText(String.valueOf(dailyChallenge.getCredits() * multiplier));
                mOldPoints.setText(String.valueOf(dailyChallenge.getCredits()));
                // Reuses the label's paint flags plus strike-through so the base amount reads as
                // superseded.
                mOldPoints.setPaintFlags(mPointsLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    private void defineTimeRemaining(DailyChallenge dailyChallenge) {
        long diff = DateUtils.getDiffBetweenEndDateAndNow(dailyChallenge.getGoalEndsAt());

        // Cancelling the previous timer keeps a recycled row from running two countdowns that both
        // write mTime and both call the finish listener.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(diff, 1000) {

            public void onTick(long millisUntilFinished) {
                // Formats the remaining time as hours, minutes within the hour and seconds within
                // the minute. For example, 90,061,000 ms gives 25 h, 1,501 − 1,500 = 1 min and
                // 90,061 − 90,060 = 1 s, shown as 25:01:01.
                mTime.setText(String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
                mTime.setText("00:00:00");
                // Once time is up, the text is pinned at zero and recolored before the listener
                // runs.
                mTime.setTextColor(mContext.getResources().getColor(R.color.arsenic));

                if (mCountDownTimerFinishListener != null) {
                    mCountDownTimerFinishListener.onFinished();
                }
            }
        }.start();
    }

    /**
     * Restores the inflated params only when the left ones were saved. The right section's params
     * are restored under the same check.
     */
    private void showEarnPointsSection() {
        mEarnPointsContainer.setVisibility(View.VISIBLE);
        if (mLeftSectionParams != null) {
            mLeftSectionContainer.setLayoutParams(mLeftSectionParams);
            mRightSectionContainer.setLayoutParams(mRightSectionParams);
        }
    }

    @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
    private void definePoints(DailyChallenge dailyChallenge) {
        mRightSectionContainer.setVisibility(View.VISIBLE);
        String points = String.valueOf(dailyChallenge.getCredits());
        mPoints.setText(points);
    }

    private void definePointsWithCurrency(int goal, String currency) {
        mRightSectionContainer.setVisibility(View.VISIBLE);
        mPoints.setText(mContext.getResources().getString(R.string.step_challenge_earn_points, goal, currency));
    }

    /**
     * Formats step_challenge_earn_points with goal times multiplier for mPoints and the plain goal
     * for mOldPoints, both sharing one currency postfix.
     */
    private void definePointsWithCurrencyPlus(int goal, String currency, int multiplier) {
        mRightSectionContainer.setVisibility(View.VISIBLE);
        mPoints.setText(mContext.getResources().getString(R.string.step_challenge_earn_points, goal * multiplier, currency));
        mOldPoints.setText(mContext.getResources().getString(R.string.step_challenge_earn_points, goal, currency));
        mOldPoints.setPaintFlags(mPointsLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public interface CountDownTimerFinishListener {
        void onFinished();
    }

    /**
     * Source-only marker for the viewType parameter of both update methods.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DetailViewTypes {
        int STEPS_TAKEN_TYPE = 0;
        int DAILY_GOAL_TYPE = 1;
        int TIME_REMAINING_TYPE = 2;
    }
}
