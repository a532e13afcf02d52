/*
 * Shows one daily step challenge in a list row: the step goal, points raised by a multiplier with
 * the base amount struck through, a multiplier badge, and a live countdown to the goal's end. The
 * constructor binds views and saves the side sections' inflated layout params.
 * updateViewComponentsPlus rebinds a challenge, collapses or restores the middle section and
 * replaces the holder's single CountDownTimer. When the timer ends, it notifies the listener given
 * at construction.
 */
package com.talvotra.holders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public class StepDetailPlusViewHolder extends RecyclerView.ViewHolder {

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
    RelativeLayout mEarnPointsContainer;

    @InjectView(R.id.left_section)
    @Optional
    LinearLayout mLeftSectionContainer;

    @InjectView(R.id.txt_old_points_value)
    @Optional
    CarrotTextView mOldPoints;

    @InjectView(R.id.img_plus)
    @Optional
    ImageView mPlusIcon;

    private CountDownTimerFinishListener mCountDownTimerFinishListener;
    private Context mContext;
    private Account mFavouriteAccount;
    /**
     * This is the one running timer for this holder, and each rebind cancels it before starting
     * another.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * These are the params the left and right sections had when inflated, used to undo the
     * equal-split params applied when the challenge has no credits.
     */
    private ViewGroup.LayoutParams mLeftDefaultParams;
    private ViewGroup.LayoutParams mRightDefaultParams;

    /**
     * Multiplies credits for the displayed points and picks the badge drawable; only 2, 5 and 10
     * map to a drawable.
     */
    private int mMultiplier;

    public int getMultiplier() {
        return mMultiplier;
    }

    public void setMultiplier(int multiplier) {
        mMultiplier = multiplier;
    }

    public StepDetailPlusViewHolder(Context context, View itemView, CountDownTimerFinishListener listener, int multiplier) {
        super(itemView);
        mContext = context;
        mCountDownTimerFinishListener = listener;
        // Injection has to run before the containers are read below; otherwise both are still null
        // and no default params get saved.
        ButterKnife.inject(this, itemView);
        mMultiplier = multiplier;
        if (mLeftSectionContainer != null) {
            mLeftDefaultParams = mLeftSectionContainer.getLayoutParams();
        }
        if (mRightSectionContainer != null) {
            mRightDefaultParams = mRightSectionContainer.getLayoutParams();
        }
    }

    public void setFavouriteAccount(Account favouriteAccount) {
        mFavouriteAccount = favouriteAccount;
    }

    /**
     * The side sections, the middle section and the text views are dereferenced directly, so the
     * layout must supply them. Null, missing or zero credits hide the middle section and give each
     * side width 0 and weight 0.5, so the two share the row equally. With credits 3, multiplier 5
     * and no provider, mPoints shows 15 and mOldPoints shows 3 struck through.
     */
    public void updateViewComponentsPlus(@DetailViewTypes int viewType, DailyChallenge dailyChallenge) {
        if (dailyChallenge == null || dailyChallenge.getCredits() == null || dailyChallenge.getCredits().equals(0)) {
            LinearLayout.LayoutParams paramsVisible = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
            mEarnPointsContainer.setVisibility(View.GONE);
            mLeftSectionContainer.setLayoutParams(paramsVisible);
            mRightSectionContainer.setLayoutParams(paramsVisible);
        } else {
            mEarnPointsContainer.setVisibility(View.VISIBLE);
            mLeftSectionContainer.setLayoutParams(mLeftDefaultParams);
            mRightSectionContainer.setLayoutParams(mRightDefaultParams);
        }

        if (dailyChallenge != null) {
            mDailyGoal.setText(String.valueOf(dailyChallenge.getStepGoal()));

            definePoints(dailyChallenge);
            defineTimeRemaining(dailyChallenge);
            // definePoints has just written the raw credits into mPoints; the branches below
            // overwrite that with the multiplied value.
            definePlusIcon(getMultiplier());

            mRightSectionContainer.setVisibility(View.VISIBLE);
            // Null credits count as 0 here, so the text shows 0 instead of failing on unboxing.
            int credits = dailyChallenge.getCredits() != null ? dailyChallenge.getCredits() : 0;

            if (mFavouriteAccount != null && mFavouriteAccount.getProvider() != null) {
                // Exactly 1 credit takes the provider's singular postfix; any other count,
                // including 0, takes the plural.
                String postfix = credits == 1 ? mFavouriteAccount.getProvider().getCreditPostfixSingular()
                        : mFavouriteAccount.getProvider().getCreditPostfixPlural();

                definePointsWithCurrencyPlus(credits, postfix, getMultiplier());
            } else {
                mPoints.setText(String.valueOf(credits * getMultiplier()));
                mOldPoints.setText(String.valueOf(credits));
                // Copies the label's paint flags and adds strike-through, marking the base amount
                // as replaced by the multiplied one.
                mOldPoints.setPaintFlags(mPointsLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    private void definePlusIcon(int multiplier) {
        // Any other multiplier leaves mPlusIcon with the drawable it already had, which on a
        // recycled row is the previous bind's image.
        switch (multiplier) {
            case 2:
                mPlusIcon.setImageResource(R.drawable.ic_home_plus_2_x);
                break;
            case 5:
                mPlusIcon.setImageResource(R.drawable.ic_home_plus_5_x);
                break;
            case 10:
                mPlusIcon.setImageResource(R.drawable.ic_home_plus_10_x);
                break;
        }
    }

    private void defineTimeRemaining(DailyChallenge dailyChallenge) {
        long diff = DateUtils.getDiffBetweenEndDateAndNow(dailyChallenge.getGoalEndsAt());

        // Cancelling first matters because rows are reused: an old timer would keep writing its
        // own countdown into mTime and would also fire the finish listener.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(diff, 1000) {

            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into whole hours, minutes past the hour and seconds
                // past the minute. For example, 3,725,000 ms gives 1 h, 62 − 60 = 2 min and 3,725
                // − 3,720 = 5 s, shown as 01:02:05. Hours are not wrapped at 24.
                mTime.setText(String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
                mTime.setText("00:00:00");
                // Once the countdown ends, the text is pinned at zero and recolored to arsenic,
                // and only then is the listener told.
                mTime.setTextColor(mContext.getResources().getColor(R.color.arsenic));

                if (mCountDownTimerFinishListener != null) {
                    mCountDownTimerFinishListener.onFinished();
                }
            }
        }.start();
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
     * Formats step_challenge_earn_points with the multiplied amount for mPoints and the base
     * amount for mOldPoints, both using the same postfix, then strikes the old value through.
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

    @Retention(RetentionPolicy.SOURCE)
    public @interface DetailViewTypes {
        int STEPS_TAKEN_TYPE = 0;
        int DAILY_GOAL_TYPE = 1;
        int TIME_REMAINING_TYPE = 2;
    }
}
