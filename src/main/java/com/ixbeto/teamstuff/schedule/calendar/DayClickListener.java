/*
 * Handles taps on grid cells: selects the tapped date and, for a padding cell, flips to that
 * cell's month before reporting the selection.
 */
package com.ixbeto.teamstuff.schedule.calendar;

import android.view.View;
import android.widget.AdapterView;

final class DayClickListener implements AdapterView.OnItemClickListener {

    final CalendarFragment fragment;

    DayClickListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CalendarDay day = (CalendarDay) fragment.adapter.getItem(position);
        if (day != null) {
            fragment.adapter.selectDate(day.year, day.month, day.dayOfMonth);
            if (day.padding) {
                showAdjacentMonth(day.dayOfMonth);
            }
            fragment.notifySelected();
        }
    }

    private void showAdjacentMonth(int dayOfMonth) {
        // Prefix padding days are at least day 23 of the previous month, and suffix days run from
        // 1 to 6, so a day above 7 belongs to the previous month.
        if (dayOfMonth > 7) {
            fragment.showPreviousMonth(false);
        } else {
            fragment.showNextMonth(false);
        }
    }
}
