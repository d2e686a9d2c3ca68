package com.ixbeto.teamstuff.animation;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.Scroller;

/** Animate the scrolling of a particular view. */
public abstract class ScrollAnimator implements Runnable {
    protected final Scroller scroller;
    protected final Handler handler;
    private int paddingTop;
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;

    private boolean revealing;
    private View target;

    private ScrollView scrollView;
    private View focusView;

    public ScrollAnimator(View target) {
        scroller = new Scroller(target.getContext(), new AccelerateDecelerateInterpolator());

        //-- Get our handler
        handler = new Handler();
    }

    /**
     * UNSPECIFIED specs make getMeasuredHeight report the full content height even while the view
     * is GONE. The padding is saved so run() can restore it at the end.
     */
    protected void saveTarget(View target) {
        this.target = target;

        // Measure
        target.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Save padding values
        paddingLeft = target.getPaddingLeft();
        paddingTop = target.getPaddingTop();
        paddingRight = target.getPaddingRight();
        paddingBottom = target.getPaddingBottom();
    }

    protected boolean stopScrolling() {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * With revealing true, bottom padding runs from -height up to 0 and the view slides into sight.
     * With false it runs from 0 down to -height. Duration is 0.75 ms per pixel, capped at 1000:
     * height 400 takes 300 ms, 2000 takes 1000 ms.
     */
    protected void animate(View target, boolean revealing) {
        saveTarget(target);

        this.revealing = revealing;

        // Final amount
        int height = target.getMeasuredHeight() + paddingTop + paddingBottom;

        // Add items to layout
        if (revealing) {
            // Collapsed before becoming visible so the view never shows at full size.
            target.setPadding(paddingLeft, paddingTop, paddingRight, -height);
            target.setVisibility(View.VISIBLE);

            scroller.startScroll(0, -height, 0, height, Math.min((int) (height * 0.75f), 1000));
        } else {
            scroller.startScroll(0, 0, 0, -height, Math.min((int) (height * 0.75f), 1000));
        }

        // Start animation
        handler.post(this);
    }


    /** Call this method to schedule layout animation for view.
     *
     * @param target View to animate
     */
    public void scheduleAnimate(final View target, final boolean revealing) {
        // A running scroll is force-finished. The new one waits 16 ms so the pending tick can
        // restore padding first, and can set GONE when revealing is false.
        if (stopScrolling()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animate(target, revealing);
                }
            }, 16);
        } else {
            animate(target, revealing);
        }
    }



    /**
     * Ticks every 16 ms until the scroller finishes. The final tick restores the saved padding
     * and, when revealing is false, sets the view GONE.
     */
    @Override
    public void run() {
        // Done yet?
        if (scroller.isFinished()) {
            if (!revealing) {
                target.setVisibility(View.GONE);
            }
            target.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else {
            // Scroll layout
            boolean hasMore = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();

            // While revealing, keeps focusView in sight on every tick. Both setters must have been
            // called.
            if (revealing && scrollView != null && focusView != null) {
                scrollView.requestChildFocus(focusView, focusView);
            }

            target.setPadding(paddingLeft, paddingTop, paddingRight, currY);

            // Continue?
            if (hasMore) {
                handler.postDelayed(this, 16);
            }
        }

    }

    public void setScrollView(final ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setFocusView(final View focusView) {
        this.focusView = focusView;
    }
}
