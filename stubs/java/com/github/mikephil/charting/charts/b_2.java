// Minimal stand-in for the chart library (MPAndroidChart, not served): the chart view. It draws
// no axes or lines, only the markers at the highlights; values are taken as pixel positions.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import f4.c_2;

public abstract class b_2<T> extends View {
    /** The data. */
    protected T d;
    /** The renderer. */
    protected Renderer t;
    /** The animator. */
    protected Animator w;
    /** The view port: the view's bounds. */
    protected ViewPort v;
    /** The default marker. */
    protected c4.d_2 F;
    /** The highlights. */
    protected c_2[] C;

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        p();
    }

    /** Sets up the animator and view port. */
    protected void p() {
        w = new Animator();
        v = new ViewPort();
    }

    public void setData(T data) {
        d = data;
        invalidate();
    }

    public void setMarker(c4.d_2 marker) {
        F = marker;
        invalidate();
    }

    public void highlightValues(c_2... highlights) {
        C = highlights;
        invalidate();
    }

    /** Whether there is data. */
    protected boolean r() {
        return d != null;
    }

    /** Whether there are highlights to draw. */
    protected boolean y() {
        return C != null && C.length > 0 && C[0] != null;
    }

    /** The position of the highlight's marker. */
    protected float[] m(c_2 highlight) {
        return new float[] {highlight.getX(), highlight.getY()};
    }

    /** Draws the markers; the chart itself has none. */
    protected void j(Canvas canvas) {
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        v.width = width;
        v.height = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        j(canvas);
    }

    /** The drawing phase; there is no animation, so always 1. */
    public static class Animator {
        public float a() {
            return 1f;
        }
    }

    public static class ViewPort {
        float width;
        float height;

        /** Whether the point lies in the view. */
        public boolean x(float x, float y) {
            return x >= 0 && x <= width && y >= 0 && y <= height;
        }
    }

    /** Base of the renderers. */
    public abstract static class Renderer {
        protected final Animator animator;
        protected final ViewPort viewPort;

        protected Renderer(Animator animator, ViewPort viewPort) {
            this.animator = animator;
            this.viewPort = viewPort;
        }
    }
}
