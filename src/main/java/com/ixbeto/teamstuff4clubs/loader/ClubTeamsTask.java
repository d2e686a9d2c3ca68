/*
 * Loader that fetches a club's teams from the service and returns the raw service response. The
 * constructor's cacheResults flag goes to CachingLoader, and loadData passes the loader's
 * cacheResults value to the service call.
 */
package com.ixbeto.teamstuff4clubs.loader;

import android.content.Context;

import com.ixbeto.teamstuff.loader.CachingLoader;
import com.ixbeto.teamstuff.model.Team;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.response.ServiceResponse;

/**
 * Fetches the club teams.
 */
public class ClubTeamsTask extends CachingLoader {

    private final String clubId;

    public ClubTeamsTask(Context context, String clubId, boolean cacheResults) {
        super(context, cacheResults);
        this.clubId = clubId;
    }

    public ServiceResponse<Team[]> fetchClubTeams() {
        return TeamstuffService.getClubTeams(getServiceContext(), clubId, cacheResults);
    }

    /**
     * Returned as an Object, so callers must cast it to ServiceResponse<Team[]>.
     */
    @Override
    public Object loadData() {
        return fetchClubTeams();
    }

}
