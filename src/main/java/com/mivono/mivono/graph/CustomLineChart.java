/*
 * A line chart view built on the MPAndroidChart bar/line base class. It exposes its data through
 * LineDataProvider and draws with a LineChartRenderer. It also holds a list of markers supplied by
 * the caller. When exactly two values are highlighted, each highlight is drawn with the marker at
 * the same index rather than the chart's single default marker. The default marker must still be
 * set, because drawMarkers returns early without it. With two highlights the list must hold at
 * least two markers. The renderer's bitmap is released when the view leaves its window.
 */
package com.mivono.mivono.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.IMarker;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import com.github.mikephil.charting.highlight.Highlight;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import com.github.mikephil.charting.renderer.LineChartRenderer;

import java.util.ArrayList;
import java.util.List;

public class CustomLineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    /**
     * Starts empty and can be replaced through the setter. With two highlights, drawMarkers reads
     * indexes 0 and 1, so callers must fill it with at least two markers first or get() throws
     * IndexOutOfBoundsException.
     */
    public List<IMarker> markerViews = new ArrayList<>();

    @Override
    public LineData getLineData() {
        // mData is the chart data kept by the base class; it is null until data is set on the
        // chart.
        return mData;
    }

    public CustomLineChart(Context context, AttributeSet attrs){
        super(context, attrs);
    }


    public List<IMarker> getmMarkerViews() {
        return markerViews;
    }

    public void setmMarkerViews(List<IMarker> markerViews) {
        this.markerViews = markerViews;
    }

    @Override
    protected void init() {
        super.init();

        // This runs after super.init() so that this LineChartRenderer takes the place of whatever
        // super.init() left in mRenderer.
        mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
    }

    // With exactly two highlights each gets its own marker; otherwise the chart's default marker is drawn.
    @Override
    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !isDrawMarkersEnabled() || !valuesToHighlight()) return;

        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            Highlight highlight = mIndicesToHighlight[i];
            IDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);
            int entryIndex = set.getEntryIndex(e);
            // Entries past the animated fraction get no marker. With 100 entries and phaseX 0.5,
            // an entry at index 60 exceeds 50 and is skipped.
            if (e == null || entryIndex > set.getEntryCount() * mAnimator.getPhaseX()) continue;
            // The marker position is the highlighted value's drawn point in pixels, so markers
            // outside the content area are not drawn.
            float[] pos = getMarkerPosition(highlight);

            if (mViewPortHandler.isInBounds(pos[0], pos[1])) {
                // The marker at index i goes with highlight i. Any other highlight count uses
                // mMarker alone.
                if (mIndicesToHighlight.length == 2) {
                    if (i == 0) {
                        markerViews.get(i).refreshContent(e, highlight);
                        markerViews.get(i).draw(canvas, pos[0], pos[1]);
                    } else if (i == 1) {
                        markerViews.get(i).refreshContent(e, highlight);
                        markerViews.get(i).draw(canvas, pos[0], pos[1]);
                    } else {
                        mMarker.refreshContent(e, highlight);
                        mMarker.draw(canvas, pos[0], pos[1]);
                    }
                } else {
                    mMarker.refreshContent(e, highlight);
                    mMarker.draw(canvas, pos[0], pos[1]);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The check lets releaseBitmap() run only when mRenderer holds the LineChartRenderer set in
        // init().
        if (mRenderer != null && mRenderer instanceof LineChartRenderer) {
            ((LineChartRenderer) mRenderer).releaseBitmap();
        }
        // The bitmap is released before the base class finishes its own detach handling.
        super.onDetachedFromWindow();
    }
}
