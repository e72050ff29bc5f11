// Minimal stand-in for the chart library (MPAndroidChart, not served): the line renderer. It
// draws nothing; it holds the chart it was made for until released.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {
    private LineDataProvider mChart;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
    }

    /** Releases the chart. */
    public void releaseBitmap() {
        // MPAndroidChart instead frees its bitmap, keeps mChart.
        mChart = null;
    }
}
