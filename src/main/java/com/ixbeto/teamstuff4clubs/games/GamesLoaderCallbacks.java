/*
 * Loader callbacks for the game dates that mark the calendar. onCreateLoader builds a window of
 * about three months around calendarState's month, widened by six days each side, and requests the
 * club's game dates in it. On success the dates are set on the calendar and the screen switches
 * from loading to content. On failure a dialog offers a retry that restarts the same loader.
 */
package com.ixbeto.teamstuff4clubs.games;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.ixbeto.teamstuff.model.GameDate;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.util.ErrorDialogs;
import com.ixbeto.teamstuff4clubs.loader.ClubGamesDatesTask;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class GamesLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    final GamesActivity activity;

    public GamesLoaderCallbacks(GamesActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(Loader loader, Object data) {
        handleGamesResponse(loader, (ServiceResponse<GameDate[]>) data);
    }

    @Override
    public Loader<ServiceResponse<GameDate[]>> onCreateLoader(int id, Bundle args) {
        Calendar calendarFrom;
        Calendar calendarTo;

        // month is 0-11
        switch (activity.calendarState.month) {
            // January reaches back into the previous year: the window runs from the 1st of
            // December to the 1st of March, covering December through February.
            case Calendar.JANUARY:
                calendarFrom = new GregorianCalendar(activity.calendarState.year - 1, Calendar.DECEMBER, 1);
                calendarTo = new GregorianCalendar(activity.calendarState.year, Calendar.MARCH, 1);
                break;
            case Calendar.DECEMBER:
                calendarFrom = new GregorianCalendar(activity.calendarState.year, Calendar.NOVEMBER, 1);
                // February of the next year, so December gives November through the end of January.
                calendarTo = new GregorianCalendar(activity.calendarState.year + 1, Calendar.FEBRUARY, 1);
                break;
            default:
                // For month 3, April, this gives the 1st of March through the 1st of June, so the
                // window covers March, April and May.
                calendarFrom = new GregorianCalendar(activity.calendarState.year, activity.calendarState.month - 1, 1);
                calendarTo = new GregorianCalendar(activity.calendarState.year, activity.calendarState.month + 2, 1);
        }
        // Widens the window by six days on each side before the request is made.
        calendarFrom.add(Calendar.DATE, -6);
        calendarTo.add(Calendar.DATE, 6);

        String clubId = activity.getSelectedClub().id;
        Date dateFrom = calendarFrom.getTime();
        Date dateTo = calendarTo.getTime();
        // Only a bundle with refresh_cache set asks to refresh. restartGamesLoader passes null, so
        // the flag is false there.
        boolean refresh = args != null && args.getBoolean("refresh_cache");
        return new ClubGamesDatesTask(activity, clubId, dateFrom, dateTo, refresh);
    }

    public void handleGamesResponse(Loader loader, final ServiceResponse<GameDate[]> response) {
        if (response.isOkWithResult()) {
            activity.showCalendarDates(response.result);
            // Child 1 is the content view. It is only shown on success, so an error keeps the
            // loading view behind the dialog.
            if (activity.scheduleSwitcher.getDisplayedChild() != 1) {
                activity.scheduleSwitcher.setDisplayedChild(1);
            }
        } else {
            ErrorDialogs.showServiceError(activity, response.error, new Runnable() {
                @Override
                public void run() {
                    // The retry restarts the loader, which reads calendarState and the selected
                    // club again.
                    activity.restartGamesLoader();
                }
            });
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

}
