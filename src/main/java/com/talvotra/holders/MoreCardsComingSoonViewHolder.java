/*
 * Holds a placeholder row view; it binds no fields and has no behavior.
 */
package com.talvotra.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MoreCardsComingSoonViewHolder extends RecyclerView.ViewHolder {

    public MoreCardsComingSoonViewHolder(View view) {
        super(view);
    }
}
