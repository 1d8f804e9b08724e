// Stand-in for the chart library's BarData (the series shown together), written from this app's calls.
package com.github.mikephil.charting.data;

public class BarData {
    private final BarDataSet[] dataSets;
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = dataSets;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    /** Places the i-th bar of every series side by side in group i, the groups starting at fromX. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = dataSets.length * (barWidth + barSpace) + groupSpace;
        for (int j = 0; j < dataSets.length; j++) {
            for (int i = 0; i < dataSets[j].entries.size(); i++) {
                dataSets[j].entries.get(i).setX(fromX + i * groupWidth + groupSpace / 2
                        + j * (barWidth + barSpace) + barSpace / 2 + barWidth / 2);
            }
        }
    }
}
