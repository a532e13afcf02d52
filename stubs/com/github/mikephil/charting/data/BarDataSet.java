// Stand-in for MPAndroidChart's BarDataSet: a labelled list of bars with their colors and spacing.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {

    private List<BarEntry> mYVals;
    private final String mLabel;
    private int[] mColors = {Color.rgb(140, 234, 255)};
    private float mBarSpace = 0.15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    public void setYVals(List<BarEntry> yVals) {
        mYVals = yVals;
    }

    /** The array holds color resource ids, resolved here with the context. */
    public void setColors(int[] colors, Context c) {
        int[] resolved = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            resolved[i] = ContextCompat.getColor(c, colors[i]);
        }
        mColors = resolved;
    }

    public void setBarSpacePercent(float percent) {
        mBarSpace = percent / 100f;
    }

    @Override
    public int getEntryCount() {
        return mYVals.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mYVals.get(index);
    }

    @Override
    public int getColor(int index) {
        return mColors[index % mColors.length];
    }

    @Override
    public float getBarSpace() {
        return mBarSpace;
    }
}
