/*
 * Lists the selected club's messages through loader id 1, whose ClubMessagesTask is built in
 * onCreateLoader. onLoadFinished passes each result to handleResponse, which fills MessageAdapter,
 * sets the recent-message badge and switches the loading switcher to the list. onRefresh, club
 * changes and newly added messages all call refresh(1, this) to reload that loader. isManager is
 * worked out again for each club and decides whether the add-message menu item shows.
 */
package com.ixbeto.teamstuff4clubs.messages;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.TeamstuffActivity;
import com.ixbeto.teamstuff.model.Club;
import com.ixbeto.teamstuff.model.ClubMessage;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.util.ErrorDialogs;
import com.ixbeto.teamstuff.util.Preferences;
import com.ixbeto.teamstuff.util.SwipeRefreshController;
import com.ixbeto.teamstuff4clubs.R;
import com.ixbeto.teamstuff4clubs.loader.ClubMessagesTask;
import com.ixbeto.teamstuff4clubs.messages.add.AddMessageDialog;

public class MessagesActivity extends TeamstuffActivity implements
        LoaderManager.LoaderCallbacks,
        ClubMessageListener {

    protected MessageAdapter adapter;
    private Preferences preferences;
    private boolean isManager;
    private SwipeRefreshController refreshHelper;
    protected ViewSwitcher switcher;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The unchecked cast relies on id 1 being the only loader, and its task yields a
        // ServiceResponse of ClubMessage arrays.
        handleResponse(loader, (ServiceResponse<ClubMessage[]>) data);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setTitle(lang.getString(R.string.messages));
        findViewById(R.id.messages_menu_item).setSelected(true);
        setContentView(R.layout.messages);
        setClubHeaderVisible(true);
        switcher = (ViewSwitcher) findViewById(R.id.message_loading_switcher);

        // wire up the pull-to-refresh layouts and the list view
        SwipeRefreshLayout emptyView = (SwipeRefreshLayout) findViewById(android.R.id.empty);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        adapter = new MessageAdapter(this);
        ListView listView = (ListView) findViewById(android.R.id.list);
        // The empty swipe layout shows in place of the list while the adapter has no items. It is
        // also handed to the refresh controller together with the list's own layout.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        refreshHelper = SwipeRefreshController.create(this, refreshLayout, emptyView);
        preferences = Preferences.getInstance(this);
        // Manager status depends on both the club and the current user, and onCreateOptionsMenu
        // reads it to show or hide the add item.
        isManager = getSelectedClub().isManager(preferences.getUser().id);
        // initLoader reuses a loader with id 1 if one already exists, so a result that is already
        // loaded is delivered again and not fetched anew.
        getSupportLoaderManager().initLoader(1, null, this);
    }

    @Override
    public void onClubChanged(Club club) {
        super.onClubChanged(club);

        // the manager status may differ for the new club,
        // consequently, we might need to refresh the options menu.
        isManager = club.isManager(preferences.getUser().id);
        // Rebuilding the menu picks up the new isManager value. Child 0 of the switcher stays
        // shown until a successful response switches to child 1.
        supportInvalidateOptionsMenu();
        switcher.setDisplayedChild(0);
        onRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.messages_menu, menu);
        menu.findItem(R.id.add_message).setVisible(isManager);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean used;

        switch (item.getItemId()) {

            case R.id.add_message:
                // add a new club message.
                AddMessageDialog
                        .newInstance(getSelectedClub().id)
                        .show(getSupportFragmentManager(), "ADD_MESSAGE_FRAGMENT");

                used = true;
                break;

            default:
                used = super.onOptionsItemSelected(item);
        }

        return used;
    }

    @Override
    public void onRefresh() {
        refresh(1, this);
    }


    //--------------------------------------------------------------------------------
    // LoaderManager.LoaderCallbacks
    //--------------------------------------------------------------------------------

    @Override
    public Loader<ServiceResponse<ClubMessage[]>> onCreateLoader(int i, Bundle args) {
        // A null Bundle or a missing refresh_cache key both give false. The retry in
        // handleResponse passes null args, so it also asks for false.
        return new ClubMessagesTask(
                this,
                getSelectedClub().id,
                args != null && args.getBoolean("refresh_cache"));
    }

    public void handleResponse(
            Loader<ServiceResponse<ClubMessage[]>> loader,
            ServiceResponse<ClubMessage[]> response) {

        // Only an ok response with a result touches the list. On an error the old messages stay,
        // and the error dialog gets a Runnable that restarts loader 1.
        if (response.isOkWithResult()) {
            // update the number of recent messages, since we just got some
            getSelectedClub().numberOfRecentMessages = response.result.length;
            setMessageBadge(getSelectedClub().numberOfRecentMessages);

            adapter.replaceMessages(response.result);
            // After the first success the list child stays shown on later loads.
            if (switcher.getDisplayedChild() != 1) {
                switcher.setDisplayedChild(1);
            }
            // hide the refresh spinner
            refreshHelper.setRefreshing(false);

        } else {
            ErrorDialogs.showServiceError(this, response.error, new Runnable() {
                @Override
                public void run() {
                    getSupportLoaderManager().restartLoader(1, null, MessagesActivity.this);
                }
            });
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {}


    //--------------------------------------------------------------------------------
    // ClubMessageListener
    //--------------------------------------------------------------------------------

    /**
     * A new message was added, so reload all club messages.
     */
    @Override
    public void receive(ClubMessage message) {
        // The passed message is not used. Reloading fetches the whole list again, and
        // handleResponse then also resets the badge.
        refresh(1, this);
    }
}
