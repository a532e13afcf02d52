/*
 * Fills a steps-together card with a title, a subtitle, the points on offer with an optional
 * subscription multiplier and a sponsor area, and passes invite button taps to callbacks on the
 * hosting Context. The constructor injects the views, then keeps whichever of the three listener
 * interfaces the context implements. If the context lacks a listener, the buttons tied to it do
 * nothing. updateViewComponents records the invite id that every tap handler sends, so it has to
 * run before those handlers. A resend tap plays a loading-then-sent sequence that ends with a
 * dimmed, disabled button, and resetResendButton undoes it when the holder is rebound to a
 * different invite.
 */
package com.talvotra.holders;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.Challenge;
import com.talvotra.models.ImageResource;
import com.talvotra.util.ImageHandler;
import com.talvotra.util.Utils;
import com.squareup.picasso.Picasso;

/**
 * The <code>StepsTogetherViewHolder</code> class is responsible for holding all the
 * view components needed in the steps together layouts.
 */

public class StepsTogetherViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.txt_title) CarrotTextView mTitle;
    @InjectView(R.id.txt_challenge_credits) @Optional CarrotTextView mChallengeCredits;
    @InjectView(R.id.txt_subtitle) CarrotTextView mSubtitle;
    @InjectView(R.id.btn_resend_invite) @Optional CarrotTextView mResendBtn;
    @InjectView(R.id.resend_icon) @Optional ImageView mResendIcon;
    @InjectView(R.id.steps_sponsor_image) @Optional ImageView mImgStepSponsor;
    @InjectView(R.id.sponsor_container) @Optional LinearLayout mSponsorContainer;
    @InjectView(R.id.txt_old_points_value) @Optional CarrotTextView mOldPoints;
    @InjectView(R.id.img_plus) @Optional ImageView mPlusIcon;

    /**
     * Set only by the three-argument constructor; when null or empty, points are shown without a
     * multiplier.
     */
    private String mSubscription;
    private Context mContext;
    /**
     * String form of the last bound challenge's step invite id; null until the first bind, and
     * passed to every invite callback.
     */
    private String mInviteId;
    private PendingResponseListener mPendingResponseListener;
    private InviteSentListener mInviteSentListener;
    private NoChallengeListener mNoChallengeListener;
    /**
     * The sponsor container's original layout params, saved the first time a zero-credit challenge
     * collapses it and reused when credits return.
     */
    private ViewGroup.LayoutParams mSponsorParams;
    private final Handler mHandler = new Handler();
    /**
     * The pending dimming step of a resend, kept so resetResendButton can cancel it before it
     * runs.
     */
    private Runnable mResendRunnable;
    /**
     * The resend button's colors before its first dimming; a non-null value also shows that a
     * resend has happened in this holder.
     */
    private ColorStateList mResendColors;
    private float mResendAlpha;

    public StepsTogetherViewHolder(Context context, View itemView, String activeSubscription) {
        super(itemView);
        mContext = context;
        ButterKnife.inject(this, itemView);
        mSubscription = activeSubscription;
        if (context instanceof NoChallengeListener) mNoChallengeListener = (NoChallengeListener) context;
        if (context instanceof InviteSentListener) mInviteSentListener = (InviteSentListener) context;
        if (context instanceof PendingResponseListener) mPendingResponseListener = (PendingResponseListener) context;
    }

    /**
     * Leaves mSubscription null, so cards built this way never show a multiplier.
     */
    public StepsTogetherViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.inject(this, itemView);
        if (context instanceof NoChallengeListener) mNoChallengeListener = (NoChallengeListener) context;
        if (context instanceof InviteSentListener) mInviteSentListener = (InviteSentListener) context;
        if (context instanceof PendingResponseListener) mPendingResponseListener = (PendingResponseListener) context;
    }


    /**
     * Update the image sponsor on the challenge box
     */

    public void updateSponsorImage(ImageResource imageResource){

        // If no image comes back, the sponsor view keeps its current image and visibility.
        String img = ImageHandler.getInstance().getImageByScreenSize(imageResource);
        if(img != null && mImgStepSponsor!=null){
            mImgStepSponsor.setVisibility(View.VISIBLE);
            Picasso.get().load(img).into(mImgStepSponsor);
        }
    }

    /**
     * Updates all view components when there is a challengeData object
     * @param challenge - A Challenge object
     */

    public void updateViewComponents(Challenge challenge) {

        // A null challenge leaves every view and mInviteId unchanged.
        if (challenge != null) {
            mTitle.setText(challenge.getTitle());
            mSubtitle.setText(challenge.getSubtitle());
            // A resent invite keeps its dimmed button; another invite gets a fresh one.
            if (!String.valueOf(challenge.getStepInviteId()).equals(mInviteId)) {
                // On the first bind mInviteId is null, so this always runs, but it returns at once
                // until a resend has captured the button colors.
                resetResendButton();
            }

            // Layouts without a credits view skip both the points text and the sponsor collapse.
            if(mChallengeCredits != null) {
                if (challenge.getCredits() > 0) {
                    // mSponsorParams is still null until a zero-credit bind, so the first
                    // positive-credit bind leaves the container as the layout defined it.
                    if (mSponsorContainer != null && mSponsorParams != null) {
                        mSponsorContainer.setLayoutParams(mSponsorParams);
                        mSponsorContainer.setVisibility(View.VISIBLE);
                    }
                    mChallengeCredits.setText(String.format(mContext.getResources().getString(R.string.step_challenge_earn_points), challenge.getCredits(), "pts"));
                    //Check if it has multiplier and adjust the values
                    if (mSubscription!=null && !mSubscription.isEmpty()){
                        int mMultiplier = calculateMultiplier(mSubscription);
                        definePlusIcon(mMultiplier);
                        mChallengeCredits.setText(String.format(mContext.getResources().getString(R.string.step_challenge_earn_points), challenge.getCredits()*mMultiplier, "pts"));
                        mOldPoints.setVisibility(View.VISIBLE);
                        mOldPoints.setText(String.format(mContext.getResources().getString(R.string.step_challenge_earn_points), challenge.getCredits(), "pts"));
                        mOldPoints.setPaintFlags(mOldPoints.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                } else if(mSponsorContainer != null){

                    //keeps the sponsor image and the referral text 0 value
                    if (mSponsorParams == null) mSponsorParams = mSponsorContainer.getLayoutParams();
                    // Zero height plus INVISIBLE removes the container from the card's height,
                    // while the saved params can restore its size later.
                    mSponsorContainer.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
                    mSponsorContainer.setVisibility(View.INVISIBLE);
                }
            }
            // Stored after the comparison above, so the next bind compares against this invite.
            mInviteId = String.valueOf(challenge.getStepInviteId());
        }

    }

    /**
     * Does nothing before the first resend or when the layout lacks the resend views; otherwise it
     * restores the button to the colors and alpha captured on that first tap.
     */
    private void resetResendButton() {
        if (mResendColors == null || mResendBtn == null || mResendIcon == null) return;
        Animation anim = mResendIcon.getAnimation();
        // The end listener is removed first, so clearing this animation cannot post a dimming step
        // meant for the old invite.
        if (anim != null) anim.setAnimationListener(null);
        mResendIcon.clearAnimation();
        mResendIcon.setVisibility(View.GONE);
        // Cancels a dimming step that is still waiting in its 3000 ms delay.
        if (mResendRunnable != null) mHandler.removeCallbacks(mResendRunnable);
        mResendRunnable = null;
        mResendBtn.setVisibility(View.VISIBLE);
        mResendBtn.setTextColor(mResendColors);
        mResendBtn.setAlpha(mResendAlpha);
        mResendBtn.setEnabled(true);
    }

    /**
     * Later checks override earlier ones: "10x" gives 10, a string containing both "10x" and "2x"
     * gives 2, and a string with none of them gives 1.
     */
    private int calculateMultiplier(String subscription){
        int mMultiplier = 1;
        if(subscription.contains("10x")){
            mMultiplier = 10;
        }
        if(subscription.contains("5x")){
            mMultiplier= 5;
        }
        if(subscription.contains("2x")){
            mMultiplier=2;
        } return mMultiplier;
    }

    /**
     * Any multiplier other than 2, 5 or 10 still makes the icon visible but keeps its current
     * image.
     */
    private void definePlusIcon(int multiplier){

        mPlusIcon.setVisibility(View.VISIBLE);
        switch (multiplier){
            case 2 : mPlusIcon.setImageResource(R.drawable.ic_home_plus_2_x);
                break;
            case 5 : mPlusIcon.setImageResource(R.drawable.ic_home_plus_5_x);
                break;
            case 10 : mPlusIcon.setImageResource(R.drawable.ic_home_plus_10_x);
                break;
            default: break;
        }
    }

    /**
     * Listener for reject invite button
     */

    @Optional
    @OnClick(R.id.btn_reject_invite)
    public void onClickRejectInvite() {
        // Sends null if the holder has not been bound yet.
        if (mPendingResponseListener != null) mPendingResponseListener.rejectInvite(mInviteId);
    }

    /**
     * Listener for accept invite button
     */

    @Optional
    @OnClick(R.id.btn_accept_invite)
    public void onClickAcceptInvite() {
        if (mPendingResponseListener != null) mPendingResponseListener.acceptInvite(mInviteId);
    }

    /**
     * Listener for the cancel button for canceling active invites.
     */

    @Optional
    @OnClick(R.id.btn_cancel_invite)
    public void onClickCancelInvite() {
        if (mInviteSentListener != null) mInviteSentListener.cancelInvite(mInviteId);
    }

    /**
     * Listener for resend invite button
     */

    @Optional
    @OnClick(R.id.btn_resend_invite)
    public void onClickResendInvite() {
        // Captured only on the first tap, while the button still has its normal look, so later
        // resets never restore the dimmed look.
        if (mResendColors == null) {
            mResendColors = mResendBtn.getTextColors();
            mResendAlpha = mResendBtn.getAlpha();
        }
        // The sequence hides the button, spins a loading icon, swaps in the sent icon when the
        // animation ends, and 3000 ms later shows the button again at 0.3 alpha and disabled.
        mResendBtn.setVisibility(View.GONE);
        mResendIcon.setImageResource(R.drawable.ic_btn_loading);
        mResendIcon.setVisibility(View.VISIBLE);
        AnimationSet a = Utils.rotateIcon(3000);
        mResendIcon.startAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) { }
            @Override public void onAnimationRepeat(Animation animation) { }
            @Override
            public void onAnimationEnd(Animation animation) {
                mResendIcon.setImageResource(R.drawable.ic_btn_sent);

                // The Handler posts to the thread that created this holder, which is the main
                // thread.
                mResendRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mResendBtn.setVisibility(View.VISIBLE);
                        mResendBtn.setTextColor(mContext.getResources().getColor(R.color.graph_text));
                        mResendBtn.setAlpha(0.3f);
                        mResendBtn.setEnabled(false);
                        mResendIcon.clearAnimation();
                        mResendIcon.setVisibility(View.GONE);
                    }
                };
                // The runnable is kept in mResendRunnable so a rebind to another invite can remove
                // it before it fires.
                mHandler.postDelayed(mResendRunnable, 3000);


            }
        });

        // The callback fires right away, whatever stage the animation has reached.
        if (mInviteSentListener != null) mInviteSentListener.resendInvite(mInviteId);
    }

    /**
     * Listener for challenge friends button
     */

    @Optional
    @OnClick(R.id.btn_challenge_friends)
    public void onClickChallengeFriends() {
        if (mNoChallengeListener != null) mNoChallengeListener.challengeFriends();
    }

    /**
     * Listener for invite new friends button
     */

    @Optional
    @OnClick(R.id.btn_invite_new_friends)
    public void onClickInviteToCarrot() {
        if (mNoChallengeListener != null) mNoChallengeListener.inviteNewFriends();
    }

    // --- Interfaces ----------------------------------------------------------

    /**
     * The <code>InviteSentListener</code> handles callbacks when there is a pending invite.
     */
    public interface InviteSentListener {
        /**
         * Both callbacks receive mInviteId, which is null if the holder was never bound.
         */
        void resendInvite(String inviteId);
        void cancelInvite(String inviteId);
    }

    /**
     * The <code>PendingResponseListener</code> handles callbacks when there is an invite that needs a response.
     */
    public interface PendingResponseListener {
        /**
         * Called from the accept and reject buttons with the currently bound invite id.
         */
        void acceptInvite(String inviteId);
        void rejectInvite(String inviteId);
    }

    /**
     * The <code>NoChallengeListener</code> handles callbacks when there is no invites or challenges.
     */
    public interface NoChallengeListener {
        /**
         * Takes no invite id, since these buttons act when no invite is shown.
         */
        void challengeFriends();
        void inviteNewFriends();
    }


}
