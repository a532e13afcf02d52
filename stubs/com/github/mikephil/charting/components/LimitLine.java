// Stand-in for MPAndroidChart's LimitLine: a labelled horizontal line at a value.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine {

    public enum LimitLabelPosition {
        LEFT_TOP, RIGHT_TOP
    }

    private final float mLimit;
    private final String mLabel;
    private float mLineWidth = 2f;
    private float mTextSize = 10f;
    /**
     * Plain red here; MPAndroidChart's default line color is rgb(237, 91, 91).
     */
    private int mLineColor = Color.RED;
    private int mTextColor = Color.BLACK;
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() {
        return mLimit;
    }

    public String getLabel() {
        return mLabel;
    }

    /** In dp. */
    public void setLineWidth(float width) {
        // Any width is kept as given; MPAndroidChart clamps it to between 0.2 and 12 dp.
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /** In dp. */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        mLabelPosition = position;
    }

    public LimitLabelPosition getLabelPosition() {
        return mLabelPosition;
    }
}
