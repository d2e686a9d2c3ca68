/*
 * Tests CalendarAdapter's month grid for January 2027. The grid is six Sunday-first weeks, with
 * padding days from the months on either side. Each event is filed under the UTC date of its
 * whistle time, each day gets markers from the event kind and the roster replies, and event days
 * and padding days get their own date colours. A recycled cell loses the state of its former day.
 * on() builds the events, markers() lists the visible markers, and color() reads the date's text
 * colour.
 */
package com.ixbeto.teamstuff.schedule.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixbeto.teamstuff.model.Event;
import com.ixbeto.teamstuff.model.Game;
import com.ixbeto.teamstuff.model.GameDate;
import com.ixbeto.teamstuff.model.RosterEntry;
import com.ixbeto.teamstuff.model.Training;
import com.ixbeto.teamstuff4clubs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

    /**
     * Sets the whistle time at the given UTC hour, in 2026 for month 11 (December) and 2027
     * otherwise, so 30 Dec is the padding day before January 2027. It adds one roster entry for
     * each status, and a null status gives an entry with no reply.
     */
    static <E extends Event> E on(E event, int month, int day, int hour, String... statuses) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() drops the current time's minutes, seconds and milliseconds, so the whistle time
        // is exactly the hour given.
        utc.clear();
        utc.set(month == 11 ? 2026 : 2027, month, day, hour, 0);
        event.whistleTime = utc.getTime();
        event.memberRosterEntries = new ArrayList<>();
        for (String status : statuses) {
            RosterEntry entry = new RosterEntry();
            entry.status = status;
            event.memberRosterEntries.add(entry);
        }
        return event;
    }

    /**
     * The names come in a fixed order and are separated by spaces, for example "green yellow red",
     * or "" when no marker is visible.
     */
    static String markers(View cell) {
        String shown = "";
        int[] ids = {R.id.marker_black, R.id.marker_grey, R.id.marker_green, R.id.marker_yellow, R.id.marker_red, R.id.marker_training};
        String[] names = {"black", "grey", "green", "yellow", "red", "training"};
        for (int i = 0; i < ids.length; i++)
            if (cell.findViewById(ids[i]).getVisibility() == View.VISIBLE)
                shown += names[i] + " ";
        return shown.trim();
    }

    static int color(View cell) {
        return ((TextView) cell.findViewById(R.id.date)).getCurrentTextColor();
    }

    @Test
    public void sundayWeeksPadWithNeighbouringMonthsAndDaysAreMarkedByEventAndReply() {
        TimeZone zone = TimeZone.getDefault();
        // Far east of UTC: events are still filed under the UTC date of their whistle time.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Auckland"));
        try {
            CalendarAdapter adapter = new CalendarAdapter(RuntimeEnvironment.getApplication(), new GregorianCalendar(2027, Calendar.JANUARY, 20));
            // The grid is rebuilt here, before count and items are read.
            adapter.rebuildDays();
            // 1 Jan 2027 is a Friday: the grid runs from Sunday 27 Dec 2026 to Saturday 6 Feb 2027.
            assertEquals(42, adapter.getCount());
            CalendarDay first = (CalendarDay) adapter.getItem(0), jan1 = (CalendarDay) adapter.getItem(5), last = (CalendarDay) adapter.getItem(41);
            assertTrue(first.dateKey == 20261227 && first.padding && jan1.dateKey == 20270101 && !jan1.padding && last.dateKey == 20270206 && last.padding);

            // In order: a GameDate on 5 Jan, a game on 8 Jan with three replies, a game at 23:00
            // UTC on 9 Jan with rostered_off and maybe, a game on 10 Jan with no roster, and
            // training on 30 Dec.
            adapter.setEvents(Arrays.asList(on(new GameDate(), 0, 5, 10), on(new Game(), 0, 8, 10, "attending", "not_attending", null),
                    on(new Game(), 0, 9, 23, "rostered_off", "maybe"), on(new Game(), 0, 10, 10), on(new Training(), 11, 30, 18)));
            int eventColor = Color.rgb(0, 100, 200);
            // Position 9 is 5 Jan: the GameDate shows the black marker and the event colour.
            View jan5 = adapter.getView(9, null, null);
            assertEquals("black", markers(jan5));
            assertEquals(eventColor, color(jan5));
            View jan8 = adapter.getView(12, null, null);
            // The three replies on 8 Jan give three markers, one of them for the null reply.
            assertEquals("green yellow red", markers(jan8));
            // Position 13 is 9 Jan, so the game is on its UTC date even though in Auckland it is
            // 10 Jan.
            assertEquals("grey", markers(adapter.getView(13, null, null)));
            // Position 14 is 10 Jan: a game without a roster shows no marker but still has the
            // event colour.
            assertEquals("", markers(adapter.getView(14, null, null)));
            assertEquals(eventColor, color(adapter.getView(14, null, null)));
            // Position 3 is 30 Dec, a padding day: it shows the training marker and the
            // out_of_focus_text colour.
            View dec30 = adapter.getView(3, null, null);
            assertEquals("training", markers(dec30));
            assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.out_of_focus_text), color(dec30));

            // A recycled cell loses the markers and colour of its former day.
            View jan11 = adapter.getView(15, jan8, null);
            assertEquals("", markers(jan11));
            assertEquals(Color.BLACK, color(jan11));
            // Position 24 is 20 Jan, the date given to the constructor, and only it is selected;
            // 21 Jan at 25 is not.
            assertTrue(adapter.getView(24, null, null).isSelected());
            assertFalse(adapter.getView(25, null, null).isSelected());
        } finally {
            // The default zone is restored even on failure, so later tests do not run in Auckland
            // time.
            TimeZone.setDefault(zone);
        }
    }
}
