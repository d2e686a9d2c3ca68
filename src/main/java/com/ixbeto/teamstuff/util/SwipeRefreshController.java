/*
 * Lets one MenuActivity act as refresh listener for several SwipeRefreshLayouts and switches their
 * spinners together. The constructor is private, so every instance comes from create with the
 * listener already bound to each layout.
 */
package com.ixbeto.teamstuff.util;

import android.support.v4.widget.SwipeRefreshLayout;

import com.ixbeto.teamstuff.MenuActivity;

public final class SwipeRefreshController {

    private final MenuActivity refreshListener;
    private final SwipeRefreshLayout[] layouts;

    public static SwipeRefreshController create(MenuActivity activity, SwipeRefreshLayout...layouts) {
        SwipeRefreshController controller = new SwipeRefreshController(activity, layouts);
        controller.bindRefresh();
        return controller;
    }

    private SwipeRefreshController(MenuActivity activity, SwipeRefreshLayout...layouts) {
        this.refreshListener = activity;
        this.layouts = layouts;
    }

    private void bindRefresh() {

        for (SwipeRefreshLayout layout : layouts) {
            layout.setOnRefreshListener(refreshListener);
        }
    }

    /**
     * The same state goes to every layout, so the indicators stay in step whichever one was
     * pulled.
     */
    public void setRefreshing(boolean refreshing) {
        for (SwipeRefreshLayout layout : layouts) {
            layout.setRefreshing(refreshing);
        }
    }

}
