// Stand-in for the support library's DrawerLayout, built on the framework's FrameLayout: the first
// child is the content, a child whose layout_gravity is start/left or end/right is a drawer.
// Drawers start closed (hidden); opening one shows it over the content, closing hides it. A lock
// mode applies to every drawer: locked open opens them, locked closed closes them. While a drawer
// is open and unlocked, a touch outside it closes it.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int LOCK_MODE_LOCKED_OPEN = 2;

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private int lockMode = LOCK_MODE_UNLOCKED;
    private DrawerListener listener;
    private boolean closingTouch;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child)) {
                // A drawer takes the touches that land on it.
                child.setClickable(true);
                child.setVisibility(lockMode == LOCK_MODE_LOCKED_OPEN ? VISIBLE : GONE);
            }
        }
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public void setDrawerLockMode(int lockMode) {
        this.lockMode = lockMode;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isDrawer(child)) {
                continue;
            }
            if (lockMode == LOCK_MODE_LOCKED_OPEN) {
                setOpen(child, true);
            } else if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
                setOpen(child, false);
            }
        }
    }

    public int getDrawerLockMode(int gravity) {
        return lockMode;
    }

    /** Whether the drawer at the given edge is open. */
    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /** Opens the drawer at the given edge. */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
        }
        setOpen(drawer, true);
    }

    /** Closes the drawer at the given edge. */
    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
        }
        setOpen(drawer, false);
    }

    private void setOpen(View drawer, boolean open) {
        boolean isOpen = drawer.getVisibility() == VISIBLE;
        if (isOpen == open) {
            return;
        }
        drawer.setVisibility(open ? VISIBLE : GONE);
        if (listener != null) {
            if (open) {
                listener.onDrawerOpened(drawer);
            } else {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    private int edgeOf(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        int edge = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return edge == Gravity.LEFT || edge == Gravity.RIGHT ? edge : 0;
    }

    private boolean isDrawer(View child) {
        return child.getLayoutParams() instanceof LayoutParams && edgeOf(child) != 0;
    }

    private View findDrawer(int gravity) {
        int edge = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && edgeOf(child) == edge) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            closingTouch = false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && lockMode == LOCK_MODE_UNLOCKED) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isDrawer(child) && child.getVisibility() == VISIBLE && !isInside(child, ev)) {
                    setOpen(child, false);
                    closingTouch = true;
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes the rest of a touch that closed a drawer.
        return closingTouch || super.onTouchEvent(ev);
    }

    private static boolean isInside(View child, MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        return x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom();
    }
}
