/*
 * Lists the selected club's teams and lets the user expand a team to see its members' contacts.
 * Teams load through loader id 1 via TeamsLoaderCallbacks, which then starts loader id 2 via
 * WinCountsLoaderCallbacks; both write into teamStates and the winCountsLoaded flag, which
 * TeamsAdapter reads on every bind. Member lists load on first expansion through TeamstuffService,
 * and each callback ends by notifying the adapter so rows redraw from the shared state.
 */
package com.ixbeto.teamstuff4clubs.teams;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.TeamstuffActivity;
import com.ixbeto.teamstuff.model.Club;
import com.ixbeto.teamstuff.model.Team;
import com.ixbeto.teamstuff.service.helper.TeamstuffCallback;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.util.SwipeRefreshController;
import com.ixbeto.teamstuff4clubs.R;

import java.util.HashMap;

public class TeamsActivity extends TeamstuffActivity implements AdapterView.OnItemClickListener
{
    protected ViewSwitcher loadingSwitcher;
    protected TeamsAdapter adapter;
    SwipeRefreshController loadingHelper;
    private final TeamsLoaderCallbacks teamsLoaderCallbacks = new TeamsLoaderCallbacks(this);
    /**
     * Package-visible so TeamsLoaderCallbacks can pass it when it restarts loader 2 after a team
     * load.
     */
    final WinCountsLoaderCallbacks winCountsLoaderCallbacks = new WinCountsLoaderCallbacks(this);
    protected boolean winCountsLoaded;
    /**
     * Keyed by team id; entries are created lazily by TeamsAdapter.getView or by the win counts
     * callback, and this class never removes them.
     */
    protected final HashMap<String, TeamState> teamStates = new HashMap<String, TeamState>(10);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle(lang.getString(R.string.teams));
        findViewById(R.id.teams_menu_item).setSelected(true);

        setContentView(R.layout.teams);
        setClubHeaderVisible(true);

        loadingSwitcher = (ViewSwitcher) findViewById(R.id.team_loading_switcher);
        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);

        // Shown by the list while it has no items.
        final SwipeRefreshLayout emptyView = (SwipeRefreshLayout) findViewById(android.R.id.empty);

        adapter = new TeamsAdapter(this);
        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadingHelper = SwipeRefreshController.create(this, refreshLayout, emptyView);

        getSupportLoaderManager().initLoader(1, null, teamsLoaderCallbacks);
    }

    @Override
    public void onClubChanged(Club newClub)
    {
        // switch back to the loading view
        loadingSwitcher.setDisplayedChild(0);
        // Restarting id 1 rebuilds the task for the new selected club with null args, so
        // refresh_cache is false.
        getSupportLoaderManager().restartLoader(1, null, teamsLoaderCallbacks);
    }

    @Override
    public void onRefresh()
    {
        // Only the teams loader is refreshed here; win counts follow once the teams load succeeds.
        refresh(1, teamsLoaderCallbacks);
    }

    public static void setChildIfChanged(ViewSwitcher switcher, int childIndex)
    {
        // Skipping the set when the child already shows avoids replaying the switcher's animations
        // on every bind.
        if (switcher.getDisplayedChild() != childIndex)
        {
            switcher.setDisplayedChild(childIndex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        final Team team = (Team) adapterView.getItemAtPosition(position);
        // The state exists because getView created it when this row was bound.
        final TeamState state = teamStates.get(team.id);
        state.expanded = !state.expanded;

        // Only the not-loaded state starts a fetch: 0 means a fetch is in flight and 1 means
        // members are there, so repeated clicks just toggle expansion, while a failed fetch resets
        // to -1 so the next click tries again.
        if (state.loadState == -1)
        {
            loadTeamMembers(team, state);
        }

        // Redraws rows so the contact area shows or hides at once; while a fetch runs the switcher
        // shows child 0.
        adapter.notifyDataSetChanged();
    }

    private void loadTeamMembers(Team team, final TeamState state)
    {
        // Marked loading before the request so clicks during it do not start a second fetch.
        state.loadState = 0;
        TeamstuffService.getTeamForClub(this, getSelectedClub().id, team.id, new TeamstuffCallback<Team>()
        {
            @Override
            public void onSuccess(ServiceResponse<Team> response)
            {
                state.memberships = response.result.teamMemberships;
                state.loadState = 1;
            }

            @Override
            public void onFailure(ServiceResponse<Team> response)
            {
                state.loadState = -1;
            }

            @Override
            public void onResponse(ServiceResponse<Team> response)
            {
                super.onResponse(response);
                // Redraws after either outcome, so rows show the members or, after a failure, keep
                // child 0.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
