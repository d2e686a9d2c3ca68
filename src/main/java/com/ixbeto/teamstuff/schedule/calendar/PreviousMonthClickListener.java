/*
 * Handles the previous-month arrow: shows the month before and moves the selection to its first
 * day.
 */
package com.ixbeto.teamstuff.schedule.calendar;

import android.view.View;

final class PreviousMonthClickListener implements View.OnClickListener {

    final CalendarFragment fragment;

    PreviousMonthClickListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showPreviousMonth(true);
    }
}
