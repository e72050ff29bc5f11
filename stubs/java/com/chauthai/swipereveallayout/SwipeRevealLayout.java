// Stand-in for swipe-reveal-layout's SwipeRevealLayout (the library is not served): a layout that
// opens and closes on call, with no swipe gesture. The first child is the secondary view; opening
// slides the main (last) child aside by the secondary view's width to reveal it.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    /** Told when the layout opens or closes. */
    interface OpenListener {
        void onOpenChanged(SwipeRevealLayout layout, boolean opened);
    }

    private boolean opened;
    private OpenListener openListener;

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open(boolean animated) {
        setOpened(true, animated);
    }

    public void close(boolean animated) {
        setOpened(false, animated);
    }

    public boolean isOpened() {
        return opened;
    }

    void setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
    }

    private void setOpened(boolean opened, boolean animated) {
        boolean changed = this.opened != opened;
        this.opened = opened;
        slideMainView(animated);
        if (changed && openListener != null) {
            openListener.onOpenChanged(this, opened);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The secondary view's width is known only once laid out.
        slideMainView(false);
    }

    private void slideMainView(boolean animated) {
        if (getChildCount() < 2) {
            return;
        }
        View secondaryView = getChildAt(0);
        View mainView = getChildAt(getChildCount() - 1);
        float translation = 0;
        if (opened) {
            // A secondary view at the right is revealed by sliding the main view left.
            int gravity = Gravity.getAbsoluteGravity(((LayoutParams) secondaryView.getLayoutParams()).gravity,
                    getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            // The side comes from the secondary view's gravity; the library reads its dragEdge
            // attribute instead.
            translation = gravity == Gravity.RIGHT ? -secondaryView.getWidth() : secondaryView.getWidth();
        }
        mainView.animate().cancel();
        if (animated) {
            mainView.animate().translationX(translation);
        } else {
            mainView.setTranslationX(translation);
        }
    }
}
