/*
 * Handles the action bar home icon for a MenuActivity. While the menu is available it toggles the
 * drawer; otherwise it finishes the activity with a left-to-right slide.
 */
package com.ixbeto.teamstuff;

import android.view.View;

import com.ixbeto.teamstuff4clubs.R;

public class HomeIconClickListener implements View.OnClickListener {
    private final MenuActivity activity;

    public HomeIconClickListener(final MenuActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (activity.menuAvailable) {
            activity.toggleDrawer();
        } else {
            activity.finish();
            activity.overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right);
        }
    }
}
