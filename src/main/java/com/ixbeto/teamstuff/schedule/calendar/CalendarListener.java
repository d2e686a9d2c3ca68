/*
 * Host callbacks for a picked day with its events, and for month changes.
 */
package com.ixbeto.teamstuff.schedule.calendar;

import com.ixbeto.teamstuff.model.Event;

import java.util.List;

public interface CalendarListener {
    void onDaySelected(CalendarDay day, List<? extends Event> events);
    void onMonthChanged();
}
