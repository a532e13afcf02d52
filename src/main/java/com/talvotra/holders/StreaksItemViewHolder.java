/*
 * Fills one streak day row from a StreakItem: weekday, date, a credit amount or a no-credits mark,
 * and either a streak icon chosen by streak type or a progress bar. updateItemComponents first
 * hides and blanks everything and clears the icon's tint and alignment rules, because a recycled
 * row still carries the previous item's state. The switch then shows only what that type needs.
 * Finally a color is applied to the icon for the four segment types.
 */
package com.talvotra.holders;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.components.CarrotProgressBar;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.StreakItem;

/**
 * The <code>StreaksItemViewHolder</code> class is responsible for holding all the
 * view components needed in the layout for <code>each item</code> (one row) of the adapter.
 */

public class StreaksItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Used to blank the credit and currency texts so a recycled row shows nothing from its last
     * item.
     */
    private static final String EMPTY_TEXT = "";

    @InjectView(R.id.streak_day_of_week) CarrotTextView mDayOfWeek;
    @InjectView(R.id.streak_date) CarrotTextView mDate;
    @InjectView(R.id.img_streak) ImageView mStreakIcon;
    @InjectView(R.id.img_checkmark) ImageView mNoCreditsIcon;
    @InjectView(R.id.currency) CarrotTextView mCurrency;
    @InjectView(R.id.credits) CarrotTextView mCredits;
    @InjectView(R.id.progress_bar) CarrotProgressBar mProgressBar;

    public StreaksItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    /**
     * Updates all view components when there is a StreakItem object
     * @param streak - A StreakItem object
     */

    public void updateItemComponents(StreakItem streak) {
        mDayOfWeek.setText(streak.getWeekday());
        mDate.setText(streak.getDate());
        // Initial hides
        mCurrency.setVisibility(View.INVISIBLE);
        mCredits.setVisibility(View.INVISIBLE);
        mCredits.setText(EMPTY_TEXT);
        mCurrency.setText(EMPTY_TEXT);
        mStreakIcon.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mNoCreditsIcon.setVisibility(View.INVISIBLE);
        mStreakIcon.clearColorFilter();
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) mStreakIcon.getLayoutParams();
        // Passing 0 removes the rule. This clears the right or left alignment that START or END
        // may have added when the row was bound to another item.
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        mStreakIcon.setLayoutParams(iconParams);

        // The type must not be null, since a switch on a null String throws.
        switch (streak.getStreakType()) {
            case "CIRCLE":
                mCurrency.setVisibility(View.VISIBLE);
                mCredits.setVisibility(View.VISIBLE);
                mStreakIcon.setVisibility(View.VISIBLE);
                // Zero or negative credits leave both texts blank but visible and show the
                // checkmark instead.
                if(streak.getCredits() > 0) {
                    mCredits.setText(String.valueOf(streak.getCredits()));
                    mCurrency.setText(streak.getCreditPostfix());
                } else {
                    mNoCreditsIcon.setVisibility(View.VISIBLE);
                }
                mStreakIcon.setImageResource(R.drawable.streak_circle);
                break;
            case "START":
                mCurrency.setVisibility(View.VISIBLE);
                mCredits.setVisibility(View.VISIBLE);
                mStreakIcon.setVisibility(View.VISIBLE);
                if(streak.getCredits() > 0) {
                    mCredits.setText(String.valueOf(streak.getCredits()));
                    mCurrency.setText(streak.getCreditPostfix());
                } else {
                    mNoCreditsIcon.setVisibility(View.VISIBLE);
                }
                // START aligns the icon to the row's right edge, and END below aligns it to the
                // left edge.
                RelativeLayout.LayoutParams startParams = (RelativeLayout.LayoutParams) mStreakIcon.getLayoutParams();
                startParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mStreakIcon.setLayoutParams(startParams);
                mStreakIcon.setImageResource(R.drawable.streak_start);
                break;
            case "MIDDLE":
                mCurrency.setVisibility(View.VISIBLE);
                mCredits.setVisibility(View.VISIBLE);
                mStreakIcon.setVisibility(View.VISIBLE);
                if(streak.getCredits() > 0) {
                    mCredits.setText(String.valueOf(streak.getCredits()));
                    mCurrency.setText(streak.getCreditPostfix());
                } else {
                    mNoCreditsIcon.setVisibility(View.VISIBLE);
                }
                mStreakIcon.setImageResource(R.drawable.streak_middle);
                break;
            case "END":
                mCurrency.setVisibility(View.VISIBLE);
                mCredits.setVisibility(View.VISIBLE);
                // END sets the icon visible after adjusting its rules, unlike the other segment
                // types, with the same result.
                if(streak.getCredits() > 0) {
                    mCredits.setText(String.valueOf(streak.getCredits()));
                    mCurrency.setText(streak.getCreditPostfix());
                } else {
                    mNoCreditsIcon.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams endParams = (RelativeLayout.LayoutParams) mStreakIcon.getLayoutParams();
                endParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mStreakIcon.setLayoutParams(endParams);
                mStreakIcon.setVisibility(View.VISIBLE);
                mStreakIcon.setImageResource(R.drawable.streak_end);
                break;
            // These types and any unlisted type show the placeholder icon with no credits.
            case "INVALID":
            case "UNKNOWN":
                mStreakIcon.setVisibility(View.VISIBLE);
                mStreakIcon.setImageResource(R.drawable.ic_streak_placeholder);
                break;
            case "NONE":
                mProgressBar.setVisibility(View.VISIBLE);
                // The percent is a fraction scaled to 0–100 and truncated; for example, 0.456
                // becomes 45.
                int progress = (int) (streak.getPercent() * 100);
                mProgressBar.setProgress(progress);
                break;
            default:
                mStreakIcon.setVisibility(View.VISIBLE);
                mStreakIcon.setImageResource(R.drawable.ic_streak_placeholder);
        }

        //Color the streak accordingly
        if(streak.getStreakColor() != null && !streak.getStreakColor().isEmpty() && isColorApplicable(streak.getStreakType())) mStreakIcon.setColorFilter(Color.parseColor(streak.getStreakColor()), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Returns true only for the four segment types, CIRCLE, START, MIDDLE and END.
     */
    private boolean isColorApplicable(String type){
        switch (type){
            case "START":
            case "END":
            case "CIRCLE":
            case "MIDDLE":
                return true;
            default: return false;
        }
    }
}
