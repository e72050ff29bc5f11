package com.mivono.mivono.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.b_2;

import d4.j_2;
import d4.k_2;

import f4.c_2;

import g4.d_2;

import j4.g_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart that can draw a separate marker for each of two highlights, kept in markerViews.
 */
public class CustomLineChart extends b_2<k_2> implements d_2 {

    public List<c4.d_2> markerViews = new ArrayList<>();

    @Override
    public k_2 getLineData() {
        return d;
    }

    public CustomLineChart(Context context, AttributeSet attrs){
        super(context, attrs);
    }


    public List<c4.d_2> getmMarkerViews() {
        return markerViews;
    }

    /**
     * The list is stored as given. When exactly two highlights are drawn, it needs at least two
     * entries.
     */
    public void setmMarkerViews(List<c4.d_2> markerViews) {
        this.markerViews = markerViews;
    }

    @Override
    protected void p() {
        super.p();

        // This runs after super.p() so that this g_2 takes the place of whatever super.p() left in
        // t.
        t = new g_2(this, w, v);
    }

    // With exactly two highlights each gets its own marker; otherwise the chart's default marker is drawn.
    @Override
    protected void j(Canvas canvas) {
        if (F == null || !r() || !y()) return;

        // Entries that are missing or fail the index check are skipped, so each highlight draws at
        // most one marker.
        for (int i = 0; i < C.length; i++) {
            c_2 highlight = C[i];
            h4.d_2 set = ((k_2) d).e(highlight.c());
            j_2 e = d.i(C[i]);
            int entryIndex = set.U(e);
            if (e == null || entryIndex > set.R() * w.a()) continue;
            float[] pos = m(highlight);

            if (v.x(pos[0], pos[1])) {
                // The marker at index i goes with highlight i. Any other highlight count uses F
                // alone.
                if (C.length == 2) {
                    if (i == 0) {
                        markerViews.get(i).b(e, highlight);
                        markerViews.get(i).a(canvas, pos[0], pos[1]);
                    } else if (i == 1) {
                        markerViews.get(i).b(e, highlight);
                        markerViews.get(i).a(canvas, pos[0], pos[1]);
                    } else {
                        F.b(e, highlight);
                        F.a(canvas, pos[0], pos[1]);
                    }
                } else {
                    F.b(e, highlight);
                    F.a(canvas, pos[0], pos[1]);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The check lets w() run only when t holds the g_2 set in p().
        if (t != null && t instanceof g_2) {
            ((g_2) t).w();
        }
        super.onDetachedFromWindow();
    }
}
