// Minimal stand-in for the chart library (MPAndroidChart, not served): the animator. There is no
// animation, so the drawing phase is always 1.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseX() {
        return 1f;
    }
}
