/*
 * Click handler that switches the activity between the calendar fragment and the other view. It
 * hides or shows the fragment in one transaction, then sets the date header switcher to the
 * matching child.
 */
package com.ixbeto.teamstuff4clubs.games;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ixbeto.teamstuff4clubs.R;

class ScoresToggleListener implements View.OnClickListener {

    final GamesActivity activity;

    ScoresToggleListener(GamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Child 0 of the header switcher goes with the shown calendar, and child 1 goes with the
        // hidden one.
        int displayedChild = 0;

        FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
        if (activity.isCalendarVisible()) {
            trans.hide(activity.calendarFragment);
            displayedChild = 1;
        } else {
            activity.emptyView.setResourceText(R.string.no_scores);
            activity.calendarFragment.selectDay(activity.calendarState);
            trans.show(activity.calendarFragment);
        }
        trans.commit();
        activity.dateHeaderSwitcher.setDisplayedChild(displayedChild);
    }
}
