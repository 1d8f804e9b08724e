// Stand-in for the chart library's BarChart: a plain view that keeps the data and settings it is given and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private BarData data;
    private String noDataText = "";

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    /**
     * The text is stored but never shown, whereas the library draws it when the chart has no data.
     */
    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    /**
     * These three do nothing here; in the library they fit the bars to the axis range, set minimum
     * zoom, and cap the visible x range.
     */
    public void setFitBars(boolean fitBars) {
    }

    public void setScaleMinima(float scaleX, float scaleY) {
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
    }
}
