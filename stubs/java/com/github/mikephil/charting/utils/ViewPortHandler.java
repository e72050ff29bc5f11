// Minimal stand-in for the chart library (MPAndroidChart, not served): the view port, the chart
// view's bounds.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    private float width;
    private float height;

    public void setChartDimens(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** Whether the point lies in the view. */
    public boolean isInBounds(float x, float y) {
        return x >= 0 && x <= width && y >= 0 && y <= height;
    }
}
