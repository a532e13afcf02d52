// Stand-in for CrystalRangeSeekbar's CrystalSeekbar: a one-thumb seek bar view; the listener hears the value at once and on each move.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;

public class CrystalSeekbar extends ThumbBar {

    private float mValue = Float.NEGATIVE_INFINITY;
    private OnSeekbarChangeListener mListener;

    public CrystalSeekbar(Context context) {
        this(context, null);
    }

    /**
     * The library's own XML attributes are ignored here; attrs only reach View.
     */
    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect at once here, whereas the library applies these setters on apply().
     */
    public CrystalSeekbar setMinStartValue(float value) {
        mValue = value;
        invalidate();
        return this;
    }

    public CrystalSeekbar setMinValue(float value) {
        mMinValue = value;
        invalidate();
        return this;
    }

    public CrystalSeekbar setMaxValue(float value) {
        mMaxValue = value;
        invalidate();
        return this;
    }

    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        mListener = listener;
        if (mListener != null) {
            mListener.valueChanged(getSelectedMinValue());
        }
    }

    public Number getSelectedMinValue() {
        return selected(mValue);
    }

    public RectF getLeftThumbRect() {
        return thumbRect(mValue);
    }

    @Override
    void onTouchValue(float value, boolean down) {
        mValue = value;
        if (mListener != null) {
            mListener.valueChanged(getSelectedMinValue());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBar(canvas, mMinValue, mValue, mValue);
    }
}
