// Stand-in for MPAndroidChart's IBarDataSet: what a bar chart reads from a set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The color of the bar at this x index. */
    int getColor(int index);

    /** The part of a bar's slot left empty, from 0 to 1. */
    float getBarSpace();
}
