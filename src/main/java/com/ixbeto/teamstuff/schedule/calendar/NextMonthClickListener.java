/*
 * Handles the next-month arrow: shows the following month and moves the selection to its first
 * day.
 */
package com.ixbeto.teamstuff.schedule.calendar;

import android.view.View;

final class NextMonthClickListener implements View.OnClickListener {

    final CalendarFragment fragment;

    NextMonthClickListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showNextMonth(true);
    }
}
