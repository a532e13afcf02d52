/*
 * Holds a feed card and, in updateComponents, acts on the bound item at once instead of filling in
 * views. An Action with a URL is logged as an opened task, then either opens a scored-quiz dialog
 * or goes to displayOffer. An Ad is dispatched by its type string to the context's ad listener.
 * The context passed to the constructor serves as resource source, dialog host and listener, and
 * displayScoredQuizDialog shares the dialog field with its button callbacks.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.fragments.ActionViewFragment;
import com.talvotra.models.Action;
import com.talvotra.models.Ad;
import com.talvotra.models.FeedItem;
import com.talvotra.util.UAirshipEventManager;

public class FeedItemCopyViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private CustomMessageDialog mScoredQuizCustomDialog;
    private FeedItem mFeedItem;

    private ActionViewFragment.CustomAdListener mCustomAdListener;
    private ActionViewFragment.SelectedActionListener mSelectedActionListener;

    // Used for displaying the step history
    @Optional @InjectView(R.id.step_history_date) CarrotTextView mDate;
    @Optional @InjectView(R.id.step_history_steps_taken) CarrotTextView mStepsTaken;
    @Optional @InjectView(R.id.step_history_progress) CarrotTextView mProgress;
    @Optional @InjectView(R.id.img_steps_source) ImageView mSource;

    /**
     * The context is kept for the quiz dialog, and is the ad listener when it implements it. All
     * four injected views are optional, so they stay null in layouts that lack them.
     */
    public FeedItemCopyViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;

        ButterKnife.inject(this, itemView);
        if(context instanceof ActionViewFragment.CustomAdListener) {
            mCustomAdListener = (ActionViewFragment.CustomAdListener) context;
        }
    }

    public void updateComponents(FeedItem feedItem) {
        mFeedItem = feedItem;
        // The event is recorded for every Action before the URL check, so an action without a URL
        // is still logged but triggers nothing else.
        if(mFeedItem instanceof Action) {
            new UAirshipEventManager().addEvent("earn_opened_task");
            Action action = (Action)mFeedItem;
            if(action.getActionUrl() != null) {
                // Show native score dialog
                if(action.isShowScoreDialog()) {
                    displayScoredQuizDialog();
                } else {
                    displayOffer(false);
                }
            }
        } else {
            // Everything that is not an Action is treated as an Ad. A null item also lands here,
            // since instanceof is false for null, and the ad != null check then stops it.
            Ad ad = (Ad)mFeedItem;

            if(ad != null && ad.getType() != null) {
                // Type strings are matched exactly and case-sensitively. An unknown type does
                // nothing, and so does any type when the context is not a CustomAdListener.
                if(ad.getType().equals("referral")) {
                    if(mCustomAdListener != null) mCustomAdListener.onClickInviteFriendsButton();
                } else if(ad.getType().equals("enable_step_tracking")) {
                    if(mCustomAdListener != null) mCustomAdListener.onClickEnableStepsButton();
                } else if(ad.getType().equals("enable_location")) {
                    if(mCustomAdListener != null) mCustomAdListener.onClickEnableLocationButton();
                }else if(ad.getType().equals("generic")) {
                    // A generic ad also needs a button, since the button itself is handed to the
                    // listener.
                    if(mCustomAdListener != null && ad.getButton() != null) mCustomAdListener.onClickAdButton(ad.getButton());
                }
            }
        }
    }

    private void displayOffer(boolean hasScoredQuiz) {
        if(mFeedItem instanceof Action) {
            Action action = (Action) mFeedItem;
            if (action.isShowNative()) {
            }
        }
    }

    private void displayScoredQuizDialog() {
        mScoredQuizCustomDialog = new CustomMessageDialog.Builder()
                .withCustomDialog(R.layout.custom_white_dialog)
                .withTitle(mContext.getResources().getString(R.string.scored_quiz_title))
                .withDescription(mContext.getResources().getString(R.string.scored_quiz_description))
                .withAffirmativeButtonLabel(mContext.getResources().getString(R.string.scored_quiz_button))
                .build();
        // The cast requires the context to be a FragmentActivity; the dialog is shown through its
        // support fragment manager under the tag custom_msg_dialog.
        mScoredQuizCustomDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "custom_msg_dialog");
        // Attaching the listener after show still works, because the callbacks only fire on later
        // user input.
        mScoredQuizCustomDialog.setCustomMessageDialogListener(new CustomMessageDialog.SimpleCustomMessageDialogListener() {
            @Override
            public void onClose() {
                mScoredQuizCustomDialog.dismiss();
            }

            @Override
            public void onClickAffirmativeButton() {
                // Accepting calls displayOffer with hasScoredQuiz true, whereas the non-quiz path
                // in updateComponents passes false; the dialog is dismissed afterwards.
                displayOffer(true);
                mScoredQuizCustomDialog.dismiss();
            }
        });
    }
}
