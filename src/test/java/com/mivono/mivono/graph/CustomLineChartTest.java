/*
 * Checks which marker CustomLineChart draws for its highlights. The draw helper builds a chart
 * with two data sets, a default marker and a list of two per-highlight markers, lays it out at 400
 * by 300 and renders it into a bitmap. Each Marker records its refresh and draw calls. With two
 * highlights, marker i serves highlight i; with three, only the default marker draws, and a
 * highlight without a matching entry is skipped.
 */
package com.mivono.mivono.graph;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;

@RunWith(RobolectricTestRunner.class)
public class CustomLineChartTest {

    /** Records what it is asked to show and where it is drawn. */
    static class Marker implements IMarker {
        /**
         * Refresh and draw calls, in order, as strings; each test compares the whole list.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void refreshContent(Entry entry, Highlight highlight) {
            calls.add("entry " + entry.getY());
        }

        @Override
        public void draw(Canvas canvas, float posX, float posY) {
            calls.add("at " + posX + "," + posY);
        }
    }

    /**
     * JUnit makes a new test instance for each method, so every test starts with empty call lists.
     */
    private final Marker first = new Marker(), second = new Marker(), fallback = new Marker();

    private void draw(Highlight... highlights) {
        CustomLineChart chart = new CustomLineChart(RuntimeEnvironment.getApplication(), null);
        // Set 0 holds (10,20) and (30,40) and set 1 holds (50,60); the third Highlight argument is
        // the data set index.
        chart.setData(new LineData(Arrays.asList(new Entry(10, 20), new Entry(30, 40)), Arrays.asList(new Entry(50, 60))));
        chart.setMarker(fallback);
        chart.setmMarkerViews(Arrays.asList(first, second));
        // Gives the chart its size before it is drawn.
        chart.layout(0, 0, 400, 300);
        chart.highlightValues(highlights);
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void twoHighlightsDrawMarkerIAtHighlightI() {
        // Both highlights match real entries: first shows y 20 at 10,20 and second shows y 60 at
        // 50,60.
        draw(new Highlight(10, 20, 0), new Highlight(50, 60, 1));
        assertEquals(Arrays.asList("entry 20.0", "at 10.0,20.0"), first.calls);
        assertEquals(Arrays.asList("entry 60.0", "at 50.0,60.0"), second.calls);
        assertEquals(Collections.emptyList(), fallback.calls);
    }

    @Test
    public void otherHighlightCountsDrawTheDefaultMarkerAndSkipMissingEntries() {
        // Set 0 has no entry at x 35, so of the three highlights only the first and third produce
        // calls, all on the default marker.
        draw(new Highlight(30, 40, 0), new Highlight(35, 40, 0), new Highlight(50, 60, 1));
        assertEquals(Arrays.asList("entry 40.0", "at 30.0,40.0", "entry 60.0", "at 50.0,60.0"), fallback.calls);
        assertEquals(Collections.emptyList(), first.calls);
        assertEquals(Collections.emptyList(), second.calls);
    }
}
