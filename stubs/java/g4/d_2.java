// Minimal stand-in for the chart library (MPAndroidChart, not served): what gives line data.
package g4;

import d4.k_2;

public interface d_2 {
    k_2 getLineData();
}
