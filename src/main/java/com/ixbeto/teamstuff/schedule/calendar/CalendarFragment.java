/*
 * Shows a month grid with weekday headers and reports day selections and month changes to the
 * hosting activity. The fragment's Calendar is handed to CalendarAdapter, which moves it to the
 * first of the month. After that the fragment changes only the calendar's year and month, and each
 * change is followed by updateTitle, so the grid cells and the month label are rebuilt together.
 * Navigation follows one order: move the calendar, set the selection, rebuild, tell the listener
 * the month changed, then report the selected day with its events.
 */
package com.ixbeto.teamstuff.schedule.calendar;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.model.Event;
import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff.util.LocaleWeekdays;
import com.ixbeto.teamstuff4clubs.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Calendar display component.
 */
public final class CalendarFragment extends Fragment {

    private CalendarListener listener;
    /**
     * Shared with the adapter and kept on day 1 of the displayed month.
     */
    protected final Calendar calendar = Calendar.getInstance();
    private final Locale locale = Locale.getDefault();

    CalendarAdapter adapter;

    private ViewSwitcher monthSwitcher;
    private TRTextView monthLabel;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement CalendarListener; otherwise this cast throws
        // ClassCastException.
        listener = (CalendarListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle icicle) {
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.calendar, null);

        GridView daysView = (GridView) root.findViewById(R.id.calendar_days_grid);
        GridView adapterView = (GridView) root.findViewById(R.id.calendar_grid);
        monthSwitcher = (ViewSwitcher) root.findViewById(R.id.calendar_switcher);
        monthLabel = (TRTextView) root.findViewById(R.id.current_month);

        // The adapter must exist before updateTitle, which rebuilds its days, and before it is set
        // on the grid, which reads its day count.
        adapter = new CalendarAdapter(getActivity(), calendar);

        updateTitle();

        ImageView next = (ImageView) root.findViewById(R.id.next_month);
        next.setOnClickListener(new NextMonthClickListener(this));
        ImageView prev = (ImageView) root.findViewById(R.id.previous_month);
        prev.setOnClickListener(new PreviousMonthClickListener(this));
        adapterView.setOnItemClickListener(new DayClickListener(this));
        adapterView.setAdapter(adapter);

        daysView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.day_item,
                LocaleWeekdays.shortWeekdays(locale)));
        return root;
    }

    public void updateTitle() {
        adapter.rebuildDays();
        // %tB gives the full month name in the fragment's locale, so the label reads like "March"
        // followed by the year.
        monthLabel.setText(String.format(locale, "%tB", calendar) + " " + calendar.get(Calendar.YEAR));
    }

    public void notifySelected() {
        CalendarDay selectedDay = adapter.getSelectedDay();
        Log.d("CalendarView", String.format("Selected %s: %s", selectedDay, adapter.getEventsForDay(selectedDay)));
        // The events list is null when nothing falls on the selected day.
        listener.onDaySelected(selectedDay, adapter.getEventsForDay(selectedDay));
    }

    public void selectDay(CalendarDay day) {
        Calendar c = Calendar.getInstance();
        c.setTime(day.toDate());
        setDate(c);
    }

    public void setDate(Calendar c) {
        // Only year and month are copied, so the calendar stays on day 1. For a date in the month
        // already shown, only the selection moves; there is no rebuild and no onMonthChanged.
        boolean changedMonth = calendar.get(Calendar.MONTH) != c.get(Calendar.MONTH)
                || calendar.get(Calendar.YEAR) != c.get(Calendar.YEAR);

        if (changedMonth) {
            calendar.set(Calendar.YEAR, c.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, c.get(Calendar.MONTH));
        }
        adapter.selectDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (changedMonth) {
            updateTitle();
            listener.onMonthChanged();
        }
        notifySelected();
    }

    protected void showNextMonth(boolean markSelection) {
        monthSwitcher.setInAnimation(getActivity(), R.anim.in_from_right);
        monthSwitcher.setOutAnimation(getActivity(), R.anim.out_to_left);
        monthSwitcher.showNext();
        // December is handled on its own so the year rolls over; other months step forward from
        // day 1, which cannot overflow into the month after.
        if (calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
            calendar.set(calendar.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1);
        } else {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
        }

        // The calendar is on day 1, so the first of the new month becomes selected. With false,
        // the selection the caller already set is kept.
        if (markSelection) {
            adapter.selectDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        updateTitle();
        listener.onMonthChanged();
        notifySelected();

    }

    protected void showPreviousMonth(boolean markSelection) {
        monthSwitcher.setInAnimation(getActivity(), R.anim.in_from_left);
        monthSwitcher.setOutAnimation(getActivity(), R.anim.out_to_right);
        monthSwitcher.showPrevious();
        if (calendar.get(Calendar.MONTH) == Calendar.JANUARY) {
            calendar.set(calendar.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 1);
        } else {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
        }
        if (markSelection) {
            adapter.selectDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        updateTitle();
        listener.onMonthChanged();
        notifySelected();
    }

    public void setEvents(List<Event> allEvents) {
        Log.d("CalendarView", "CalendarDataLoaded.");
        if (allEvents == null) {
            adapter.clearEvents();
        } else {
            adapter.setEvents(allEvents);
        }
        // Reports the selected day again so the listener gets its refreshed event list.
        notifySelected();
    }

    public void reset() {
        Log.d("CalendarView", "CalendarView reset.");
        // Clears events without notifying the grid or the listener.
        adapter.clearEvents();
    }
}
