/*
 * Fills one ranked row of a community list from a CommunityUser and its position. The badge is
 * hidden first on every bind, so a recycled row that showed a trophy loses it unless the new
 * position earns one. With a null user only that hide happens, and the texts keep their old
 * values.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.CommunityUser;

public class CommunityFriendsViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.goals)
    CarrotTextView mGoals;

    @InjectView(R.id.numerator)
    CarrotTextView mNumerator;

    @InjectView(R.id.name)
    CarrotTextView mName;

    @InjectView(R.id.percentage)
    CarrotTextView mPercent;

    @InjectView(R.id.img_badge)
    ImageView mBadge;

    private Context mContext;

    public CommunityFriendsViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;

        ButterKnife.inject(this, itemView);
    }

    public void updateComponents(CommunityUser winner, int numerator) {
        mBadge.setVisibility(View.GONE);

        if (winner != null) {
            mName.setText(mContext.getResources().getString(R.string.cl_winner_name, winner.getFirstName(), winner.getLastName()));
            mGoals.setText(String.valueOf(winner.getGoals()));
            mPercent.setText(winner.getPercentage());

            // A position of zero or less leaves the rank text and the badge as they are, apart
            // from the hide above.
            if (numerator > 0) {
                mNumerator.setText(String.valueOf(numerator));

                // Positions 1, 2 and 3 show the first, second and third trophy. Position 4 shows
                // its number but no badge.
                switch (numerator) {
                    case (1):
                        mBadge.setVisibility(View.VISIBLE);
                        mBadge.setImageResource(R.drawable.ic_trophy_small_first);
                        break;
                    case (2):
                        mBadge.setVisibility(View.VISIBLE);
                        mBadge.setImageResource(R.drawable.ic_trophy_small_second);
                        break;
                    case (3):
                        mBadge.setVisibility(View.VISIBLE);
                        mBadge.setImageResource(R.drawable.ic_trophy_small_third);
                        break;
                    default:
                        break;

                }
            }
        }
    }
}
