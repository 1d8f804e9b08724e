// Stand-in for the chart library's YAxis, written from this app's calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public void setDrawZeroLine(boolean enabled) {
    }
}
