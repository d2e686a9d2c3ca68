/*
 * Flips the expanded flag stored under key 0 of the owning section's expandedState. It then has
 * the section redraw the toggle view and arrow, and scrolls the section's list to the stored
 * position. Until setPosition is called, that position is 0.
 */
package com.ixbeto.teamstuff.settings;

import android.view.View;
import android.widget.ImageView;

public class ExpandClickListener implements View.OnClickListener {
    private final ImageView arrowView;
    final SettingsSection owner;
    private final View toggleView;
    int position;

    public ExpandClickListener(SettingsSection settingsSection, View view, ImageView imageView) {
        this.owner = settingsSection;
        this.toggleView = view;
        this.arrowView = imageView;
    }

    public void setPosition(int newPosition) {
        this.position = newPosition;
    }

    public void onClick(View view) {
        this.owner.expandedState.put(0, !this.owner.expandedState.get(0));
        this.owner.applyExpandState(this.toggleView, this.arrowView);
        // Posting defers the scroll until this click handling, including applyExpandState, has
        // finished.
        this.owner.listView.post(new Runnable() {
            public void run() {
                ExpandClickListener.this.owner.listView.smoothScrollToPosition(ExpandClickListener.this.position);
            }
        });
    }
}
