/*
 * Counts a TextView up from zero to a points total, one frame every 30 ms, by reposting itself on
 * the given Handler. At the end it shows the exact total and notifies an optional listener two
 * seconds later. start must be called to choose the step size and begin; run without it only shows
 * the counter once.
 */
package com.talvotra.components;

import android.os.Handler;
import android.widget.TextView;

public class PointsTextAnimator implements Runnable {
    public interface PointsAnimationListener {
        public void animationCompleted();
    }

    private class AnimationParams {
        private int mChunk;
        private long mDelay;

        public AnimationParams(int mChunk, long mDelay) {
            this.mChunk = mChunk;
            this.mDelay = mDelay;
        }

        public int getChunk() {
            return mChunk;
        }

        public void setChunk(int mChunk) {
            this.mChunk = mChunk;
        }

        public long getDelay() {
            return mDelay;
        }

        public void setDelay(long mDelay) {
            this.mDelay = mDelay;
        }
    }

    private final int ADD_DELAY_AFTER_ANIMATION_COMPLETED = 2000;
    private TextView mTextView;
    private int mCounter;
    private long mPoints;
    private Handler mHandler;
    private PointsAnimationListener mPointsAnimationListener;
    private AnimationParams mAnimationParams;

    public PointsAnimationListener getPointsAnimationListener() {
        return mPointsAnimationListener;
    }

    public void setPointsAnimationListener(PointsAnimationListener mPointsAnimationListener) {
        this.mPointsAnimationListener = mPointsAnimationListener;
    }

    public void setCounter(int counter){
        this.mCounter=counter;
    }

    public PointsTextAnimator(long points, Handler handler, TextView textView) {
        this.mHandler = handler;
        this.mPoints = points;
        this.mTextView = textView;
    }

    @Override
    public void run() {
        mTextView.setText(String.valueOf(mCounter));
        if (mAnimationParams != null) {
            mCounter = mCounter + mAnimationParams.getChunk();
            // The last step can overshoot, so the exact total is written instead: for 250 points
            // with steps of 15, the display goes 0, 15 … 240, then the counter reaches 255 and 250
            // is shown.
            if (mCounter < mPoints) {
                mHandler.postDelayed(this, mAnimationParams.getDelay());
            }
            else {
                mTextView.setText(String.valueOf(mPoints));
                defineAnimationCompletedEventCall();
            }
        }
    }

    public void start() {
        // start overrides any value given to setCounter before it.
        this.mCounter = 0;
        mAnimationParams = getAnimationParams();
        mHandler.post(this);
    }

    private AnimationParams getAnimationParams() {
        AnimationParams animationParams;
        // The step per frame grows with the total to keep the run short: 99 points take about 99
        // frames of 30 ms, 150 points about 30, and 3000 points about 200.
        if (mPoints < 100) {
            animationParams = new AnimationParams(1, 30);
        }
        else {
            if (mPoints >= 100 && mPoints <= 200) {
                animationParams = new AnimationParams(5, 30);
            }
            else {
                animationParams = new AnimationParams(15, 30);
            }
        }
        return animationParams;
    }

    private void defineAnimationCompletedEventCall() {
        // If no listener is set when the count finishes, no completion callback is scheduled.
        if(mPointsAnimationListener!=null){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPointsAnimationListener.animationCompleted();
                }
            }, ADD_DELAY_AFTER_ANIMATION_COMPLETED);
        }
    }
}
