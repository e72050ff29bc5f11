// Minimal stand-in for the chart library (MPAndroidChart, not served): a data set of entries.
package h4;

import d4.j_2;

public interface d_2 {
    /** The index of the entry in this set, -1 if absent. */
    int U(j_2 entry);

    /** The entry count. */
    int R();
}
