// Stand-in for the support library's SwipeRefreshLayout, built on the framework's FrameLayout:
// pulling the content down (touch down, move down past a threshold, lift) while its first child
// cannot scroll further up starts a refresh: the layout turns refreshing, shows a spinner and tells
// its OnRefreshListener. setRefreshing(false) ends it.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** How far (in dp) the content must be pulled down to start a refresh. */
    private static final int TRIGGER_DP = 64;

    private final int touchSlop;
    private final float triggerDistance;
    private final ProgressBar spinner;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean tracking;
    private boolean dragging;
    private float downY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * getResources().getDisplayMetrics().density;
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows or hides the refresh spinner; it does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            // Added last, so it is drawn above the content.
            addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        } else {
            removeView(spinner);
        }
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner) {
                return child;
            }
        }
        return null;
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1);
    }

    private boolean canStartPull() {
        return isEnabled() && !refreshing && !canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasTracking = tracking;
        track(ev);
        // Takes the gesture from its start only when a pull can begin.
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN ? tracking : wasTracking;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // A child at its top must not keep this layout from seeing the pull.
        if (!disallow || canChildScrollUp()) {
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = canStartPull();
                dragging = false;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging && ev.getY() - downY > touchSlop) {
                    dragging = canStartPull();
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean pulled = dragging && ev.getY() - downY > triggerDistance;
                tracking = false;
                dragging = false;
                if (pulled && canStartPull()) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                dragging = false;
                break;
            default:
                break;
        }
    }
}
