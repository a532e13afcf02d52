/*
 * Shows up to three friends' daily step results in three fixed tables, one friend per table in
 * list order. For each friend it works out a whole-number percent of the daily goal and formats
 * the step count. The percent is colored green once the goal is reached and blue below it. A table
 * is made visible only when its entry is drawn.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.Friend;
import com.talvotra.util.Utils;

import java.util.List;

public class CommunityWinnersViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.table1)
    LinearLayout table1;

    @InjectView(R.id.table2)
    LinearLayout table2;

    @InjectView(R.id.table3)
    LinearLayout table3;

    @InjectView(R.id.name1)
    CarrotTextView name1;

    @InjectView(R.id.steps1)
    CarrotTextView steps1;

    @InjectView(R.id.progress1)
    CarrotTextView progress1;

    @InjectView(R.id.name2)
    CarrotTextView name2;

    @InjectView(R.id.steps2)
    CarrotTextView steps2;

    @InjectView(R.id.progress2)
    CarrotTextView progress2;

    @InjectView(R.id.name3)
    CarrotTextView name3;

    @InjectView(R.id.steps3)
    CarrotTextView steps3;

    @InjectView(R.id.progress3)
    CarrotTextView progress3;

    private Context mContext;

    public CommunityWinnersViewHolder(Context context, View itemView) {
        super(itemView);

        mContext = context;
        ButterKnife.inject(this, itemView);
    }

    public void updateComponents(List<Friend> friends) {

        if (friends != null) {
            // At most three entries are drawn. A list of two fills tables one and two and does not
            // touch table three.
            int listSize = 3;

            if (friends.size() < 3) {
                listSize = friends.size();
            }

            for (int i = 0; i < listSize; i++) {
                // A null entry is skipped and its table left as it was; later entries still go to
                // their own index.
                if (friends.get(i) != null) {

                    int progress = 0; // in case the user has set the goal to 0 steps
                    int textColor;

                    if (friends.get(i).getGoalForDay() > 0) {
                        // Integer math truncates. For example, 7450 steps of a 10000 goal gives
                        // 745000 / 10000 = 74, and 12000 of 10000 gives 120, so the value can pass
                        // 100.
                        progress = (friends.get(i).getStepsForDay() * 100) / friends.get(i).getGoalForDay();
                    }

                    String formattedSteps = Utils.convertIntegerToFormattedString(friends.get(i).getStepsForDay());

                    // Green starts at exactly 100, for example 10000 steps of a 10000 goal.
                    if (progress >= 100) {
                        textColor = mContext.getResources().getColor(R.color.leaf_green);
                    } else {
                        textColor = mContext.getResources().getColor(R.color.midnight_blue);
                    }

                    // The list index picks the table, so list order decides which friend lands in
                    // which table.
                    switch (i) {

                        case (0):
                            table1.setVisibility(View.VISIBLE);
                            name1.setText(friends.get(i).getName());
                            steps1.setText(mContext.getString(R.string.steps_taken_value, formattedSteps));
                            // Shown as the number, a space and a percent sign, for example 74 %.
                            progress1.setText(progress + " %");
                            progress1.setTextColor(textColor);
                            break;
                        case (1):
                            table2.setVisibility(View.VISIBLE);
                            name2.setText(friends.get(i).getName());
                            steps2.setText(mContext.getString(R.string.steps_taken_value, formattedSteps));
                            progress2.setText(progress + " %");
                            progress2.setTextColor(textColor);
                            break;
                        case (2):
                            table3.setVisibility(View.VISIBLE);
                            name3.setText(friends.get(i).getName());
                            steps3.setText(mContext.getString(R.string.steps_taken_value, formattedSteps));
                            progress3.setText(progress + " %");
                            progress3.setTextColor(textColor);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
