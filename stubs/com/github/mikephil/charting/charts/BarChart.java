// Stand-in for MPAndroidChart's BarChart (v2.2 API): a plain View that draws its bars, left axis, grid, limit lines and x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends View {

    private static final int Y_LABEL_COUNT = 5;

    private BarData mData;
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final XAxis mXAxis = new XAxis();
    private final Legend mLegend = new Legend();
    private String mDescription = "Description";
    private int mDescriptionColor = Color.BLACK;
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private boolean mTouchEnabled = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public BarData getData() {
        return mData;
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    /**
     * Here the chart redraws at once; in MPAndroidChart this call only recomputes bounds and
     * offsets, and invalidate() must follow before the change shows.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    public void setDescriptionColor(int color) {
        mDescriptionColor = color;
        invalidate();
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
        invalidate();
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
        invalidate();
    }

    /** This chart has no gestures, so the switch is only kept. */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = 10 * mDensity;
        mPaint.setTextSize(text);
        if (mData == null) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float top = Float.isNaN(mAxisLeft.getCustomAxisMax()) ? mData.getYMax() * 1.1f : mAxisLeft.getCustomAxisMax();
        if (top <= 0) {
            top = 1;
        }
        float bottom = -top * mAxisLeft.getSpaceBottom() / 100f;
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float left = mAxisLeft.isEnabled() ? mPaint.measureText(label(top)) + 6 * mDensity : 2 * mDensity;
        float right = getWidth() - (mAxisRight.isEnabled() ? mPaint.measureText(label(top)) + 6 * mDensity : 2 * mDensity);
        float plotTop = (xBottom ? 0 : text * 1.6f) + text;
        float plotBottom = getHeight() - (xBottom ? text * 1.6f : 0) - text;
        float height = plotBottom - plotTop;
        float valueHeight = top - bottom;

        // Left (and right) axis: labels and horizontal grid lines.
        mPaint.setStrokeWidth(mDensity);
        // Always five labels, evenly spaced from zero to the top and rounded to whole numbers;
        // MPAndroidChart's YAxis defaults to six labels at computed steps.
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float value = top * i / (Y_LABEL_COUNT - 1);
            float y = plotBottom - (value - bottom) / valueHeight * height;
            // Only the left axis' grid switch and color apply, so the right axis never draws grid
            // lines here, unlike MPAndroidChart, where each axis draws its own.
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(mAxisLeft.getGridColor());
                canvas.drawLine(left, y, right, y, mPaint);
            }
            drawAxisLabel(canvas, mAxisLeft, label(value), left - 3 * mDensity, y, Paint.Align.RIGHT);
            drawAxisLabel(canvas, mAxisRight, label(value), right + 3 * mDensity, y, Paint.Align.LEFT);
        }

        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, left, right, plotBottom, bottom, height, valueHeight);
        }

        // Bars, one slot per x label, from the x axis' first index on.
        int first = (int) mXAxis.getAxisMinValue();
        int count = Math.max(1, mData.getXVals().size() - first);
        float slot = (right - left) / count;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            float inset = slot * set.getBarSpace() / 2;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float x = left + (entry.getXIndex() - first) * slot;
                if (entry.getXIndex() < first || x >= right) {
                    continue;
                }
                float zero = plotBottom + bottom / valueHeight * height;
                float y = plotBottom - (Math.min(entry.getVal(), top) - bottom) / valueHeight * height;
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(x + inset, plotTop, x + slot - inset, zero, mPaint);
                }
                mPaint.setColor(set.getColor(entry.getXIndex()));
                canvas.drawRect(x + inset, Math.min(y, zero), x + slot - inset, Math.max(y, zero), mPaint);
                if (mData.isDrawValuesEnabled()) {
                    mPaint.setColor(Color.BLACK);
                    mPaint.setTextSize(mData.getValueTextSize() * mDensity);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    float ty = mDrawValueAboveBar ? y - 3 * mDensity : y + mPaint.getTextSize();
                    canvas.drawText(label(entry.getVal()), x + slot / 2, ty, mPaint);
                    mPaint.setTextSize(text);
                }
            }
        }

        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, left, right, plotBottom, bottom, height, valueHeight);
        }

        // X labels, skipping one that would touch the last drawn.
        if (mXAxis.isEnabled()) {
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextAlign(Paint.Align.CENTER);
            float ly = xBottom ? plotBottom + text * 1.3f : plotTop - text * 0.5f;
            float gap = mXAxis.getSpaceBetweenLabels() * mPaint.measureText("w");
            float lastRight = Float.NEGATIVE_INFINITY;
            for (int i = first; i < mData.getXVals().size(); i++) {
                String xLabel = mData.getXVals().get(i);
                float cx = left + (i - first + 0.5f) * slot;
                float w = mPaint.measureText(xLabel);
                if (cx - w / 2 >= lastRight + gap) {
                    canvas.drawText(xLabel, cx, ly, mPaint);
                    lastRight = cx + w / 2;
                }
            }
        }

        if (mDescription != null && !mDescription.isEmpty()) {
            mPaint.setColor(mDescriptionColor);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - 2 * mDensity, getHeight() - 2 * mDensity, mPaint);
        }
    }

    private void drawAxisLabel(Canvas canvas, YAxis axis, String text, float x, float y, Paint.Align align) {
        if (axis.isEnabled()) {
            mPaint.setColor(axis.getTextColor());
            mPaint.setTextAlign(align);
            canvas.drawText(text, x, y + mPaint.getTextSize() / 3, mPaint);
        }
    }

    private void drawLimitLines(Canvas canvas, float left, float right, float plotBottom, float bottom,
                                float height, float valueHeight) {
        // Only the left axis' limit lines are drawn; lines added to the right axis are kept but
        // never shown, unlike MPAndroidChart, which draws both.
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            float y = plotBottom - (line.getLimit() - bottom) / valueHeight * height;
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(line.getLineWidth() * mDensity);
            canvas.drawLine(left, y, right, y, mPaint);
            mPaint.setStrokeWidth(mDensity);
            mPaint.setColor(line.getTextColor());
            mPaint.setTextSize(line.getTextSize() * mDensity);
            boolean atLeft = line.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP;
            mPaint.setTextAlign(atLeft ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(line.getLabel(), atLeft ? left + 2 * mDensity : right - 2 * mDensity, y - 3 * mDensity, mPaint);
            mPaint.setTextSize(10 * mDensity);
        }
    }

    private static String label(float value) {
        return String.valueOf(Math.round(value));
    }
}
