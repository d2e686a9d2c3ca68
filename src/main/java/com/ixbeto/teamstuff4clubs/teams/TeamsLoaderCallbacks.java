/*
 * Drives the teams loader, id 1, for TeamsActivity and chains the win counts load after each
 * successful result. onCreateLoader remembers its args so the same refresh flag reaches the win
 * counts loader. handleTeams fills the adapter, shows the content and stops the refresh indicator,
 * while a failure offers a retry dialog.
 */
package com.ixbeto.teamstuff4clubs.teams;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.ixbeto.teamstuff.model.Team;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.util.ErrorDialogs;
import com.ixbeto.teamstuff4clubs.loader.ClubTeamsTask;

class TeamsLoaderCallbacks implements LoaderManager.LoaderCallbacks<ServiceResponse<Team[]>>
{
    final TeamsActivity activity;

    /**
     * The args of the latest team load, handed on to the win counts load.
     */
    private Bundle args;

    TeamsLoaderCallbacks(TeamsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public Loader<ServiceResponse<Team[]>> onCreateLoader(int id, Bundle args)
    {
        this.args = args;
        // refresh_cache is true only when args carry it; null args from initLoader, a club change
        // or a retry give false.
        return new ClubTeamsTask(activity, activity.getSelectedClub().id, args != null && args.getBoolean("refresh_cache"));
    }

    @Override
    public void onLoadFinished(Loader<ServiceResponse<Team[]>> loader, ServiceResponse<Team[]> response)
    {
        handleTeams(loader, response);
    }

    public void handleTeams(Loader<ServiceResponse<Team[]>> loader, ServiceResponse<Team[]> response)
    {
        if (response.isOkWithResult())
        {
            activity.adapter.setTeams(response.result);

            // Child 1 is the content; TeamsActivity sets child 0, the loading view, again on a
            // club change.
            if (activity.loadingSwitcher.getDisplayedChild() != 1)
            {
                activity.loadingSwitcher.setDisplayedChild(1);
            }

            activity.loadingHelper.setRefreshing(false);
            // Runs after setTeams. restartLoader fetches win counts again after every team load,
            // and from the server, not the cache, after a refresh.
            activity.getSupportLoaderManager().restartLoader(2, args, activity.winCountsLoaderCallbacks);
        }
        else
        {
            ErrorDialogs.showServiceError(activity, response.error, new Runnable()
            {
                @Override
                public void run()
                {
                    // Retrying with null args rebuilds the task without refresh_cache and also
                    // stores null at onCreateLoader, so the chained win counts load gets false
                    // too.
                    activity.getSupportLoaderManager().restartLoader(1, null, TeamsLoaderCallbacks.this);
                }
            });
        }
    }

    @Override
    public void onLoaderReset(Loader<ServiceResponse<Team[]>> teamLoader)
    {
        // unused
    }
}
