/*
 * Games screen for the selected club: a calendar of game days and a list of the games on one day.
 * Loader 1 fetches the game dates for a window around calendarState's month and marks them on the
 * calendar. Loader 2 fetches the games for one day, relative to calendarState. calendarState is
 * shared with both loader callbacks and must be set before either loader is started. Two view
 * switchers show loading views: scheduleSwitcher for the whole screen while dates load,
 * listSwitcher for the list while a day loads.
 */
package com.ixbeto.teamstuff4clubs.games;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.TeamstuffActivity;
import com.ixbeto.teamstuff.model.Club;
import com.ixbeto.teamstuff.model.Event;
import com.ixbeto.teamstuff.model.GameDate;
import com.ixbeto.teamstuff.schedule.calendar.CalendarDay;
import com.ixbeto.teamstuff.schedule.calendar.CalendarFragment;
import com.ixbeto.teamstuff.schedule.calendar.CalendarListener;
import com.ixbeto.teamstuff.service.request.GameDayDirection;
import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff4clubs.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Displays the list of game scores and statuses.
 * <p>
 * Show scores for the current date when the activity is started. Only show
 * the days there are scores scheduled for in the calendar.
 */
public class GamesActivity extends TeamstuffActivity implements CalendarListener {

    /**
     * Both callbacks reach back into this activity's fields, so they are created with it and share
     * its state.
     */
    protected final GamesLoaderCallbacks gamesLoaderCallbacks = new GamesLoaderCallbacks(this);
    protected final DayGamesLoaderCallbacks dayGamesLoaderCallbacks = new DayGamesLoaderCallbacks(this);

    /**
     * Top level ViewSwitcher. Displays loading or content view.
     */
    protected ViewSwitcher scheduleSwitcher;

    protected TRTextView hideCalendarButton;
    protected ViewSwitcher dateHeaderSwitcher;
    protected TRTextView dateHeaderFull;
    protected ImageView hideCalendarFullButton;
    protected ImageView previousDayButton;
    protected ImageView nextDayButton;

    protected CalendarFragment calendarFragment;
    /**
     * The day now shown. Both loaders read it to build their requests.
     */
    protected CalendarDay calendarState;
    protected TRTextView dateHeader;
    protected SimpleDateFormat dateFormat;

    /**
     * Display switcher. Either displays the loading view or the list.
     */
    protected ViewSwitcher listSwitcher;

    protected ListView gamesList;

    protected GamesAdapter gamesAdapter;

    protected TRTextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(lang.getString(R.string.games_and_scores));
        findViewById(R.id.games_menu_item).setSelected(true);
        setContentView(R.layout.games);
        setClubHeaderVisible(true);
        calendarFragment = (CalendarFragment) getSupportFragmentManager().findFragmentById(R.id.calendar_fragment);
        scheduleSwitcher = (ViewSwitcher) findViewById(R.id.schedule_view_switcher);
        // Starts at the current day from the device clock, so the first load is centred on today.
        calendarState = new CalendarDay(Calendar.getInstance());
        dateHeader = (TRTextView) findViewById(R.id.date_header);
        // Uses the default locale: full weekday name, two-digit day, short month name and
        // four-digit year.
        dateFormat = new SimpleDateFormat("EEEE dd MMM yyyy");
        listSwitcher = (ViewSwitcher) findViewById(R.id.list_switcher);
        gamesList = (ListView) findViewById(android.R.id.list);
        emptyView = (TRTextView) findViewById(android.R.id.empty);
        // The list shows emptyView when the adapter has no games, with the text set by the day
        // buttons below.
        gamesList.setEmptyView(emptyView);
        gamesAdapter = new GamesAdapter(this);
        gamesList.setAdapter(gamesAdapter);
        hideCalendarButton = (TRTextView) findViewById(R.id.hide_calendar);
        dateHeaderSwitcher = (ViewSwitcher) findViewById(R.id.date_header_switcher);
        dateHeaderFull = (TRTextView) findViewById(R.id.date_header_full);
        hideCalendarFullButton = (ImageView) findViewById(R.id.hide_calendar_full);
        previousDayButton = (ImageView) findViewById(R.id.previous_day);
        nextDayButton = (ImageView) findViewById(R.id.next_day);

        // One listener serves both the short and the full hide-calendar buttons.
        ScoresToggleListener commonListener = new ScoresToggleListener(this);
        hideCalendarButton.setOnClickListener(commonListener);
        hideCalendarFullButton.setOnClickListener(commonListener);

        previousDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty text names the day being left, set before the load so a result with no
                // games explains itself.
                emptyView.setResourceText(R.string.no_games_before, dateFormat.format(calendarState.toDate()));
                loadGamesForDay(GameDayDirection.PREVIOUS);
            }
        });
        nextDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setResourceText(R.string.no_games_after, dateFormat.format(calendarState.toDate()));
                loadGamesForDay(GameDayDirection.NEXT);
            }
        });
        // initLoader with id 1 reuses an existing loader of that id when one is already running
        // for this activity.
        getSupportLoaderManager().initLoader(1, null, gamesLoaderCallbacks);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.games_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh and share count as handled. Other items go to the base class, whose result is
        // returned.
        boolean stop = true;
        switch (item.getItemId()) {
            case R.id.refresh:
                onRefresh();
                break;
            case R.id.share:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // Keeps the chooser out of this task when the task is reset from the launcher.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, lang.getString(R.string.share_gamescore_title));
                // The message is followed by the selected club's games page address.
                sendIntent.putExtra(Intent.EXTRA_TEXT, lang.getString(R.string.share_gamescore_message) + " " + getSelectedClub().gamesPageUrl);
                startActivity(Intent.createChooser(sendIntent, lang.getString(R.string.share)));
                break;
            default:
                stop = super.onOptionsItemSelected(item);
        }
        return stop;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Shows the loading view before the date loader refreshes.
        scheduleSwitcher.setDisplayedChild(0);
        refresh(1, gamesLoaderCallbacks);
    }

    @Override
    public void onClubChanged(Club selectedClub) {
        super.onClubChanged(selectedClub);
        // A new club needs new game dates, so the whole screen goes back to loading.
        scheduleSwitcher.setDisplayedChild(0);
        restartGamesLoader();
    }

    /**
     * Sets calendarState and both header texts, and clears the list so the last day's games are
     * not shown under the new date.
     */
    protected void showDate(CalendarDay calendarDay) {
        calendarState = calendarDay;
        String dateString = dateFormat.format(calendarDay.toDate());
        dateHeader.setText(dateString);
        dateHeaderFull.setText(dateString);
        gamesAdapter.clear();
    }

    @Override
    public void onDaySelected(CalendarDay calendarDay, List<? extends Event> eventsForDay) {
        showDate(calendarDay);
        // With no events on that day, no request is made. Showing the list reveals the empty view,
        // since showDate has just cleared the adapter.
        if (eventsForDay == null || eventsForDay.isEmpty()) {
            if (listSwitcher.getDisplayedChild() != 1) {
                listSwitcher.setDisplayedChild(1);
            }
        } else {
            // A null direction leaves the bundle null, which DayGamesLoaderCallbacks reads as
            // CURRENT.
            loadGamesForDay(null);
        }
    }

    @Override
    public void onMonthChanged() {
        restartGamesLoader();
    }

    void showCalendarDates(GameDate[] dates) {
        // reset runs first, so the old marks go even when dates is null and nothing new is set.
        calendarFragment.reset();
        if (dates != null) {
            calendarFragment.setEvents(new ArrayList<Event>(Arrays.asList(dates)));
        }
    }

    /**
     * Reset the loader and force a reload. We've got a new club selected, or
     * navigated to a new month. Either way, we need to reload data.
     */
    final void restartGamesLoader() {
        // restartLoader drops the previous loader for id 1, so a new request is always built from
        // the current club and calendarState.
        getSupportLoaderManager().restartLoader(1, null, gamesLoaderCallbacks);
    }

    /**
     * Load games relative to {@link #calendarState} in the given direction.
     */
    void loadGamesForDay(GameDayDirection direction) {
        // The loading view stays up until handleDayResponse switches back to child 1.
        if (listSwitcher.getDisplayedChild() != 0) {
            listSwitcher.setDisplayedChild(0);
        }
        Bundle dayArgs = null;
        if (direction != null) {
            // The bundle holds only the direction. The refresh flag is left out, so
            // DayGamesLoaderCallbacks reads it as false.
            dayArgs = new Bundle(1);
            dayArgs.putSerializable("direction", direction);
        }
        // Restarting rather than initialising id 2 means every call builds a new request, even for
        // the same day.
        getSupportLoaderManager().restartLoader(2, dayArgs, dayGamesLoaderCallbacks);
    }

    final boolean isCalendarVisible() {
        return calendarFragment.isVisible();
    }

}
