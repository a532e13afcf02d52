/*
 * Shows a DailyChallenge's step count, with a text size chosen by how many digits the count has,
 * and a progress bar of steps against the goal when a goal exists. updateViewComponents sets the
 * text, then the size, then calls setProgressValue, which caps the bar at 100 and labels any
 * overflow in green. The layout's own text size is read once in the constructor so that small
 * counts can return to it.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.components.CarrotProgressBar;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.Account;
import com.talvotra.models.DailyChallenge;
import com.talvotra.util.Utils;

public class StepsTakenViewHolder extends RecyclerView.ViewHolder {
    private static final String DEFAULT_VALUE_NO_STEPS = "0";
    /**
     * Sizes in sp for counts of five or more digits and of four digits; THREE_DIGITS and
     * FOUR_DIGITS are the largest counts below each of those bands.
     */
    private static final float STEPS_TAKEN_10000 = 35.0f;
    private static final float STEPS_TAKEN_1000 = 44.0f;
    private static final int THREE_DIGITS = 999;
    private static final int FOUR_DIGITS = 9999;
    @InjectView(R.id.steps_taken)
    CarrotTextView mStepsValue;
    @InjectView(R.id.steps_progress)
    CarrotProgressBar mDetailProgress;
    private Context mContext;
    private Account mFavouriteAccount;
    /**
     * Stored in pixels, since getTextSize returns pixels, which is why it is restored with an
     * explicit COMPLEX_UNIT_PX.
     */
    private float mDefaultStepsTextSize;

    public StepsTakenViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.inject(this, itemView);
        mDefaultStepsTextSize = mStepsValue.getTextSize();
    }

    public void setFavouriteAccount(Account favouriteAccount) {
        mFavouriteAccount = favouriteAccount;
    }

    public void updateViewComponents(int viewIndex, DailyChallenge dailyChallenge) {
        // A null challenge leaves the previously bound values on screen.
        if (dailyChallenge != null) {
            String value = Utils.convertIntegerToFormattedString(dailyChallenge.getStepCount());
            mStepsValue.setText(value);

            // The one-argument setTextSize takes sp, so a count of 4500 steps is shown at 44sp.
            if (dailyChallenge.getStepCount() > THREE_DIGITS) {
                mStepsValue.setTextSize(STEPS_TAKEN_1000);
            } else {
                mStepsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultStepsTextSize);
            }

            // This runs after the four-digit check and overrides it, so 12345 steps ends at size
            // 35. Below 1000 the layout's original size is used.
            if (dailyChallenge.getStepCount() > FOUR_DIGITS) {
                mStepsValue.setTextSize(STEPS_TAKEN_10000);
            }

            if (dailyChallenge.getStepGoal() != null) {
                setProgressValue(dailyChallenge);
            } else {
                // GONE removes the bar from the layout entirely when no goal is set.
                mDetailProgress.setVisibility(View.GONE);
            }
        }
    }

    private void setProgressValue(DailyChallenge dailyChallenge) {
        mDetailProgress.setVisibility(View.VISIBLE);

        // Float division, then floor: 4500 of 6000 gives 75, and 13000 of 10000 gives 130. A goal
        // of 0 gives 0.
        int percentage = dailyChallenge.getStepGoal() == 0 ? 0 : (int) Math.floor((float) dailyChallenge.getStepCount() / dailyChallenge.getStepGoal() * 100);
        // Over the goal, the bar stays full while the text shows the real percentage, drawn in
        // green.
        if (percentage > 100) {
            mDetailProgress.setProgress(100);
            mDetailProgress.setText(mContext.getString(R.string.step_progress_placeholder, percentage));
            mDetailProgress.setFinishedStrokeColor(mContext.getResources().getColor(R.color.leaf_green));
        } else if (percentage == 100 && dailyChallenge.getStepCount() < dailyChallenge.getStepGoal()) {
            mDetailProgress.setProgress(99);
            mDetailProgress.setText(mContext.getString(R.string.step_progress_placeholder, 99));
            mDetailProgress.setFinishedStrokeColor(mContext.getResources().getColor(R.color.blue_progress));
        } else {
            mDetailProgress.setProgress(percentage);
            mDetailProgress.setFinishedStrokeColor(mContext.getResources().getColor(R.color.blue_progress));
        }
    }
}
