/*
 * Per-team display state kept by team id in TeamsActivity: wins, expansion, loaded members.
 */
package com.ixbeto.teamstuff4clubs.teams;

import com.ixbeto.teamstuff.model.TeamMembership;

import java.util.List;

class TeamState
{
    public int wins;
    public boolean expanded;
    public List<TeamMembership> memberships;
    // -1: members not loaded, 0: loading, 1: loaded
    public int loadState = -1;
}
