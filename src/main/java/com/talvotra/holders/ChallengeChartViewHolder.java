/*
 * Renders a step-challenge card with a title, texts, and credits beside a sponsor area. Depending
 * on the challenge status, it also shows a start button, a countdown to a pending start, or a bar
 * chart of daily steps against the goal. updateDescription is the entry point: it stores the
 * challenge, cancels any running countdown, fills the texts, then setComponentVisibilities
 * switches on the status. For started challenges, setData prepends blank bars, colors each bar by
 * date and goal, and caps the y axis from the goal. It then either styles a new chart or swaps
 * values into an already styled one. The ChallengeChartListener receives start taps and a reload
 * request when a pending countdown ends.
 */
package com.talvotra.holders;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.Account;
import com.talvotra.models.Challenge;
import com.talvotra.models.ChartDataPoints;
import com.talvotra.models.StepChallenges;
import com.talvotra.util.DateUtils;
import com.talvotra.util.ImageHandler;
import com.talvotra.util.Utils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChallengeChartViewHolder extends RecyclerView.ViewHolder {

    /**
     * Used both as the left axis bottom spacing and as the goal line width.
     */
    private static final int SPACE_BOTTOM = 1;
    private static final float TEXT_SIZE = 10f;
    private static final float BAR_SPACE_PERCENT = 58f;
    private static final String DATA_SET_LABEL = "DataSet";
    /**
     * Number of blank bars placed before the data; getNumberOfEmptyEntries picks the French count
     * for a French default locale and this one otherwise.
     */
    private static final int ADD_NEW_ENTRIES_TO_ACCOMMODATE_GOALS_LABEL_EN = 3;
    private static final int ADD_NEW_ENTRIES_TO_ACCOMMODATE_GOALS_LABEL_FR = 4;

    @InjectView(R.id.txt_challenge_title)
    CarrotTextView mTitle;

    @InjectView(R.id.txt_challenge_subtitle)
    CarrotTextView mSubtitle;

    @InjectView(R.id.chart_challenge)
    @Optional
    BarChart mChart;

    @InjectView(R.id.chart_challenge_container)
    @Optional
    LinearLayout mChartContainer;

    @InjectView(R.id.btn_challenge_start)
    @Optional
    CarrotButton mBtnStart;

    @InjectView(R.id.btn_start_container)
    @Optional
    LinearLayout mBtnStartContainer;

    @InjectView(R.id.txt_challenge_credits)
    CarrotTextView mCredits;

    @InjectView(R.id.txt_daily_goal)
    CarrotTextView mDailyGoal;

    @InjectView(R.id.txt_challenge_status)
    @Optional
    CarrotTextView mStatus;

    @InjectView(R.id.steps_sponsor_image)
    @Optional
    ImageView mImgStepSponsor;

    @InjectView(R.id.sponsor_container)
    @Optional
    LinearLayout mSponsorContainer;


    private Context mContext;
    private Challenge mChallenge;
    private ChallengeChartListener mChallengeChartListener;
    /**
     * Original sponsor container params, captured once so a card with credits can undo the
     * zero-height params set for a card without credits.
     */
    private ViewGroup.LayoutParams mSponsorContainerParams;
    /**
     * Pending-start countdown, held so the next updateDescription can cancel it before the holder
     * shows another challenge.
     */
    private CountDownTimer mStartTimer;

    public ChallengeChartViewHolder(Context context, View itemView, ChallengeChartListener listener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mContext = context;
        mChallengeChartListener = listener;
        // Read before any update replaces the params, so the saved value is the layout's own.
        if (mSponsorContainer != null)
            mSponsorContainerParams = mSponsorContainer.getLayoutParams();
    }

    public void updateDescription(Account favouriteAccount, Challenge challenge) {
        // A null challenge leaves the card and any running countdown as they were.
        if (challenge == null)
            return;

        mChallenge = challenge;

        // Without this, a reused holder's old countdown could still finish, hide the status and
        // ask for a reload after a different challenge is bound.
        if (mStartTimer != null) {
            mStartTimer.cancel();
            mStartTimer = null;
        }

        mTitle.setText(challenge.getTitle());
        mSubtitle.setText(challenge.getSubtitle());

        // With a goal of zero or less the daily goal text is not rewritten, so a reused card keeps
        // the previous text.
        if (challenge.getGoal() > 0) {
            mDailyGoal.setText(mContext.getResources().getString(R.string.daily_goal,
                    Utils.convertIntegerToFormattedString(challenge.getGoal())));
        }

        mStatus.setText(challenge.getStatus());
        // Made visible on every bind because a finished pending countdown hides it.
        mStatus.setVisibility(View.VISIBLE);

        String currency;

        // Falls back to the default short currency string when there is no account, no provider,
        // or no non-empty postfix.
        if (hasCurrency(favouriteAccount))
            currency = favouriteAccount.getProvider().getCreditPostfixShort();
        else
            currency = mContext.getResources().getString(R.string.default_currency_short);

        if (mCredits != null) {
            // Example: credits 50 sets the earn text and restores the sponsor area; credits 0
            // leaves the credits text unchanged and collapses the sponsor area to zero height and
            // invisible.
            if (challenge.getCredits() > 0) {
                mCredits.setText(String.format(mContext.getResources().
                                getString(R.string.step_challenge_earn_points),
                        challenge.getCredits(), currency));
                if (mSponsorContainer != null && mSponsorContainerParams != null) {
                    mSponsorContainer.setVisibility(View.VISIBLE);
                    mSponsorContainer.setLayoutParams(mSponsorContainerParams);
                }
            }else if(mSponsorContainer != null){
                mSponsorContainer.setVisibility(View.INVISIBLE);
                mSponsorContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, 0));

            }
        }

        setComponentVisibilities(challenge);
    }

    public void updateImageForDailyChallenge(StepChallenges activity) {
        String img = ImageHandler.getInstance().getImageByScreenSize(activity.getSponsorLogo());
        // A null image or a missing view skips loading and leaves the sponsor image's visibility
        // unchanged.
        if (img != null && mImgStepSponsor != null) {
            mImgStepSponsor.setVisibility(View.VISIBLE);
            Picasso.get().load(img).into(mImgStepSponsor);
        }
    }

    /**
     * A null or unknown status changes no visibility.
     */
    private void setComponentVisibilities(Challenge challenge) {
        String status = challenge.getStatus();

        // Null is mapped to an empty string because switching on a null String throws.
        switch (status == null ? "" : status) {
            // Overwrites the title and subtitle set earlier in updateDescription, and leaves the
            // chart container's visibility as it was.
            case "pending":
                mBtnStartContainer.setVisibility(View.GONE);
                mDailyGoal.setVisibility(View.VISIBLE);
                mTitle.setText(mContext.getString(R.string.challenge_starts_tomorrow));
                mSubtitle.setText(mContext.getString(
                        R.string.challenge_starts_tomorrow_description));
                defineChallengeStartAt(challenge);
                break;
            case "available":
                mBtnStartContainer.setVisibility(View.VISIBLE);
                mBtnStart.setVisibility(View.VISIBLE);
                mDailyGoal.setVisibility(View.VISIBLE);
                mChartContainer.setVisibility(View.GONE);
                break;
            case "started":
                // Chart data is set before its container is shown.
                setData(challenge);
                mChartContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick(R.id.btn_challenge_start)
    public void onClickStartChallenge() {
        // Without a listener the tap does nothing and the button stays visible.
        if (mChallengeChartListener != null) {
            mBtnStart.setVisibility(View.GONE);
            mChallengeChartListener.onClickStart(mChallenge);
        }
    }

    private boolean hasCurrency(Account favouriteAccount) {
        return favouriteAccount != null && favouriteAccount.getProvider() != null
                && favouriteAccount.getProvider().getCreditPostfixShort() != null
                && !favouriteAccount.getProvider().getCreditPostfixShort().isEmpty();
    }

    private void defineChallengeStartAt(Challenge challenge) {
        long diff = DateUtils.getDiffBetweenEndDateAndNow(challenge.getStartAt());
        String startsTomorrow =
                mContext.getResources().getString(R.string.step_challenge_starts_tomorrow);
        mStatus.setText(startsTomorrow);

        // Total and interval are both diff, so the timer only serves to run onFinish once, diff
        // milliseconds after start.
        mStartTimer = new CountDownTimer(diff, diff) {

            @Override
            public void onTick(long millis) {
                // operation not implemented
            }

            @Override
            public void onFinish() {
                // Hides the starts-tomorrow status and lets the listener reload the step data.
                mStatus.setVisibility(View.GONE);
                if (mChallengeChartListener != null)
                    mChallengeChartListener.reloadStepActivity();
            }
        }.start();
    }

    /**
     * colors has one slot per entry, blanks included, so its indexes match the BarEntry x indexes.
     * A chart that already has data keeps its styling; only the limit line, values, colors and x
     * labels are swapped.
     */
    private void setData(Challenge challenge) {
        List<ChartDataPoints> dataPoints = challenge.getDataPoints();
        List<String> xAxisValues = new ArrayList<>();
        List<BarEntry> yAxisValues = new ArrayList<>();
        // Example: seven points with an English locale give 3 + 7 = 10 slots, with blanks at x 0
        // to 2 and data at x 3 to 9.
        int[] colors = new int[dataPoints.size() + getNumberOfEmptyEntries()];

        populateBarsWithChartDataPoints(challenge, dataPoints, xAxisValues, yAxisValues, colors);

        // Runs before both branches so the axis maximum follows the current goal and data either
        // way.
        defineLimitLineWhenStepsTakenHaventReachedTheGoal(challenge, dataPoints);

        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            BarDataSet barDataSet = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            YAxis yAxis = mChart.getAxisLeft();
            // Removed first so repeated binds do not pile up goal lines.
            yAxis.removeAllLimitLines();
            yAxis.addLimitLine(getLimitLine(challenge));
            barDataSet.setYVals(yAxisValues);
            // The array holds color resource ids, which this overload resolves through the
            // context.
            barDataSet.setColors(colors, mContext);
            mChart.getData().setXVals(xAxisValues);
            // Both the data and the chart are notified so the chart recomputes from the swapped
            // values.
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {

            BarDataSet barDataSet = new BarDataSet(yAxisValues, DATA_SET_LABEL);
            barDataSet.setBarSpacePercent(BAR_SPACE_PERCENT);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);

            LimitLine line = getLimitLine(challenge);
            YAxis yAxis = mChart.getAxisLeft();
            yAxis.addLimitLine(line);

            yAxis.setTextColor(getColorFromResource(R.color.graph_text));
            yAxis.setGridColor(getColorFromResource(R.color.graph_grid));

            yAxis.setDrawLimitLinesBehindData(true);
            yAxis.setDrawGridLines(true);

            XAxis xAxis = mChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            xAxis.setTextColor(getColorFromResource(R.color.graph_text));
            xAxis.setGridColor(getColorFromResource(R.color.graph_grid));

            xAxis.setAxisMinValue(0f);
            xAxis.setSpaceBetweenLabels(0);

            mChart.getAxisRight().setEnabled(false);

            mChart.getAxisLeft().setSpaceBottom(SPACE_BOTTOM);
            mChart.getLegend().setEnabled(false);

            BarData data = new BarData(xAxisValues, dataSets);

            data.setValueTextSize(TEXT_SIZE);

            data.setDrawValues(false);

            barDataSet.setColors(colors, mContext);

            mChart.setDescriptionColor(getColorFromResource(R.color.graph_text));
            mChart.setBackgroundColor(getColorFromResource(android.R.color.white));
            mChart.setDescription("");
            mChart.setDrawBarShadow(false);
            mChart.setDrawValueAboveBar(true);
            // With touch off, the chart cannot be zoomed or dragged.
            mChart.setTouchEnabled(false);
            mChart.setData(data);
        }
    }

    private void defineLimitLineWhenStepsTakenHaventReachedTheGoal(
            Challenge challenge, List<ChartDataPoints> dataPoints) {
        // Example: goal 10000 gives a cap of 12000. A best day of 9000 fixes the axis at 12000,
        // leaving room above the goal line, while a best day of 15000 resets the axis to
        // automatic.
        int maxValue = getMaxValueFromDataPoints(dataPoints);
        float maxValueBasedOnStepGoal = (float) (challenge.getGoal() * 1.2);

        if (maxValue <= maxValueBasedOnStepGoal) {
            mChart.getAxisLeft().setAxisMaxValue(maxValueBasedOnStepGoal);
        } else
            mChart.getAxisLeft().resetAxisMaxValue();
    }

    @NonNull
    private LimitLine getLimitLine(Challenge challenge) {
        // The line sits at the goal value on the left axis, labelled with the goal string.
        LimitLine line = new LimitLine(
                challenge.getGoal(),
                mContext.getString(R.string.step_challenge_goal_chart));

        line.setTextSize(TEXT_SIZE);
        line.setLineWidth(SPACE_BOTTOM);
        line.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        line.setLineColor(getColorFromResource(R.color.limit_line));
        line.setTextColor(getColorFromResource(R.color.graph_text));
        return line;
    }

    private void populateBarsWithChartDataPoints(
            Challenge challenge, List<ChartDataPoints> dataPoints, List<String> xAxisValues,
            List<BarEntry> yAxisValues, int[] colors) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in the default time zone, compared with each point's timestamp after it is
        // reformatted to a day.
        String currentDay = sdf.format(new Date());

        int counter;

        // counter is not reset after this loop, so the data points continue at the next x index
        // after the blanks.
        for (counter = 0; counter < getNumberOfEmptyEntries(); counter++) {
            xAxisValues.add("");
            // A resource id like the other slots, resolved later by setColors.
            colors[counter] = android.R.color.white;
            yAxisValues.add(new BarEntry(0, counter));
        }

        for (ChartDataPoints dataPoint : dataPoints) {

            xAxisValues.add(dataPoint.getLabel());

            colors[counter] = getBarColor(challenge, dataPoint, currentDay);

            // Post-increment: the entry takes the current index and the next point gets the one
            // after it.
            yAxisValues.add(new BarEntry((float) dataPoint.getValue(), counter++));
        }
    }

    private int getMaxValueFromDataPoints(List<ChartDataPoints> dataPoints) {
        // Starting at 0 means an empty list, or only non-positive values, gives 0.
        int maxValue = 0;

        for (ChartDataPoints dataPoint : dataPoints) {
            if (dataPoint.getValue() > maxValue)
                maxValue = dataPoint.getValue();
        }

        return maxValue;
    }

    private int getBarColor(Challenge challenge, ChartDataPoints dataPoint, String currentDate) {
        String formattedDate = DateUtils.convertStringToDate(dataPoint.getTimestamp(),
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd");

        // Today's bar is blue whatever its value; other days are green when they meet the goal and
        // gray below it. The result is a color resource id, not a resolved color.
        return currentDate.equals(formattedDate) ? R.color.deep_sky_blue :
                (dataPoint.getValue() >= challenge.getGoal() ? R.color.leaf_green : R.color.gray_bar)
                ;
    }

    private int getColorFromResource(int color) {
        return ContextCompat.getColor(mContext, color);
    }

    private int getNumberOfEmptyEntries(){
        // Read at each call, so both the array sizing in setData and the blank-bar loop use the
        // current default locale.
        return Locale.getDefault().getLanguage().equals("fr") ?
                ADD_NEW_ENTRIES_TO_ACCOMMODATE_GOALS_LABEL_FR : ADD_NEW_ENTRIES_TO_ACCOMMODATE_GOALS_LABEL_EN;
    }

    /**
     * Callbacks for a start tap with the bound challenge and for a reload once a pending countdown
     * ends.
     */
    public interface ChallengeChartListener {
        void reloadStepActivity();

        void onClickStart(Challenge mChallenge);
    }
}
