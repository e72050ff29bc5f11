// Minimal stand-in for the chart library (MPAndroidChart, not served): line data, one list of
// entries per data set.
package d4;

import f4.c_2;

import java.util.Arrays;
import java.util.List;

public class k_2 {
    private final List<List<j_2>> dataSets;

    @SafeVarargs
    public k_2(List<j_2>... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    /** The data set at the index. */
    public h4.d_2 e(int index) {
        final List<j_2> entries = dataSets.get(index);
        return new h4.d_2() {
            @Override
            public int U(j_2 entry) {
                return entries.indexOf(entry);
            }

            @Override
            public int R() {
                return entries.size();
            }
        };
    }

    /** The entry of the highlighted data set at the highlight's x, or null. */
    public j_2 i(c_2 highlight) {
        if (highlight.c() < 0 || highlight.c() >= dataSets.size()) {
            return null;
        }
        for (j_2 entry : dataSets.get(highlight.c())) {
            if (entry.getX() == highlight.getX()) {
                return entry;
            }
        }
        return null;
    }
}
