/*
 * Wraps an item view as a plain RecyclerView holder with no bound fields.
 */
package com.talvotra.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GenericViewHolder extends RecyclerView.ViewHolder {
    public GenericViewHolder(View itemView) {
        super(itemView);
    }
}
