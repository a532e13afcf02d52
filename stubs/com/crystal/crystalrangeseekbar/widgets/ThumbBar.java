// Part of the CrystalRangeSeekbar stand-in: what its two seek bars share (bar, round thumbs, whole-number values, simple drawing).
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

abstract class ThumbBar extends View {

    private static final int BAR_COLOR = Color.LTGRAY;
    private static final int HIGHLIGHT_COLOR = 0xFF2196F3;

    float mMinValue = 0f;
    float mMaxValue = 100f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    ThumbBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Thumb diameter in pixels. */
    public float getThumbHeight() {
        return 24 * getResources().getDisplayMetrics().density;
    }

    public float getBarHeight() {
        return getThumbHeight() * 0.5f;
    }

    /** The value clamped to the range, as the whole number shown and reported. */
    Integer selected(float value) {
        return Math.round(Math.max(mMinValue, Math.min(mMaxValue, value)));
    }

    float valueToX(float value) {
        float half = getThumbHeight() / 2;
        float span = mMaxValue - mMinValue;
        float ratio = span <= 0 ? 0 : (selected(value) - mMinValue) / span;
        return half + ratio * Math.max(0, getWidth() - 2 * half);
    }

    float xToValue(float x) {
        float half = getThumbHeight() / 2;
        float width = Math.max(1, getWidth() - 2 * half);
        float ratio = Math.max(0, Math.min(1, (x - half) / width));
        return mMinValue + ratio * (mMaxValue - mMinValue);
    }

    RectF thumbRect(float value) {
        float half = getThumbHeight() / 2;
        float cx = valueToX(value);
        float cy = getHeight() / 2f;
        return new RectF(cx - half, cy - half, cx + half, cy + half);
    }

    /** Draws the bar, highlighted between the two values, and a thumb on each given value. */
    void drawBar(Canvas canvas, float from, float to, float... thumbs) {
        float cy = getHeight() / 2f;
        float barHalf = getBarHeight() / 2;
        float half = getThumbHeight() / 2;
        mPaint.setColor(BAR_COLOR);
        canvas.drawRoundRect(new RectF(half, cy - barHalf, getWidth() - half, cy + barHalf), barHalf, barHalf, mPaint);
        mPaint.setColor(HIGHLIGHT_COLOR);
        canvas.drawRect(valueToX(from), cy - barHalf, valueToX(to), cy + barHalf, mPaint);
        for (float thumb : thumbs) {
            canvas.drawCircle(valueToX(thumb), cy, half, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(getThumbHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /** Moves a thumb to the touched place while the finger is down. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                onTouchValue(xToValue(event.getX()), true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                onTouchValue(xToValue(event.getX()), false);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
        }
        return false;
    }

    /** The finger is at value; down is true when it has just touched. */
    abstract void onTouchValue(float value, boolean down);
}
