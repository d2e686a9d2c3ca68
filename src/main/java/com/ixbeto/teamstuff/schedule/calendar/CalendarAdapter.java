/*
 * Supplies the cells of a month grid to a GridView. Each cell is a CalendarDay, including greyed
 * days from the neighbouring months that fill out the first and last weeks. The adapter shares the
 * Calendar it is given, moves it to the first of its month, and reads it in rebuildDays to lay out
 * the grid, so rebuildDays must run before the grid asks for items. Events are bucketed by dateKey
 * in a sparse array; getView reads these buckets to colour dates and show status markers, and the
 * fragment reads them back for the selected day.
 */
package com.ixbeto.teamstuff.schedule.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixbeto.teamstuff.model.Event;
import com.ixbeto.teamstuff.model.RosterEntry;
import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff4clubs.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public final class CalendarAdapter extends BaseAdapter {

    private static final int eventTextColor = Color.rgb(0, 100, 200);
    public static final int defaultTextColor = Color.BLACK;

    private final LayoutInflater inflater;
    private final Calendar calendar;
    private final int outOfFocusColor;

    /**
     * Maps a CalendarDay.dateKey to the events whose whistle time falls on that UTC date.
     */
    private final SparseArray<List<Event>> eventsByDate = new SparseArray<>();

    public CalendarDay selectedDay;
    /**
     * Null until rebuildDays runs; getCount and getItem depend on it.
     */
    private CalendarDay[] days;

    public CalendarAdapter(Context context, Calendar cal) {
        this.calendar = cal;
        // Takes the calendar's current date as the selection before the next line moves the shared
        // calendar to day 1. rebuildDays needs day 1 to find the month's first weekday and the
        // previous month.
        this.selectedDay = new CalendarDay(calendar);
        this.calendar.set(Calendar.DAY_OF_MONTH, 1);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.outOfFocusColor = context.getResources().getColor(R.color.out_of_focus_text);
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return days[position];
    }

    @Override
    public long getItemId(int position) {
        // Uses the day's numeric dateKey, which is distinct for each date, so ids stay the same
        // across rebuilds.
        return days[position] != null ? days[position].dateKey : -1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.calendar_item, null);
        }

        TRTextView date = (TRTextView) view.findViewById(R.id.date);
        View marker_black = view.findViewById(R.id.marker_black);
        View marker_grey = view.findViewById(R.id.marker_grey);
        View marker_green = view.findViewById(R.id.marker_green);
        View marker_yellow = view.findViewById(R.id.marker_yellow);
        View marker_red = view.findViewById(R.id.marker_red);
        View marker_training = view.findViewById(R.id.marker_training);

        CalendarDay day = days[position];
        // Cell views are recycled, so every marker is hidden first and only the ones for this
        // day's events are shown again.
        marker_black.setVisibility(View.GONE);
        marker_grey.setVisibility(View.GONE);
        marker_red.setVisibility(View.GONE);
        marker_green.setVisibility(View.GONE);
        marker_yellow.setVisibility(View.GONE);
        marker_training.setVisibility(View.GONE);

        // A GAME event shows one marker per roster status, yellow when the status is null.
        // Unknown statuses and empty rosters show none. GAME_DATE shows black, and any other type
        // shows the training marker.
        if (eventsByDate.get(day.dateKey) != null) {
            for (Event event : eventsByDate.get(day.dateKey)) {
                // Any event on the day switches the date text to the event colour; a padding cell
                // then gets the out-of-focus colour below in any case.
                date.setTextColor(eventTextColor);
                if (event.getEventType() == Event.GAME) {
                    if (event.memberRosterEntries != null && event.memberRosterEntries.size() > 0) {
                        for (RosterEntry rosterEntry : event.memberRosterEntries) {
                            if (rosterEntry.status != null) {
                                if (rosterEntry.status.equals("not_attending")) {
                                    marker_red.setVisibility(View.VISIBLE);
                                } else if (rosterEntry.status.equals("attending")) {
                                    marker_green.setVisibility(View.VISIBLE);
                                } else if (rosterEntry.status.equals("rostered_off")) {
                                    marker_grey.setVisibility(View.VISIBLE);
                                }
                            } else {
                                marker_yellow.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if (event.getEventType() == Event.GAME_DATE) {
                    marker_black.setVisibility(View.VISIBLE);
                } else {
                    marker_training.setVisibility(View.VISIBLE);
                }
            }
        } else {
            date.setTextColor(defaultTextColor);
        }

        // selectedDay never has its padding flag set, and equals compares that flag. So a padding
        // cell never gets the selected background or selected state, even when its date is the
        // selected date.
        if (day.padding) {
            date.setTextColor(outOfFocusColor);
            view.setBackgroundResource(R.drawable.calendar_item_unselected_background);
        } else if (day.equals(selectedDay)) {
            view.setBackgroundResource(R.drawable.calendar_item_selected_background);
        } else {
            view.setBackgroundResource(R.drawable.calendar_item_unselected_background);
        }

        date.setText(day.label);
        view.setSelected(day.equals(selectedDay));

        return view;
    }

    public final void selectDate(int year, int month, int day) {
        selectedDay.setDate(year, month, day);
        notifyDataSetChanged();
    }

    public final CalendarDay getSelectedDay() {
        return selectedDay;
    }

    public final void rebuildDays() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int firstWeekday = calendar.get(Calendar.DAY_OF_WEEK);
        int dayInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Cells before the first of the month (weeks start on Sunday) and after its last day
        int totalPrefix = firstWeekday == Calendar.SUNDAY ? 0 : Math.abs(firstWeekday - 1);
        // Example: a 31-day month starting on a Wednesday (DAY_OF_WEEK 4) gets 3 prefix cells,
        // making 34. Since 34 % 7 is 6, one suffix cell is added for 35 cells, five full weeks.
        int totalCells = dayInMonth + totalPrefix;
        int totalSuffix = totalCells % 7;
        if (totalSuffix > 0) {
            totalSuffix = 7 - totalSuffix;
        }

        CalendarDay[] newDays = new CalendarDay[totalCells + totalSuffix];
        int index = 0;
        if (totalPrefix > 0) {
            Calendar prevMonth = (Calendar) calendar.clone();
            // The calendar sits on day 1, so one day back is the last day of the previous month,
            // and its DATE is that month's length. With 30 days and 3 prefix cells, the padding
            // runs 28, 29, 30.
            prevMonth.add(Calendar.DATE, -1);
            int prevYear = prevMonth.get(Calendar.YEAR);
            int prevMonthNumber = prevMonth.get(Calendar.MONTH);
            int prevMonthDays = prevMonth.get(Calendar.DATE);
            int paddingDate = prevMonthDays - totalPrefix + 1;
            for (int i = 0; i < totalPrefix; i++) {
                CalendarDay d = new CalendarDay(prevYear, prevMonthNumber, paddingDate++);
                d.padding = true;
                newDays[index++] = d;
            }
        }

        int dayNum = 1;
        while (dayNum <= dayInMonth) {
            newDays[index++] = new CalendarDay(year, month, dayNum++);
        }

        if (totalSuffix > 0) {
            Calendar nextMonth = (Calendar) calendar.clone();
            // Adding a month to day 1 lands on the first of the next month; suffix cells count up
            // from 1 and number at most 6.
            nextMonth.add(Calendar.MONTH, 1);
            int nextYear = nextMonth.get(Calendar.YEAR);
            int nextMonthNumber = nextMonth.get(Calendar.MONTH);
            int paddingDate = 1;
            for (int i = 1; i <= totalSuffix; i++) {
                CalendarDay d = new CalendarDay(nextYear, nextMonthNumber, paddingDate++);
                d.padding = true;
                newDays[index++] = d;
            }
        }

        this.days = newDays;
        notifyDataSetChanged();
    }


    /**
     * Drops all events; unlike setEvents, it does not call notifyDataSetChanged.
     */
    public void clearEvents() {
        eventsByDate.clear();
    }

    /**
     * Adds events to the existing buckets without clearing them first. Dates are taken in UTC, so
     * an event's cell follows its UTC whistle time, not the device's time zone.
     */
    public void setEvents(List<? extends Event> events) {
        Calendar calSchedule = Calendar.getInstance();
        calSchedule.setTimeZone(TimeZone.getTimeZone("UTC"));
        // One CalendarDay is reused only to compute keys; just its dateKey is read, and the stored
        // lists hold the events, not the day.
        CalendarDay day = new CalendarDay();
        for (Event event : events) {
            calSchedule.setTime(event.whistleTime);
            day.setDate(calSchedule);

            List<Event> dailyEvents = eventsByDate.get(day.dateKey);
            if (dailyEvents == null) {
                dailyEvents = new ArrayList<>();
                eventsByDate.put(day.dateKey, dailyEvents);
            }
            dailyEvents.add(event);
        }
        notifyDataSetChanged();
        Log.d("CalendarAdapter", "Schedule changed and notified.");
    }

    /**
     * Returns null, not an empty list, for a day without events.
     */
    public List<Event> getEventsForDay(CalendarDay d) {
        return eventsByDate.get(d.dateKey);
    }
}
