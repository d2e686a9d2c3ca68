/*
 * Loader that fetches win counts for a club's teams and returns them in a response typed as a map
 * from String to Integer.
 */
package com.ixbeto.teamstuff4clubs.loader;

import android.content.Context;

import com.ixbeto.teamstuff.loader.CachingLoader;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.response.ServiceResponse;

import java.util.Map;

/**
 * Loads the club teams' wins.
 */
public class ClubTeamsWinsTask extends CachingLoader {

    private final String clubId;

    public ClubTeamsWinsTask(Context context, String clubId, boolean cacheResults) {
        super(context, cacheResults);
        this.clubId = clubId;
    }

    public ServiceResponse<Map<String, Integer>> fetchTeamsWins() {
        // Raw types are used here. The service response is wrapped in a typed ServiceResponse, and
        // its result is assigned to the wrapper with no check on its contents.
        ServiceResponse response = TeamstuffService.getClubTeamsWins(getServiceContext(), clubId, cacheResults);
        ServiceResponse winsResponse = new ServiceResponse<Map<String, Integer>>(response);
        winsResponse.result = response.result;
        return winsResponse;
    }

    @Override
    public Object loadData() {
        return fetchTeamsWins();
    }

}
