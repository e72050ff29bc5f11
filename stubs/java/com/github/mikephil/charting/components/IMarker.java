// Minimal stand-in for the chart library (MPAndroidChart, not served): a marker drawn at a
// highlighted entry.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Lacks the library's getOffset and getOffsetForDrawingAtPoint.
 */
public interface IMarker {
    /** Refreshes the marker's content for the entry and highlight. */
    void refreshContent(Entry e, Highlight highlight);

    /** Draws the marker at the position. */
    void draw(Canvas canvas, float posX, float posY);
}
