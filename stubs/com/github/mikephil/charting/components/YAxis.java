// Stand-in for MPAndroidChart's YAxis: the value axis, its top, its limit lines.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends AxisBase {

    private final List<LimitLine> mLimitLines = new ArrayList<>();
    private boolean mLimitLinesBehindData;
    private float mSpaceBottom = 10f;
    private float mCustomAxisMax = Float.NaN;

    public void addLimitLine(LimitLine line) {
        mLimitLines.add(line);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
        mLimitLinesBehindData = behind;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return mLimitLinesBehindData;
    }

    /** Room under the lowest value, in percent of the whole range. */
    public void setSpaceBottom(float percent) {
        mSpaceBottom = percent;
    }

    public float getSpaceBottom() {
        return mSpaceBottom;
    }

    public void setAxisMaxValue(float max) {
        mCustomAxisMax = max;
    }

    public void resetAxisMaxValue() {
        mCustomAxisMax = Float.NaN;
    }

    /** NaN when the axis sizes itself to the data. */
    public float getCustomAxisMax() {
        return mCustomAxisMax;
    }
}
