/*
 * Draws one row of poll results: the answer title, its percentage as formatted text, and a rounded
 * blue bar whose width follows the percentage. updatePollValue accepts any Object and draws only
 * PollValueMap values, leaving the row unchanged for null or any other type.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.PollValueMap;
import com.talvotra.util.Utils;

public class PollResultsViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.txt_answer_description)
    CarrotTextView mAnswerText;

    @InjectView(R.id.txt_percentage)
    CarrotTextView mPercentage;

    @InjectView(R.id.img_percentage_bar)
    ImageView imgPercentageBar;

    private Context mContext;

    public PollResultsViewHolder(Context context, View itemView) {
        super(itemView);

        mContext = context;

        ButterKnife.inject(this, itemView);
    }

    public void updatePollValue(Object valueMap) {
        if (valueMap != null && (valueMap instanceof PollValueMap)) {
            PollValueMap pollValueMap = (PollValueMap) valueMap;
            mAnswerText.setText(pollValueMap.getTitle());
            mPercentage.setText(mContext.getString(R.string.percentage, pollValueMap.getPercentage()));

            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            // Bar width is the percentage of the screen width, shrunk by a density-dependent factor
            float density = mContext.getResources().getDisplayMetrics().density;
            // Example on a 1080-pixel-wide screen at density 3.0: 50% gives 540 pixels, and taking
            // away 40% leaves a bar of 324 pixels; below density 2.0 the bar keeps 55% of its
            // width instead of 60%.
            float denom = (float) (density >= 2.0 ? 0.40 : 0.45);
            int screenWidth = display.getWidth();
            // Multiplying before dividing keeps precision in integer arithmetic: 33 * 1000 / 100
            // gives 330, while dividing first would give 0.
            int widthBar = pollValueMap.getPercentage() * screenWidth / 100;
            widthBar = (int) (widthBar - (widthBar * denom));
            // The height is a fixed 15 dp converted to pixels, so only the width reflects the
            // result.
            int heightBar = (int) Utils.convertDpToPixels(mContext.getResources(), 15.0F);

            imgPercentageBar.setColorFilter(mContext.getResources().getColor(R.color.blue_progress));

            imgPercentageBar.setBackground(mContext.getResources().getDrawable(R.drawable.light_blue_corners_round));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    widthBar,
                    heightBar);

            imgPercentageBar.setLayoutParams(layoutParams);
        }
    }
}
