/*
 * Loader that fetches the club's game dates between two dates from the service and returns the
 * service response. The constructor's cacheResults flag goes to CachingLoader, and loadData passes
 * the loader's cacheResults value to the service call.
 */
package com.ixbeto.teamstuff4clubs.loader;

import android.content.Context;

import com.ixbeto.teamstuff.loader.CachingLoader;
import com.ixbeto.teamstuff.model.GameDate;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.response.ServiceResponse;

import java.util.Date;

/**
 * Loads the dates the club has events scheduled.
 */
public class ClubGamesDatesTask extends CachingLoader {

    private final String clubId;
    private final Date startDate;
    private final Date endDate;

    public ClubGamesDatesTask(Context context, String clubId, Date startDate, Date endDate, boolean cacheResults) {
        super(context, cacheResults);
        this.clubId = clubId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public ServiceResponse<GameDate[]> fetchGamesDates() {
        return TeamstuffService.getClubGamesDates(getServiceContext(), clubId, startDate, endDate, cacheResults);
    }

    /**
     * Returned as an Object. GamesLoaderCallbacks casts it back to ServiceResponse<GameDate[]>.
     */
    @Override
    public Object loadData() {
        return fetchGamesDates();
    }

}
