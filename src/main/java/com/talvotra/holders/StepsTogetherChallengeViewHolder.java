/*
 * Renders a steps-together challenge card: a title, a subtitle, a points reward that a
 * subscription may multiply, and a per-day graph comparing the user with a friend.
 * updateViewComponents drives everything. It writes the credit text, and when a subscription
 * string was passed to the constructor it also consults calculateMultiplier and definePlusIcon. It
 * then rebuilds the graph through updateGraphComponents, which asks getViewByStatus for one status
 * view per person per day. Listeners are taken from the context at construction when it implements
 * the matching interfaces.
 */
package com.talvotra.holders;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.components.CarrotMiniProgressBar;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.Challenge;
import com.talvotra.models.ChartDataPoints;
import com.talvotra.models.FriendChallengeGraph;
import com.talvotra.util.DateUtils;
import com.talvotra.util.Utils;

import java.util.Date;
import java.util.List;

public class StepsTogetherChallengeViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.txt_title)
    CarrotTextView mTitle;
    @InjectView(R.id.txt_subtitle)
    CarrotTextView mSubtitle;

    @InjectView(R.id.txt_self_name)
    @Optional
    CarrotTextView mSelfName;
    @InjectView(R.id.txt_friend_name)
    @Optional
    CarrotTextView mFriendName;

    @InjectView(R.id.txt_challenge_credits)
    @Optional
    CarrotTextView mChallengeCredits;
    @InjectView(R.id.txt_daily_goals_values)
    @Optional
    CarrotTextView mDailyGoalsValues;
    @InjectView(R.id.txt_footer)
    @Optional
    CarrotTextView mFooter;

    @InjectView(R.id.self_graph_layout)
    @Optional
    LinearLayout mSelfGraphLayout;
    @InjectView(R.id.day_counter_layout)
    @Optional
    LinearLayout mDayCounterLayout;
    @InjectView(R.id.friend_graph_layout)
    @Optional
    LinearLayout mFriendGraphLayout;

    @InjectView(R.id.sponsor_container)
    @Optional
    LinearLayout mSponsorContainer;

    @InjectView(R.id.txt_old_points_value)
    @Optional
    CarrotTextView mOldPoints;

    @InjectView(R.id.img_plus)
    @Optional
    ImageView mPlusIcon;

    /**
     * Each of these is null unless the context implements the matching interface.
     */
    private NoChallengeListener mNoChallengeListener;
    private InviteSentListener mInviteSentListener;
    private PendingResponseListener mPendingResponseListener;
    private String mInviteId;
    private Context mContext;
    /**
     * Null when the two-argument constructor was used, which skips the multiplier path.
     */
    private String mSubscription;

    public StepsTogetherChallengeViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.inject(this, itemView);
        if (context instanceof NoChallengeListener) {
            mNoChallengeListener = (NoChallengeListener) context;
        }
        if (context instanceof InviteSentListener) {
            mInviteSentListener = (InviteSentListener) context;
        }
        if (context instanceof PendingResponseListener) {
            mPendingResponseListener = (PendingResponseListener) context;
        }
    }

    /**
     * Same as the other constructor, but also keeps the subscription text for calculateMultiplier.
     */
    public StepsTogetherChallengeViewHolder(Context context, View itemView, String subscription) {
        super(itemView);
        mContext = context;
        ButterKnife.inject(this, itemView);
        mSubscription = subscription;
        if (context instanceof NoChallengeListener) {
            mNoChallengeListener = (NoChallengeListener) context;
        }
        if (context instanceof InviteSentListener) {
            mInviteSentListener = (InviteSentListener) context;
        }
        if (context instanceof PendingResponseListener) {
            mPendingResponseListener = (PendingResponseListener) context;
        }
    }

    public void updateViewComponents(Challenge challenge) {
        if (challenge != null) {
            mTitle.setText(challenge.getTitle());
            mSubtitle.setText(challenge.getSubtitle());

            // Layouts without the credits view skip the whole reward block, including the sponsor
            // container.
            if(mChallengeCredits != null) {
                // Zero or negative credits hide the sponsor container with INVISIBLE, which keeps
                // its space.
                if (challenge.getCredits() > 0) {
                    if (mSponsorContainer != null) {
                        mSponsorContainer.setVisibility(View.VISIBLE);
                    }
                    // The format string receives the credit count and the literal unit "pts" as
                    // its two arguments.
                    mChallengeCredits.setText(String.format(mContext.getResources().getString(R.string.step_challenge_earn_points),
                            challenge.getCredits(), "pts"));

                    // With a subscription, the plain text is overwritten: 50 credits at 5x shows
                    // 250 here and 50 struck through in mOldPoints.
                    if (mSubscription != null && !mSubscription.isEmpty()) {
                        final int multiplier = calculateMultiplier(mSubscription);
                        definePlusIcon(multiplier);

                        mChallengeCredits.setText(String.format(mContext.getResources().getString(R.string.step_challenge_earn_points),
                                (challenge.getCredits() * multiplier), "pts"));

                        mOldPoints.setVisibility(View.VISIBLE);
                        mOldPoints.setText(String.format(mContext.getResources().getString(R.string.step_challenge_earn_points),
                                (challenge.getCredits()), "pts"));
                        // OR-ing keeps the existing paint flags and adds the strike-through.
                        mOldPoints.setPaintFlags(mOldPoints.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                } else {
                    if (mSponsorContainer != null) {
                        mSponsorContainer.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Without data points, the friend name and the graph are left as they were.
            if (challenge.getDataPoints() != null) {
                mFriendName.setText(challenge.getFriendName());
                this.updateGraphComponents(challenge.getDataPoints());
            }
        }
    }

    /**
     * Looks for tags in the subscription text. The checks run in the order 10x, 5x, 2x, and a
     * later match overwrites an earlier one, so text holding both "10x" and "2x" yields 2. With no
     * tag the result is 1.
     */
    private int calculateMultiplier(String subscription) {
        final int NORMAL = 1;
        final int TWICE = 2;
        final int FIVE_TIMES = 5;
        final int TEN_TIMES = 10;
        int mMultiplier = NORMAL;
        if(subscription.contains("10x")) {
            mMultiplier = TEN_TIMES;
        }
        if(subscription.contains("5x")) {
            mMultiplier = FIVE_TIMES;
        }
        if(subscription.contains("2x")) {
            mMultiplier = TWICE;
        }
        return mMultiplier;
    }

    /**
     * Replaces the contents of the three graph rows with one column per data point: a day label,
     * the friend's status and the user's status.
     */
    private void updateGraphComponents(List<ChartDataPoints> dataPoints) {
        // A weight sum equal to the number of points, with each child weighted 1, splits every row
        // into equal columns; 7 points give each column a seventh of the width.
        mDayCounterLayout.setWeightSum(dataPoints.size());
        mSelfGraphLayout.setWeightSum(dataPoints.size());
        mFriendGraphLayout.setWeightSum(dataPoints.size());

        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT
                , 1.0f);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT
                , 1.0f);

        // Clearing first keeps repeated binds of a recycled holder from stacking old columns on
        // top of new ones.
        mDayCounterLayout.removeAllViews();
        mSelfGraphLayout.removeAllViews();
        mFriendGraphLayout.removeAllViews();

        for(ChartDataPoints dataPoint : dataPoints) {
            // add day label
            CarrotTextView dayLabel = new CarrotTextView(mContext);
            dayLabel.setText(dataPoint.getLabel());
            dayLabel.setLayoutParams(layoutParams);
            dayLabel.setTextAppearance(mContext, R.style.txt_day_counter);
            dayLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            mDayCounterLayout.addView(dayLabel);

            // add graph status
            Date today = DateUtils.convertStringToDate(dataPoint.getDay(), "yyyy-MM-dd");

            // The friend row and the self row get their views in the same loop iteration, so their
            // columns stay aligned with the day labels.
            mFriendGraphLayout.addView(getViewByStatus(dataPoint.getFriend(), today));
            mSelfGraphLayout.addView(getViewByStatus(dataPoint.getSelf(), today));
        }
    }

    /**
     * Shows the plus icon and picks its image for 2, 5 or 10. For any other value, such as 1 when
     * no tag matched, the icon becomes visible with whatever image it already had.
     */
    private void definePlusIcon(int points) {
        mPlusIcon.setVisibility(View.VISIBLE);
        switch(points) {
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

    /**
     * Chooses one status view for a day: a mini progress bar for the current date, and otherwise
     * an icon for fail, empty or done.
     */
    private View getViewByStatus(FriendChallengeGraph graphDate, Date today) {
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f);

        // 45.5 dp is converted to pixels so that the progress bar keeps the same physical size
        // whatever the screen density.
        int size = (int) Utils.convertDpToPixels(mContext.getResources(), 45.5f);
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
                size,
                size,
                1.0f);

        ImageView status = new ImageView(mContext);
        // view starts out as the icon and is replaced only on the current-date branch.
        View view = status;
        view.setLayoutParams(statusParams);

        Date date = new Date();
        // The today parameter holds the data point's day, not the current date, which is in date.
        if(DateUtils.isSameDay(date, today)) {
            final int WIDTH = 10;
            CarrotMiniProgressBar miniProgressBar = new CarrotMiniProgressBar(mContext);

            miniProgressBar.setMax(100);
            miniProgressBar.setFinishedStrokeWidth(WIDTH);
            miniProgressBar.setUnfinishedStrokeWidth(WIDTH);
            miniProgressBar.setTextColor(mContext.getResources().getColor(R.color.arsenic));
            miniProgressBar.setUnfinishedStrokeColor(mContext.getResources().getColor(R.color.light_gray_progress));

            final float textSize = 10f;
            miniProgressBar.setTextSize(textSize);
            miniProgressBar.setLayoutParams(progressBarParams);
            miniProgressBar.setStartingDegree(-90);

            view = setProgressValue(miniProgressBar, graphDate.getPercentage());

        } else if(graphDate.getCompleted() == false) {
            if(date.after(today)) {
                status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_together_fail));
            } else {
                status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_together_empty));
            }
        } else {
            status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_together_done));
        }

        return view;
    }

    /**
     * Takes a fraction, where 1 means the goal is reached, and scales it to a percentage: 0.25
     * gives 25. Above 100 the bar is full and the text shows the real value in green, so 1.5 shows
     * 150.
     */
    private CarrotMiniProgressBar setProgressValue(CarrotMiniProgressBar mDetailProgress, float percentage) {
        mDetailProgress.setVisibility(View.VISIBLE);

        int progress = (int) Math.floor(percentage * 100);
        if (progress > 100) {
            mDetailProgress.setProgress(100);
            mDetailProgress.setText(mContext.getString(R.string.step_progress_placeholder, progress));
            mDetailProgress.setFinishedStrokeColor(mContext.getResources().getColor(R.color.leaf_green));
        } else if (percentage < 1f && percentage > 0.99) {
            mDetailProgress.setProgress(99);
            mDetailProgress.setText(mContext.getString(R.string.step_progress_placeholder, 99));
            mDetailProgress.setFinishedStrokeColor(mContext.getResources().getColor(R.color.blue_progress));
        } else {
            mDetailProgress.setProgress(progress);
            mDetailProgress.setText(mContext.getString(R.string.step_progress_placeholder, progress));
            mDetailProgress.setFinishedStrokeColor(mContext.getResources().getColor(R.color.blue_progress));
        }

        return mDetailProgress;
    }

    /**
     * Callback for a card that has no challenge, taken from the context at construction.
     */
    public interface NoChallengeListener {
        void challengeFriends();
    }

    /**
     * Actions on a sent invite, each keyed by the invite id.
     */
    public interface InviteSentListener {
        void cancelInvite(String inviteId);
        void resendInvite(String inviteId);
    }

    public interface PendingResponseListener {
        void acceptInvite(String inviteId);
        void rejectInvite(String inviteId);
    }
}
