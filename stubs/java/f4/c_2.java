// Minimal stand-in for the chart library (MPAndroidChart, not served): a highlight, a value
// position in one data set.
package f4;

public class c_2 {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public c_2(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** The index of the highlighted data set. */
    public int c() {
        return dataSetIndex;
    }
}
