/*
 * Shows the daily step goal in the header of a step history list, formatting the number with Utils
 * and putting it into a string resource.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.util.Utils;

public class StepHistoryHeaderViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.step_history_goal)
    CarrotTextView mGoal;
    private Context mContext;


    public StepHistoryHeaderViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        // Binds mGoal, so updateGoal must not run before the constructor finishes.
        ButterKnife.inject(this, itemView);

    }

    /**
     * The formatted number fills the placeholder of the step_history_goal resource;
     * Utils.convertIntegerToFormattedString decides the number's formatting.
     */
    public void updateGoal (int goalNumber) {
        String goal = Utils.convertIntegerToFormattedString(goalNumber);
        mGoal.setText(mContext.getResources().getString(R.string.step_history_goal,goal));
    }
}
