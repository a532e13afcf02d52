/*
 * Holds the row shown for an empty result, whose message the caller sets through
 * updateDescription.
 */
package com.talvotra.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class EmptyResultsViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.txt_no_results)
    CarrotTextView mDescription;

    public EmptyResultsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void updateDescription(String description) {
        // Shown as plain text, unlike the coming-soon row, which parses HTML.
        mDescription.setText(description);
    }
}
