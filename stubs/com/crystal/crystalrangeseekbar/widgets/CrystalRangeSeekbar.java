// Stand-in for CrystalRangeSeekbar's CrystalRangeSeekbar: a two-thumb seek bar view; the listener hears both values at once and on each move.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends ThumbBar {

    private float mLow = Float.NEGATIVE_INFINITY;
    private float mHigh = Float.POSITIVE_INFINITY;
    private boolean mMovingLow;
    private OnRangeSeekbarChangeListener mListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    /**
     * The library's own XML attributes are ignored here; attrs only reach View.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect at once here, whereas the library applies these setters on apply().
     */
    public CrystalRangeSeekbar setMinStartValue(float value) {
        mLow = value;
        invalidate();
        return this;
    }

    public CrystalRangeSeekbar setMinValue(float value) {
        mMinValue = value;
        invalidate();
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float value) {
        mMaxValue = value;
        invalidate();
        return this;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        mListener = listener;
        if (mListener != null) {
            mListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    public Number getSelectedMinValue() {
        return selected(mLow);
    }

    public Number getSelectedMaxValue() {
        return selected(mHigh);
    }

    /** The thumb nearer the first touch follows the finger, and never passes the other one. */
    @Override
    void onTouchValue(float value, boolean down) {
        float low = getSelectedMinValue().floatValue();
        float high = getSelectedMaxValue().floatValue();
        if (down) {
            mMovingLow = Math.abs(value - low) < Math.abs(value - high) || (low == high && value < low);
        }
        if (mMovingLow) {
            mLow = Math.min(value, high);
        } else {
            mHigh = Math.max(value, low);
        }
        if (mListener != null) {
            mListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBar(canvas, mLow, mHigh, mLow, mHigh);
    }
}
