/*
 * Shows the selected club's sponsors in a list, loaded through loader id 1 with this activity as
 * the callbacks. onCreate builds the list, its empty view and the swipe refresh helper, then
 * starts the loader. onCreateLoader builds a ClubSponsorsTask for the selected club, and
 * onLoadFinished hands the results to SponsorsAdapter and swaps the loading view for the content.
 * Club changes and swipe refreshes both go through refresh with the same loader id, and a failed
 * load shows an error dialog whose retry restarts the loader.
 */
package com.ixbeto.teamstuff4clubs.sponsors;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.TeamstuffActivity;
import com.ixbeto.teamstuff.model.Club;
import com.ixbeto.teamstuff.service.response.ClubSponsorsResponse;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.util.ErrorDialogs;
import com.ixbeto.teamstuff.util.SwipeRefreshController;
import com.ixbeto.teamstuff4clubs.R;
import com.ixbeto.teamstuff4clubs.loader.ClubSponsorsTask;

public class SponsorsActivity extends TeamstuffActivity
        implements LoaderManager.LoaderCallbacks<ServiceResponse<ClubSponsorsResponse[]>>
{
    protected ViewSwitcher loadingSwitcher;
    protected SponsorsAdapter adapter;
    private SwipeRefreshController loadingHelper;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle(lang.getString(R.string.sponsors));
        findViewById(R.id.sponsors_menu_item).setSelected(true);

        setContentView(R.layout.sponsors);
        setClubHeaderVisible(true);

        loadingSwitcher = (ViewSwitcher) findViewById(R.id.sponsor_loading_switcher);

        SwipeRefreshLayout refreshView = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        // Shown by the list while it has no items.
        SwipeRefreshLayout emptyView = (SwipeRefreshLayout) findViewById(android.R.id.empty);

        // The activity is passed both as the owner used to inflate rows and as the ArrayAdapter's
        // context.
        adapter = new SponsorsAdapter(this, this);
        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);

        loadingHelper = SwipeRefreshController.create(this, refreshView, emptyView);
        // Id 1 is the same id used by onRefresh and by the retry in onLoadFinished, so all three
        // drive one loader.
        getSupportLoaderManager().initLoader(1, null, this);
    }

    @Override
    public void onClubChanged(Club newClub)
    {
        super.onClubChanged(newClub);

        // switch back to the loading view
        loadingSwitcher.setDisplayedChild(0);
        // onCreateLoader reads getSelectedClub each time a loader is built, so a rebuilt loader
        // fetches the new club.
        onRefresh();
    }

    @Override
    public void onRefresh()
    {
        refresh(1, this);
    }

    @Override
    public Loader<ServiceResponse<ClubSponsorsResponse[]>> onCreateLoader(int id, Bundle args)
    {
        // The flag is true only when args hold refresh_cache set to true; initLoader and the retry
        // pass null args, which gives false.
        return new ClubSponsorsTask(this, getSelectedClub().id, args != null && args.getBoolean("refresh_cache"));
    }

    @Override
    public void onLoadFinished(Loader<ServiceResponse<ClubSponsorsResponse[]>> loader, ServiceResponse<ClubSponsorsResponse[]> response)
    {
        if (response.isOkWithResult())
        {
            adapter.setSponsors(response.result);

            // Child 1 is the content; the check skips resetting the switcher when a refresh
            // finishes while the content already shows.
            if (loadingSwitcher.getDisplayedChild() != 1)
            {
                loadingSwitcher.setDisplayedChild(1);
            }

            loadingHelper.setRefreshing(false);
        }
        else
        {
            ErrorDialogs.showServiceError(this, response.error, new Runnable()
            {
                @Override
                public void run()
                {
                    // The retry passes null args, so the new task is built with refresh_cache
                    // false.
                    getSupportLoaderManager().restartLoader(1, null, SponsorsActivity.this);
                }
            });
        }
    }

    @Override
    public void onLoaderReset(Loader<ServiceResponse<ClubSponsorsResponse[]>> loader)
    {
        // unused
    }
}
