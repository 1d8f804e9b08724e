// Stand-in for the chart library's Description (the chart's caption), written from this app's calls.
package com.github.mikephil.charting.components;

public class Description {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }
}
