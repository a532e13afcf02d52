// Stand-in for MPAndroidChart's BarData: the x labels and the bar sets a bar chart shows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {

    private List<String> mXVals;
    private final List<IBarDataSet> mDataSets;
    private float mYMax;
    private float mValueTextSize = 10f;
    private boolean mDrawValues = true;

    public BarData(List<String> xVals, List<IBarDataSet> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public IBarDataSet getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public void setXVals(List<String> xVals) {
        mXVals = xVals;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    /** Works out the highest value again after the sets changed. */
    public void notifyDataChanged() {
        float max = 0;
        for (IBarDataSet set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getVal());
            }
        }
        mYMax = max;
    }

    public float getYMax() {
        return mYMax;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }
}
