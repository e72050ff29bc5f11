// Minimal stand-in for the chart library (MPAndroidChart, not served): the chart view. It draws
// no axes or lines, only the markers at the highlights; values are taken as pixel positions.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineChartBase<T> extends View {
    protected T mData;
    protected DataRenderer mRenderer;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    /** The default marker. */
    protected IMarker mMarker;
    protected Highlight[] mIndicesToHighlight;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** Sets up the animator and view port. */
    protected void init() {
        mAnimator = new ChartAnimator();
        mViewPortHandler = new ViewPortHandler();
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
        invalidate();
    }

    public void highlightValues(Highlight... highlights) {
        mIndicesToHighlight = highlights;
        invalidate();
    }

    /**
     * Fixed here; the library returns the setDrawMarkers flag, true by default.
     */
    public boolean isDrawMarkersEnabled() {
        return true;
    }

    /** Whether there are highlights to draw. */
    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** The position of the highlight's marker. */
    protected float[] getMarkerPosition(Highlight highlight) {
        return new float[] {highlight.getX(), highlight.getY()};
    }

    /** Draws the markers; the chart itself has none. */
    protected void drawMarkers(Canvas canvas) {
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        mViewPortHandler.setChartDimens(width, height);
    }

    /** Without data nothing is drawn. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The library draws its no-data text here instead.
        if (mData == null) {
            return;
        }
        drawMarkers(canvas);
    }
}
