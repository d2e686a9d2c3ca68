/*
 * Keeps the scroll position still when a WebView inside it takes focus, while focus changes of
 * other views behave as in ScrollView.
 */
package com.ixbeto.teamstuff.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

/**
 * A ScrollView that attempts to avoid 'jumping' the scroller when a
 * child view gets focus.
 */
public class LessJumpyScrollView extends ScrollView {

    public LessJumpyScrollView(Context context) {
        super(context);
    }

    public LessJumpyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LessJumpyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Skipping super means ScrollView is never told about a focused WebView, so it does not
        // scroll to it. Only the focused view itself is tested, not the direct child that contains
        // it.
        if (!(focused instanceof WebView)) {
            super.requestChildFocus(child, focused);    
        }
    }
}
