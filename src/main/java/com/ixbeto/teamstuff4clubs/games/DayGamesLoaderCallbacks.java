/*
 * Loader callbacks for the game list of a single day on the games screen. onCreateLoader reads the
 * direction and refresh flag from the bundle and builds a day request from the selected club and
 * the activity's calendarState. handleDayResponse then fills the adapter or shows a retry dialog.
 * Either way it switches the list from the loading view to the list. A reset empties the list and
 * shows the loading view again.
 */
package com.ixbeto.teamstuff4clubs.games;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.ixbeto.teamstuff.schedule.calendar.CalendarDay;
import com.ixbeto.teamstuff.service.request.GameDayDirection;
import com.ixbeto.teamstuff.service.response.GameDayResponse;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.util.ErrorDialogs;
import com.ixbeto.teamstuff4clubs.loader.ClubGamesForDayTask;

import java.util.Date;

public class DayGamesLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    final GamesActivity activity;
    /**
     * Kept from the last onCreateLoader so the retry action repeats the same request.
     */
    GameDayDirection direction;

    public DayGamesLoaderCallbacks(GamesActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(Loader loader, Object data) {
        handleDayResponse(loader, (ServiceResponse<GameDayResponse>) data);
    }

    @Override
    public Loader<ServiceResponse<GameDayResponse>> onCreateLoader(int id, Bundle args) {
        // With no args this is false and the direction stays CURRENT.
        boolean refresh = args != null && args.getBoolean("refresh_cache");
        direction = GameDayDirection.CURRENT;
        if (args != null && args.containsKey("direction")) {
            direction = (GameDayDirection) args.getSerializable("direction");
        }
        String clubId = activity.getSelectedClub().id;
        // The day comes from calendarState, so the activity must update calendarState before
        // restarting this loader.
        Date date = activity.calendarState.toDate();
        return new ClubGamesForDayTask(activity, clubId, date, direction, refresh);
    }

    public void handleDayResponse(Loader loader, final ServiceResponse<GameDayResponse> response) {
        if (response.isOkWithResult()) {
            // With the calendar hidden, the header follows the day the service returned. A
            // PREVIOUS or NEXT request can land on a different day than calendarState.
            if (!activity.isCalendarVisible()) {
                activity.showDate(new CalendarDay(response.result.currentDate));
            }
            activity.gamesAdapter.replaceGames(response.result.games);
        } else {
            ErrorDialogs.showServiceError(activity, response.error, new Runnable() {
                @Override
                public void run() {
                    activity.loadGamesForDay(direction);
                }
            });
        }
        // Child 1 is the list and child 0 the loading view. Errors also land here, so the spinner
        // never stays on screen.
        if (activity.listSwitcher.getDisplayedChild() != 1) {
            activity.listSwitcher.setDisplayedChild(1);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Child 0 is the loading view, shown while no data is held.
        activity.gamesAdapter.clear();
        if (activity.listSwitcher.getDisplayedChild() != 0) {
            activity.listSwitcher.setDisplayedChild(0);
        }
    }

}
