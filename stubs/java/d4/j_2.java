// Minimal stand-in for the chart library (MPAndroidChart, not served): an entry, one x/y value.
package d4;

public class j_2 {
    private final float x;
    private final float y;

    public j_2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
