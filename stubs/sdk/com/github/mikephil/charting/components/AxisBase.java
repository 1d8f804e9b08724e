// Stand-in for the chart library's AxisBase: it keeps the settings this app makes; nothing is drawn.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {
    protected IAxisValueFormatter valueFormatter;
    protected boolean enabled = true;

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * From here on the setters are no-ops, unlike the library, where each shapes the axis.
     */
    public void setLabelCount(int count, boolean force) {
    }

    public void setAxisMaximum(float max) {
    }

    public void setAxisMinimum(float min) {
    }

    public void setCenterAxisLabels(boolean enabled) {
    }

    public void setGranularity(float granularity) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }
}
