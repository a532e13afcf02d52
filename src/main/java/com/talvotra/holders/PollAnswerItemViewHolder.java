/*
 * Holds the views of one poll answer row, a percentage text, a bar image and an answer
 * description, which ButterKnife injects in the constructor. updateComponents copies a
 * PollValueMap's percentage and title into the two text views and does nothing when given null.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.adapters.BaseHorizontalAdapter;
import com.talvotra.components.CarrotTextView;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.fragments.ActionViewFragment;
import com.talvotra.models.FeedItem;
import com.talvotra.models.PollValueMap;

public class PollAnswerItemViewHolder extends RecyclerView.ViewHolder {


    @InjectView(R.id.txt_percentage)
    CarrotTextView mPercentage;

    @InjectView(R.id.img_percentage_bar)
    ImageView mImageBar;

    @InjectView(R.id.txt_answer_description)
    CarrotTextView mDescription;


    private CustomMessageDialog mScoredQuizCustomDialog;
    private Context mContext;

    private ActionViewFragment.CustomAdListener mCustomAdListener;

    private int mTotalRespondents = 0;

    private ActionViewFragment.SelectedActionListener mSelectedActionListener;


    public PollAnswerItemViewHolder(BaseHorizontalAdapter<FeedItem> adapter, View itemView) {
        super(itemView);

        // Injection has to run here, before any update, since the view fields stay null until
        // ButterKnife fills them.
        ButterKnife.inject(this, itemView);

    }

    private void initializeComponents() {


    }


    private void updateComponents(PollValueMap feedItem) {
        // A null value leaves the row showing whatever text it held before.
        if (feedItem != null) {
            mPercentage.setText(feedItem.getPercentage());
            mDescription.setText(feedItem.getTitle());

        }
    }


}
