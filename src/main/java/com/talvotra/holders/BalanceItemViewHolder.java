/*
 * Renders one credit transaction as a balance row. It shows the description, the creation date
 * reformatted and upper-cased, the points text, and a status icon with a matching points color.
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
import com.talvotra.models.Transaction;
import com.talvotra.util.DateUtils;

public class BalanceItemViewHolder extends RecyclerView.ViewHolder
{

    @InjectView(R.id.balance_title) CarrotTextView mDescription;
    @InjectView(R.id.balance_date) CarrotTextView mTransactionDate;
    @InjectView(R.id.img_balance_status) ImageView mImgStatus;
    @InjectView(R.id.balance_points) CarrotTextView mPoints;

    private Context mContext;

    public BalanceItemViewHolder(final Context context, final View view)
    {
        super(view);

        mContext = context;

        ButterKnife.inject(this, view);
    }

    public void updateWithTransaction(Transaction transaction)
    {
        if (transaction != null)
        {
            mDescription.setText(transaction.getDescription());

            // Parses a timestamp with milliseconds and a literal Z into a full month name, day and
            // year. The upper-casing happens later, at the setText call.
            String formattedDate = DateUtils.convertStringToDate(
                                            transaction.getCreationDate(),
                                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                            "MMMM d, yyyy");

            mPoints.setText(transaction.getDisplayCredits());

            mTransactionDate.setText(formattedDate.toUpperCase());

            // Zero or negative credits hide the status icon and gray the points whatever the
            // status is. Only positive credits look at the status.
            if (transaction.getCredits() <= 0)
            {
                mImgStatus.setVisibility(View.GONE);
                mPoints.setTextColor(mContext.getResources().getColor(R.color.silver));
            }
            else
            {
                mImgStatus.setVisibility(View.VISIBLE);

                // Status strings are matched exactly and with case. A positive transaction with
                // any other status keeps whatever icon and color the view already had.
                if (transaction.getStatus().equals("pending"))
                {
                    mImgStatus.setImageResource(R.drawable.pending_icon);
                    // The drawable id is also stored as the view's tag, so the shown icon can be
                    // read back from the view.
                    mImgStatus.setTag(R.drawable.pending_icon);

                    mPoints.setTextColor(mContext.getResources().getColor(R.color.midnight_blue));
                }
                else if (transaction.getStatus().equals("processed"))
                {
                    mImgStatus.setImageResource(R.drawable.earned_icon);
                    mImgStatus.setTag(R.drawable.earned_icon);

                    mPoints.setTextColor(mContext.getResources().getColor(R.color.spring_green));
                }
            }
        }
    }
}
