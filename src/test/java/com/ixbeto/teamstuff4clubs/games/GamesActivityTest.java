/*
 * Exercises the games screen of club 1 against the seeded backend. Its game days lie at fixed
 * offsets from today, so every expected date is computed from the device clock rather than written
 * out. open logs in, selects the club, follows the drawer item and waits until both the schedule
 * and list switchers show their loaded child. pick and waitShown drive the calendar or the day
 * arrows, then poll until the header, the list switcher and the drawn rows all agree with the
 * wanted day. Other tests reach into the activity's fields to check loader date windows, time
 * zones and the adapter's row types directly.
 */
package com.ixbeto.teamstuff4clubs.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixbeto.teamstuff.Backend;
import com.ixbeto.teamstuff.TeamstuffActivity;
import com.ixbeto.teamstuff.model.Game;
import com.ixbeto.teamstuff.model.Team;
import com.ixbeto.teamstuff.schedule.calendar.CalendarDay;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.request.GameDayDirection;
import com.ixbeto.teamstuff.service.response.GameDayResponse;
import com.ixbeto.teamstuff4clubs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** Games and scores of club 1 (seed game days at -14, -7, -3, -1, +2, +5, +9 and +16 days from today). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GamesActivityTest {

    /**
     * Setting club "1" after login keeps the seed offsets valid even if an earlier test left
     * another club selected. Both switchers at child 1 mean the schedule and the day's list have
     * finished loading.
     */
    static GamesActivity open() {
        Activity home = Backend.startLoggedIn(Backend.MANAGER, Backend.MANAGER_PASSWORD);
        TeamstuffActivity.setSelectedClub("1");
        home.findViewById(R.id.games_menu_item).performClick();
        GamesActivity games = (GamesActivity) Backend.follow(home);
        Backend.waitUntil(() -> games.scheduleSwitcher.getDisplayedChild() == 1 && games.listSwitcher.getDisplayedChild() == 1);
        return games;
    }

    /**
     * Uses the device calendar, so the day is today plus the offset in local time; for example,
     * offset -1 on the first of a month gives the last day of the month before.
     */
    static CalendarDay day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new CalendarDay(c);
    }

    /**
     * Uses the same pattern as the date header on screen, so header(0) must equal the dateHeader
     * text right after opening.
     */
    static String header(int offset) {
        return new SimpleDateFormat("EEEE dd MMM yyyy").format(day(offset).toDate());
    }

    /** The visible texts under a view, joined by "|". */
    static String shown(View v) {
        // Hidden views add nothing, and each visible text adds its text plus "|". A visible group
        // with no text views below it adds "", so layout-only views leave no trace.
        if (v.getVisibility() != View.VISIBLE)
            return "";
        if (v instanceof TextView)
            return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                s.append(shown(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /** The laid-out grid cell of the day, or null when the shown month has none. */
    static View cell(GamesActivity g, CalendarDay day) {
        GridView grid = (GridView) g.findViewById(R.id.calendar_grid);
        // The grid has children only after layout, so the wait avoids reading an empty or stale
        // grid.
        Backend.waitUntil(() -> !grid.isLayoutRequested());
        for (int i = 0; i < grid.getChildCount(); i++)
            if (((CalendarDay) grid.getItemAtPosition(grid.getFirstVisiblePosition() + i)).dateKey == day.dateKey)
                return grid.getChildAt(i);
        return null;
    }

    static boolean bold(View row, int id) {
        TextView text = (TextView) row.findViewById(id);
        // A null typeface means the default, which is not bold, so the null check returns false
        // instead of throwing.
        return text.getTypeface() != null && (text.getTypeface().getStyle() & android.graphics.Typeface.BOLD) != 0;
    }

    static boolean marked(GamesActivity g, int offset) {
        // The day's cell must be on screen; for a day outside the shown grid, cell returns null
        // and this call throws.
        return cell(g, day(offset)).findViewById(R.id.marker_black).getVisibility() == View.VISIBLE;
    }

    /** Taps the day in the calendar, turning the month with its arrow first where needed, and waits for its list. */
    static String pick(GamesActivity g, int offset, String expected) {
        GridView grid = (GridView) g.findViewById(R.id.calendar_grid);
        // When the day is not in the shown grid, one arrow is clicked, toward earlier months if
        // the day precedes the grid's first cell. The day must therefore lie within one month of
        // the shown grid.
        if (cell(g, day(offset)) == null)
            g.findViewById(day(offset).dateKey < ((CalendarDay) grid.getItemAtPosition(0)).dateKey ? R.id.previous_month : R.id.next_month).performClick();
        View cell = cell(g, day(offset));
        int position = grid.getPositionForView(cell);
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        return waitShown(g, offset, expected);
    }

    static String waitShown(GamesActivity g, int offset, String expected) {
        View list = g.findViewById(R.id.list_switcher);
        // List mode shows a different header view, so the one checked depends on whether the
        // calendar is visible.
        TextView header = g.isCalendarVisible() ? g.dateHeader : g.dateHeaderFull;
        // The row count condition waits until every adapter item has been drawn, so shown(list)
        // sees all games. The expected text guards against rows left over from the previous day.
        Backend.waitUntil(() -> header.getText().toString().equals(header(offset)) && g.listSwitcher.getDisplayedChild() == 1
                && g.gamesList.getChildCount() == g.gamesAdapter.getCount() && shown(list).contains(expected));
        return shown(list);
    }

    @Test
    public void calendarMarksGameDaysAndListsThePickedDay() {
        GamesActivity g = open();
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(day(0).toDate()), ((TextView) g.findViewById(R.id.current_month)).getText().toString());
        // Today has no seeded game, so the list shows its empty text and today's cell carries no
        // marker.
        assertEquals("No games on this day|", shown(g.findViewById(R.id.list_switcher)));
        assertEquals(header(0), g.dateHeader.getText().toString());
        assertFalse(marked(g, 0));
        // At least one of the days -1 and +2 lies in this month; the arrows reload its dates after they were dropped.
        int gameDay = day(-1).month == day(0).month ? -1 : 2;
        assertTrue(marked(g, gameDay));
        // reset drops the fragment's loaded game dates; moving a month forward and back makes it
        // fetch them again, and the wait checks for the marker to come back.
        g.calendarFragment.reset();
        g.findViewById(R.id.next_month).performClick();
        g.findViewById(R.id.previous_month).performClick();
        Backend.waitUntil(() -> marked(g, gameDay));

        // Yesterday's single game is a win: its row shows the won tag and only our score is bold.
        assertEquals("Under 10 Reds|vs Hilltop Harriers|5:|2|", pick(g, -1, "Hilltop"));
        View won = g.gamesList.getChildAt(0);
        assertEquals(View.VISIBLE, won.findViewById(R.id.won_tag).getVisibility());
        assertTrue(bold(won, R.id.our_score));
        assertFalse(bold(won, R.id.their_score));

        String pending = pick(g, 2, "Meadow Rovers");
        String date = new SimpleDateFormat("dd|EEE|MMM").format(day(2).toDate());
        // Each pending game lists date, team, opponent, start and end time, venue and a map
        // toggle, in that order.
        assertEquals(date + "|Under 10 Reds|vs Lakeside Lions|10:00 AM| - 11:00 AM|@ Riverside Park|Show map|"
                + date + "|Under 12 Blues|vs Meadow Rovers|1:00 PM| - 2:10 PM|@ Away ground|Show map|", pending);

        // Picking today again must replace the previous rows with the empty text.
        assertEquals("No games on this day|", pick(g, 0, "No games"));
    }

    @Test
    public void listModeStepsToTheGameDaysTheServerFinds() {
        GamesActivity g = open();
        // Hiding the calendar switches the header switcher to child 1, the full-width header that
        // waitShown then reads.
        g.hideCalendarButton.performClick();
        assertFalse(g.isCalendarVisible());
        assertEquals(1, g.dateHeaderSwitcher.getDisplayedChild());

        // In list mode the arrows jump to the previous or next day that has games, not to the
        // adjacent date. From today they land on -1, and from there the next arrow skips today to
        // reach +2.
        g.previousDayButton.performClick();
        assertEquals("Under 10 Reds|vs Hilltop Harriers|5:|2|", waitShown(g, -1, "Hilltop"));
        g.nextDayButton.performClick();
        assertTrue(waitShown(g, 2, "Meadow Rovers").contains("vs Lakeside Lions"));

        g.hideCalendarFullButton.performClick();
        assertTrue(g.isCalendarVisible());
        assertEquals(0, g.dateHeaderSwitcher.getDisplayedChild());
        // Showing the calendar again keeps the day that was picked in list mode.
        assertTrue(waitShown(g, 2, "Meadow Rovers").contains("vs Lakeside Lions"));

        shadowOf(g).clickMenuItem(R.id.share);
        // The share item starts a chooser, and the send intent itself travels as its EXTRA_INTENT.
        Intent send = shadowOf(g).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("See the club's games and scores: https://riverside-rovers.example/games", send.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(g).clickMenuItem(R.id.refresh);
        // Refresh first shows the schedule's loading child 0, then returns to child 1 with the
        // same day still selected.
        assertEquals(0, g.scheduleSwitcher.getDisplayedChild());
        Backend.waitUntil(() -> g.scheduleSwitcher.getDisplayedChild() == 1);
        assertTrue(waitShown(g, 2, "Meadow Rovers").contains("vs Lakeside Lions"));
    }

    @Test
    public void steppingPastTheLastGameDayKeepsTheDayAndSaysSo() {
        GamesActivity g = open();
        pick(g, 16, "Eastfield United");
        g.hideCalendarButton.performClick();
        g.nextDayButton.performClick();
        // +16 is the last seeded game day, so the next arrow keeps that day and the list says
        // there are no games after it; the previous arrow then goes back to +9.
        assertEquals("No games after " + header(16) + "|", waitShown(g, 16, "No games after"));
        g.previousDayButton.performClick();
        assertTrue(waitShown(g, 9, "Riverbend FC").startsWith(new SimpleDateFormat("dd").format(day(9).toDate())));
    }

    @Test
    public void mapComesFromTheMapServerAndDirectionsOpenGeo() {
        GamesActivity g = open();
        pick(g, 2, "Meadow Rovers");
        // The first row at +2 has a venue with coordinates, and its map stays hidden until the
        // toggle is tapped.
        View map = g.gamesList.getChildAt(0).findViewById(R.id.map_view);
        ViewFlipper flipper = (ViewFlipper) map.findViewById(R.id.map_flipper);
        TextView toggle = (TextView) map.findViewById(R.id.show_map);
        assertEquals(View.GONE, flipper.getVisibility());
        toggle.performClick();
        assertEquals("Hide map", toggle.getText().toString());
        // Flipper child 1 appears once the map image has loaded.
        Backend.waitUntil(() -> flipper.getDisplayedChild() == 1);
        assertTrue(((android.widget.ImageView) map.findViewById(R.id.map)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Get directions|", shown(flipper));

        map.findViewById(R.id.map_directions).performClick();
        Intent geo = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The directions intent carries the venue's coordinates as a geo query.
        assertEquals("geo:0,0?q=51.5007,-0.1246", geo.getDataString());
        toggle.performClick();
        assertEquals("Show map", toggle.getText().toString());
        assertEquals(View.GONE, flipper.getVisibility());

        // The hall has no location data: no map.
        pick(g, 9, "Riverbend FC");
        assertEquals(View.GONE, g.gamesList.getChildAt(0).findViewById(R.id.map_view).getVisibility());
    }

    @Test
    public void aDayAskedForOnADeviceBehindUtcGetsThatDaysGames() {
        Backend.startLoggedIn(Backend.MANAGER, Backend.MANAGER_PASSWORD);
        // the club's (UTC) game day before today, asked for as its midnight on a device in New York
        java.time.LocalDate gameDay = java.time.LocalDate.now(java.time.ZoneOffset.UTC).minusDays(1);
        TimeZone device = TimeZone.getDefault();
        // Changing the default zone changes what Calendar.getInstance uses below; finally restores
        // it so other tests keep the device zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            Calendar midnight = Calendar.getInstance();
            midnight.clear();
            // Calendar months are zero-based, hence the minus one. clear then set gives local
            // midnight in New York, which is 04:00 or 05:00 UTC on the same date, and the server
            // must still answer for that date.
            midnight.set(gameDay.getYear(), gameDay.getMonthValue() - 1, gameDay.getDayOfMonth());
            GameDayResponse day = TeamstuffService.getClubGamesForDay(RuntimeEnvironment.getApplication(), "1", midnight.getTime(), GameDayDirection.CURRENT, true).result;
            // The day's id is the ISO date, so it must equal the asked date rather than a
            // neighbouring game day.
            assertEquals(gameDay.toString(), day.id);
            assertEquals("Hilltop Harriers", day.games.get(0).opposition);
        } finally {
            TimeZone.setDefault(device);
        }
    }

    /**
     * Sets the selected day, builds the games loader directly and reads its startDate and endDate
     * fields by reflection. It formats them as yyyy-MM-dd and joins them with a space.
     */
    static String window(GamesActivity g, CalendarDay day) throws ReflectiveOperationException {
        g.calendarState = day;
        Object task = g.gamesLoaderCallbacks.onCreateLoader(1, null);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String window = "";
        for (String name : new String[]{"startDate", "endDate"}) {
            java.lang.reflect.Field field = task.getClass().getDeclaredField(name);
            field.setAccessible(true);
            window += format.format((Date) field.get(task)) + " ";
        }
        return window.trim();
    }

    @Test
    public void monthsAndTheirDateWindowsStepOverYearEnds() throws ReflectiveOperationException {
        GamesActivity g = open();
        TextView month = (TextView) g.findViewById(R.id.current_month);
        // CalendarDay months are zero-based here, so (2030, 11, 31) is 31 December. The next arrow
        // crosses into January of the next year and selects its first day.
        g.calendarFragment.selectDay(new CalendarDay(2030, 11, 31));
        g.findViewById(R.id.next_month).performClick();
        assertEquals("January 2031", month.getText().toString());
        assertEquals("Wednesday 01 Jan 2031", g.dateHeader.getText().toString());
        g.findViewById(R.id.previous_month).performClick();
        // Two steps back from January cross the year end again and land on 1 November.
        g.findViewById(R.id.previous_month).performClick();
        assertEquals("November 2030", month.getText().toString());
        assertEquals("Friday 01 Nov 2030", g.dateHeader.getText().toString());

        // The month before, the month and the one after, with six days either side.
        assertEquals("2030-11-25 2031-03-07", window(g, new CalendarDay(2031, 0, 15)));
        assertEquals("2030-10-26 2031-02-07", window(g, new CalendarDay(2030, 11, 31)));
        assertEquals("2030-09-25 2031-01-07", window(g, new CalendarDay(2030, 10, 1)));
        assertEquals("2030-05-26 2030-09-07", window(g, new CalendarDay(2030, 6, 4)));
    }

    /**
     * Builds a game whose date and whistle time share one Date and whose duration is given in
     * minutes and stored in seconds. Result and scores may be null to model a game without a
     * result.
     */
    static Game game(long start, int minutes, String result, String ours, String theirs) {
        Game game = new Game();
        game.team = new Team();
        game.team.name = "Reds";
        game.opposition = "Blues";
        game.dateAndTime = game.whistleTime = new Date(start);
        game.durationInSeconds = minutes * 60;
        game.result = result;
        game.ourScore = ours;
        game.theirScore = theirs;
        return game;
    }

    @Test
    public void endedGamesShowScoresWithOnlyTheWinnerMarked() {
        GamesActivity g = open();
        long now = System.currentTimeMillis(), hour = 3600000;
        // The first four started three hours ago and lasted an hour. The fifth started a minute
        // ago with zero length. The sixth started ten minutes ago and lasts an hour, and the last
        // is tomorrow. Types 0 for the first five and 1 for the last two show that a game counts
        // as ended once its start plus duration has passed.
        g.gamesAdapter.replaceGames(Arrays.asList(game(now - 3 * hour, 60, "win", "3", "1"), game(now - 3 * hour, 60, "lose", "0", "2"),
                game(now - 3 * hour, 60, "draw", "2", "2"), game(now - 3 * hour, 60, null, null, null), game(now - 60000, 0, null, null, null),
                game(now - hour / 6, 60, null, null, null), game(now + 24 * hour, 60, null, null, null)));
        int[] types = new int[7];
        for (int i = 0; i < 7; i++)
            types[i] = g.gamesAdapter.getItemViewType(i);
        assertEquals("[0, 0, 0, 0, 0, 1, 1]", Arrays.toString(types));

        // Passing null builds a new row; later calls pass the previous row back as convertView, so
        // each state has to reset the bold style and tag visibility set by the one before.
        View row = g.gamesAdapter.getView(0, null, g.gamesList);
        assertEquals("Reds|vs Blues|3:|1|", shown(row));
        assertTrue(bold(row, R.id.our_score) && !bold(row, R.id.their_score) && row.findViewById(R.id.won_tag).getVisibility() == View.VISIBLE);
        row = g.gamesAdapter.getView(1, row, g.gamesList);
        assertTrue(!bold(row, R.id.our_score) && bold(row, R.id.their_score) && row.findViewById(R.id.won_tag).getVisibility() == View.INVISIBLE);
        row = g.gamesAdapter.getView(2, row, g.gamesList);
        assertTrue(!bold(row, R.id.our_score) && !bold(row, R.id.their_score) && row.findViewById(R.id.won_tag).getVisibility() == View.INVISIBLE);
        row = g.gamesAdapter.getView(3, row, g.gamesList);
        // With no result, our score turns invisible and keeps its space, while their score is
        // removed from the layout.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.our_score).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.their_score).getVisibility());
        // A type-1 row, a game not yet ended, shows its date block.
        assertEquals(View.VISIBLE, g.gamesAdapter.getView(5, null, g.gamesList).findViewById(R.id.game_date_view).getVisibility());
    }
}
