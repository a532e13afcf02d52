/*
 * Fills up to three rows of a friends leaderboard card from a list of Friend objects. The
 * constructor binds the views by id through ButterKnife. updateComponents then walks the first
 * three friends and works out each one's daily step count and percent of goal. It writes the name,
 * the formatted steps and a colored percentage into the row whose index matches the friend's list
 * position.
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

public class StepFriendsViewHolder extends RecyclerView.ViewHolder {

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

    public StepFriendsViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.inject(this, itemView);
    }


    /**
     * A null list does nothing. Only rows for indices 0 to 2 are filled, and a row is made visible
     * when it is filled; this method never hides a row.
     */
    public void updateComponents(List<Friend> friends) {
        if (friends != null) {
            int tableQuantity = 3;
            // Example: two friends give tableQuantity 2, so only rows one and two are touched,
            // while five friends still give 3.
            if (friends.size() < 3) {
                tableQuantity = friends.size();
            }
            for (int i = 0; i < tableQuantity; i++) {
                // A null entry skips its row, and the friends after it keep their own index, so
                // they don't move up into the empty row.
                if (friends.get(i) != null) {
                    int progress = 0;
                    // Integer percent, truncated: 6,543 steps on a 10,000 goal gives 654300 /
                    // 10000 = 65. A goal of zero or less leaves progress at 0 and avoids dividing
                    // by zero. Values above 100 are kept, so 12,000 of 10,000 gives 120.
                    if (friends.get(i).getGoalForDay() > 0) {
                        progress = friends.get(i).getStepsForDay() * 100 / friends.get(i).getGoalForDay();
                    }
                    String stepsToday = Utils.convertIntegerToFormattedString(friends.get(i).getStepsForDay());
                    final int progressColor;
                    // Green from 100 percent up and blue below; the chosen color is shared by all
                    // three row cases.
                    if (progress >= 100) {
                        progressColor = mContext.getResources().getColor(R.color.leaf_green);
                    } else {
                        progressColor = mContext.getResources().getColor(R.color.midnight_blue);
                    }
                    // i picks the row because the row views are separate fields, not an indexable
                    // collection.
                    switch (i) {
                        case 0:
                            table1.setVisibility(View.VISIBLE);
                            name1.setText(friends.get(i).getName());
                            steps1.setText(mContext.getString(R.string.steps_taken_value, stepsToday));
                            progress1.setText(progress + " %");
                            progress1.setTextColor(progressColor);
                            break;
                        case 1:
                            table2.setVisibility(View.VISIBLE);
                            name2.setText(friends.get(i).getName());
                            steps2.setText(mContext.getString(R.string.steps_taken_value, stepsToday));
                            progress2.setText(progress + " %");
                            progress2.setTextColor(progressColor);
                            break;
                        case 2:
                            table3.setVisibility(View.VISIBLE);
                            name3.setText(friends.get(i).getName());
                            steps3.setText(mContext.getString(R.string.steps_taken_value, stepsToday));
                            progress3.setText(progress + " %");
                            progress3.setTextColor(progressColor);
                            break;
                    }
                }
            }
        }
    }
}
