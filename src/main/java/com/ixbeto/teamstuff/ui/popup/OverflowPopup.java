package com.ixbeto.teamstuff.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

/**
 * A dropdown list shown under an anchor view, such as the tabs that did not fit into a tab bar
 * under its overflow button. The rows handle their own clicks.
 */
public class OverflowPopup {

    private final ListPopupWindow popup;

    public OverflowPopup(Context context) {
        popup = new ListPopupWindow(context);
    }

    public void setAdapter(ListAdapter adapter) {
        popup.setAdapter(adapter);
    }

    /**
     * The view the list drops down from. It must be attached to a window when show is called.
     */
    public void setAnchor(View anchor) {
        popup.setAnchorView(anchor);
    }

    /**
     * Width of the list in pixels.
     */
    public void setDropDownWidth(int width) {
        popup.setWidth(width);
    }

    public void show() {
        popup.show();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }
}
