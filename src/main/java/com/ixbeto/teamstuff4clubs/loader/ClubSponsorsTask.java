/*
 * Loader that fetches a club's sponsors from the service and returns the raw service response. The
 * constructor's cacheResults flag goes to CachingLoader, and loadData passes the loader's
 * cacheResults value to the service call.
 */
package com.ixbeto.teamstuff4clubs.loader;

import android.content.Context;

import com.ixbeto.teamstuff.loader.CachingLoader;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.response.ClubSponsorsResponse;
import com.ixbeto.teamstuff.service.response.ServiceResponse;

/**
 * Fetches club sponsors.
 */
public class ClubSponsorsTask extends CachingLoader {

    private final String clubId;

    public ClubSponsorsTask(Context context, String clubId, boolean cacheResults) {
        super(context, cacheResults);
        this.clubId = clubId;
    }

    public ServiceResponse<ClubSponsorsResponse[]> fetchClubSponsors() {
        return TeamstuffService.getClubSponsors(getServiceContext(), clubId, cacheResults);
    }

    /**
     * Returned as an Object, so callers must cast it to ServiceResponse<ClubSponsorsResponse[]>.
     */
    @Override
    public Object loadData() {
        return fetchClubSponsors();
    }

}
