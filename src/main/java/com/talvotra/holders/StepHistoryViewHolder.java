/*
 * Fills one day's row in a step history list from a StepHistory record. updateViewWithStepHistory
 * picks a source icon from the record's source string. It sets the date and weekday from the
 * record's yyyy-MM-dd date and shows the formatted step count. It also works out a percent of goal
 * that drives the progress text, its color and the progress bar. The constructor must bind the
 * views with ButterKnife before that method runs.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.components.CarrotProgressBar;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.StepHistory;
import com.talvotra.util.DateUtils;
import com.talvotra.util.Utils;

public class StepHistoryViewHolder extends RecyclerView.ViewHolder {

    /**
     * Matched against the record's source with exact, case-sensitive equals.
     */
    private static final String FITBIT_SOURCE = "fitbit";
    @InjectView(R.id.step_history_week_day)
    CarrotTextView mWeekDay;
    @InjectView(R.id.step_history_date)
    CarrotTextView mDate;
    @InjectView(R.id.step_history_steps_taken)
    CarrotTextView mStepsTaken;
    @InjectView(R.id.points_value)
    CarrotTextView mPointsValue;
    @InjectView(R.id.step_history_progress)
    CarrotTextView mProgress;
    @InjectView(R.id.img_steps_source)
    ImageView mSource;
    @InjectView(R.id.progress_bar)
    CarrotProgressBar mProgressBar;
    private Context mContext;

    public StepHistoryViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.inject(this, itemView);
    }


    public void updateViewWithStepHistory(StepHistory stepHistory) {
        // Get formatted date
        String formattedDate = DateUtils.getBicoloredDate(stepHistory.getDate());

        // The null checks let a record without a source fall through to the generic device icon,
        // as any unrecognised source does.
        if (stepHistory.getSource() != null && stepHistory.getSource().equals(FITBIT_SOURCE)) {
            mSource.setImageResource(R.drawable.ic_history_fit_bit);
        } else if (stepHistory.getSource() != null && stepHistory.getSource().equals("samsung_health")) {
            mSource.setImageResource(R.drawable.ic_steps_samsung_off);
        } else {
            mSource.setImageResource(R.drawable.ic_steps_device_off);
        }

        // Html.fromHtml parses the markup returned by getBicoloredDate so that its styling shows
        // in the TextView.
        mDate.setText(Html.fromHtml(formattedDate));

        String stepsTakenNumber = Utils.convertIntegerToFormattedString(stepHistory.getSteps());

        mPointsValue.setText(stepsTakenNumber);

        // This raw step count is overwritten by the percent text further down.
        mProgress.setText(stepsTakenNumber);

        // The date string is parsed with the pattern yyyy-MM-dd, so the record's date has to
        // follow it.
        String weekDay = DateUtils.getDayOfWeek(DateUtils.convertStringToDate(stepHistory.getDate(), "yyyy-MM-dd"));
        mWeekDay.setText(weekDay);

        int stepsTaken = stepHistory.getSteps();
        int goal = stepHistory.getGoal();
        // Float division, then floor: 6,543 steps against a 10,000 goal give 65. A zero goal
        // gives 0.
        int stepsTakenProgressValue = goal == 0 ? 0 : (int) Math.floor(((float) stepsTaken / (float) goal) * 100);

        String progress = mContext.getString(R.string.step_progress_placeholder, stepsTakenProgressValue);

        // A negative percent shows as 0%; any other value, including one above 100, is shown as
        // computed.
        if (stepsTakenProgressValue < 0) {
            mProgress.setText("0%");
        } else {
            mProgress.setText(progress);
        }

        // Green from 1 percent of the goal up, and blue at 0 or below.
        if (stepsTakenProgressValue >= 1) {
            mProgress.setTextColor(mContext.getResources().getColor(R.color.leaf_green));
        } else {
            mProgress.setTextColor(mContext.getResources().getColor(R.color.midnight_blue));
        }

        mProgressBar.setProgress(stepsTakenProgressValue);
        // The bar value is capped at 100. At 130 percent the bar is set to 100 with the green
        // stroke, while the bar's text below still reads 130.
        if (stepsTakenProgressValue < 100) {
            mProgressBar.setProgress(stepsTakenProgressValue);
            mProgressBar.setFinishedStrokeColor(mContext.getResources().getColor(R.color.gray_finished_stroke));
        } else {
            mProgressBar.setProgress(100);
            mProgressBar.setFinishedStrokeColor(mContext.getResources().getColor(R.color.green_finished_stroke));
        }
        mProgressBar.setText(mContext.getString(R.string.step_progress_placeholder, stepsTakenProgressValue));
    }
}
