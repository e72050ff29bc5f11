// Minimal stand-in for the chart library (MPAndroidChart, not served): line data, one list of
// entries per data set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<List<Entry>> dataSets;

    @SafeVarargs
    public LineData(List<Entry>... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public IDataSet getDataSetByIndex(int index) {
        // An index out of range throws here; MPAndroidChart returns null.
        final List<Entry> entries = dataSets.get(index);
        return new IDataSet() {
            @Override
            public int getEntryIndex(Entry e) {
                return entries.indexOf(e);
            }

            @Override
            public int getEntryCount() {
                return entries.size();
            }
        };
    }

    /** The entry of the highlighted data set at the highlight's x, or null. */
    public Entry getEntryForHighlight(Highlight highlight) {
        if (highlight.getDataSetIndex() < 0 || highlight.getDataSetIndex() >= dataSets.size()) {
            return null;
        }
        for (Entry entry : dataSets.get(highlight.getDataSetIndex())) {
            if (entry.getX() == highlight.getX()) {
                return entry;
            }
        }
        return null;
    }
}
