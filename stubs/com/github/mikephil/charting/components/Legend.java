// Stand-in for MPAndroidChart's Legend: the chart's legend; the stand-in chart draws none, so it only keeps its switch.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
