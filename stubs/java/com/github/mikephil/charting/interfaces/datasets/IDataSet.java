// Minimal stand-in for the chart library (MPAndroidChart, not served): a data set of entries.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet {
    /** The index of the entry in this set, -1 if absent. */
    int getEntryIndex(Entry e);

    int getEntryCount();
}
