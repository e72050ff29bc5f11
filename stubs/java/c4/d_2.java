// Minimal stand-in for the chart library (MPAndroidChart, not served): a marker drawn at a
// highlighted entry.
package c4;

import android.graphics.Canvas;

import d4.j_2;
import f4.c_2;

public interface d_2 {
    /** Refreshes the marker's content for the entry and highlight. */
    void b(j_2 entry, c_2 highlight);

    /** Draws the marker at the position. */
    void a(Canvas canvas, float posX, float posY);
}
