// Minimal stand-in for the chart library (MPAndroidChart, not served): the line renderer. It
// draws nothing; it holds the chart it was made for until released.
package j4;

import com.github.mikephil.charting.charts.b_2;

import g4.d_2;

public class g_2 extends b_2.Renderer {
    private d_2 chart;

    public g_2(d_2 chart, b_2.Animator animator, b_2.ViewPort viewPort) {
        super(animator, viewPort);
        this.chart = chart;
    }

    /** Releases the chart. */
    public void w() {
        chart = null;
    }
}
