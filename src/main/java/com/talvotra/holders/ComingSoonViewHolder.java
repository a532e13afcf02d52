/*
 * Holds a row that shows a coming-soon description. The given string is rendered as HTML, so
 * markup in it appears as formatting instead of raw tags.
 */
package com.talvotra.holders;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class ComingSoonViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.txt_coming_soon_description)
    CarrotTextView mComingSoon;

    public ComingSoonViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void updateDescription(String description) {
        // Html.fromHtml turns tags into styled text; a plain string shows unchanged.
        mComingSoon.setText(Html.fromHtml(description));
    }
}
