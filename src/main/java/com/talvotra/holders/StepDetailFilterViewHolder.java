/*
 * Drives a header row for step details with history and resync controls. Taps on the history label
 * or arrow go to the history callback, and taps on the resync label or sync icon go to the resync
 * callback, both through the optional StepDetailListener passed in. After a resync request the
 * controls are greyed and the icon rotates once. updateViewComponents shows or hides the history
 * controls for each challenge.
 */
package com.talvotra.holders;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.DailyChallenge;
import com.talvotra.util.UAirshipEventManager;

public class StepDetailFilterViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.btn_step_history)
    CarrotTextView mBtnHistory;
    @InjectView(R.id.img_arrow)
    ImageView mArrow;
    @InjectView(R.id.img_sync)
    ImageView mReSyncImg;
    @InjectView(R.id.btn_resync_steps)
    CarrotTextView mReSyncBtn;
    private StepDetailListener mStepDetailListener;
    private final Context mContext;

    /**
     * Callbacks for the row's two actions; the holder invokes them but does not track their
     * outcome.
     */
    public interface StepDetailListener {
        void onClickStepHistory();
        void onClickReSyncSteps();
    }

    public StepDetailFilterViewHolder(Context context, View itemView, StepDetailListener stepDetailListener) {
        super(itemView);
        mContext = context;
        ButterKnife.inject(this, itemView);
        // The listener may be null. History and resync taps then do nothing.
        mStepDetailListener = stepDetailListener;
    }

    @OnClick(R.id.btn_step_history)
    public void onClickStepHistory() {
        if (mStepDetailListener != null) {
            mStepDetailListener.onClickStepHistory();
        }
    }

    @OnClick(R.id.img_arrow)
    public void onClickHistoryIcon() {
        onClickStepHistory();
    }

    /**
     * Does nothing without a listener. Otherwise logs the event first, then asks the listener to
     * resync. Afterwards the label is disabled and greyed, and the icon is dimmed to 30% and spun.
     */
    @OnClick(R.id.btn_resync_steps)
    public void onClickReSyncSteps() {
        if (mStepDetailListener == null) {
            return;
        }
        new UAirshipEventManager().addEvent("resync_googlefit_steps");
        mStepDetailListener.onClickReSyncSteps();

        mReSyncBtn.setEnabled(false);
        mReSyncBtn.setTextColor(mContext.getResources().getColor(R.color.gray_bar));
        mReSyncImg.setAlpha(0.3f);

        // Nothing in this class re-enables the label or clears the tint, alpha or rotation, so the
        // greyed state persists for this holder.
        mReSyncImg.setColorFilter(mContext.getResources().getColor(R.color.gray_bar), PorterDuff.Mode.MULTIPLY);
        mReSyncImg.startAnimation(rotateIconRight());
    }

    @OnClick(R.id.img_sync)
    public void onClickSyncIcon(){
        onClickReSyncSteps();
    }

    /**
     * Builds one clockwise turn from 0 to 360 degrees around the icon's centre (0.5 of its own
     * width and height), lasting 5000 ms and slowing towards the end. fillAfter keeps the final
     * frame, which at 360 degrees looks the same as the start.
     */
    private AnimationSet rotateIconRight(){
        AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.setFillAfter(true);
        animSet.setFillEnabled(true);

        final RotateAnimation animRotate = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        animRotate.setDuration(5000);
        animRotate.setFillAfter(true);
        animSet.addAnimation(animRotate);

        return animSet;
    }

    /**
     * The argument must be non-null. A challenge with a step goal shows both history controls;
     * without one they are GONE, taking no layout space, though their click bindings remain.
     */
    public void updateViewComponents(DailyChallenge dailyChallenge){
        if(dailyChallenge.getStepGoal() != null){
            mBtnHistory.setVisibility(View.VISIBLE);
            mArrow.setVisibility(View.VISIBLE);
        } else {
            mBtnHistory.setVisibility(View.GONE);
            mArrow.setVisibility(View.GONE);
        }
    }
}
