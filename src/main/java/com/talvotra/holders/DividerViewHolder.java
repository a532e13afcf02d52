/*
 * Holds a divider row with no bound views, so the inject call has no fields to set.
 */
package com.talvotra.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class DividerViewHolder extends RecyclerView.ViewHolder {

    public DividerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }




}
