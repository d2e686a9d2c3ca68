/*
 * Loads win counts per team id through loader id 2, which TeamsLoaderCallbacks restarts after each
 * team load, and copies them into TeamsActivity.teamStates. After a successful load it marks win
 * counts as loaded and notifies the adapter so each row switches from the placeholder child to its
 * count. A failure shows an error dialog whose retry restarts id 2.
 */
package com.ixbeto.teamstuff4clubs.teams;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.util.ErrorDialogs;
import com.ixbeto.teamstuff4clubs.loader.ClubTeamsWinsTask;

import java.util.Map;

class WinCountsLoaderCallbacks implements LoaderManager.LoaderCallbacks<ServiceResponse<Map<String,Integer>>>
{
    final TeamsActivity activity;

    WinCountsLoaderCallbacks(TeamsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public Loader<ServiceResponse<Map<String, Integer>>> onCreateLoader(int i, Bundle args)
    {
        // Same refresh_cache rule as the teams loader, applied to the args passed on from the last
        // team load.
        return new ClubTeamsWinsTask(activity, activity.getSelectedClub().id, args != null && args.getBoolean("refresh_cache"));
    }

    @Override
    public void onLoadFinished(Loader<ServiceResponse<Map<String, Integer>>> loader, ServiceResponse<Map<String, Integer>> response)
    {
        handleWinCounts(loader, response);
    }

    public void handleWinCounts(Loader<ServiceResponse<Map<String, Integer>>> loader, ServiceResponse<Map<String, Integer>> response)
    {
        if (response.isOkWithResult())
        {
            for(Map.Entry<String,Integer> entry : response.result.entrySet())
            {
                // An id can arrive before getView has bound that team, so a missing state is
                // created here and holds its wins for the first bind.
                TeamState state = activity.teamStates.get(entry.getKey());

                if (state == null)
                {
                    state = new TeamState();
                    activity.teamStates.put(entry.getKey(), state);
                }

                // Teams absent from the result keep their earlier wins, which is 0 for a new
                // state.
                state.wins = entry.getValue();
            }

            // The flag covers the whole activity, not single teams: from here on every row shows
            // its count, and teams missing from the result show 0.
            activity.winCountsLoaded = true;
            activity.adapter.notifyDataSetChanged();
        }
        else
        {
            ErrorDialogs.showServiceError(activity, response.error, new Runnable()
            {
                @Override
                public void run()
                {
                    // The retry uses null args, so refresh_cache is false even if the failed load
                    // was a refresh.
                    activity.getSupportLoaderManager().restartLoader(2, null, WinCountsLoaderCallbacks.this);
                }
            });
        }
    }

    @Override
    public void onLoaderReset(Loader<ServiceResponse<Map<String, Integer>>> winCountsLoader)
    {
        // unused
    }
}
