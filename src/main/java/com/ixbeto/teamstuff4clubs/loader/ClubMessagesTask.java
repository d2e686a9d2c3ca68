/*
 * Loader that fetches a club's messages from the service and returns the raw service response. The
 * constructor's cacheResults flag goes to CachingLoader, and loadData passes the loader's
 * cacheResults value to the service call.
 */
package com.ixbeto.teamstuff4clubs.loader;

import android.content.Context;

import com.ixbeto.teamstuff.loader.CachingLoader;
import com.ixbeto.teamstuff.model.ClubMessage;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.response.ServiceResponse;

/**
 * Fetches club messages.
 */
public class ClubMessagesTask extends CachingLoader {

    private final String clubId;

    public ClubMessagesTask(Context context, String clubId, boolean cacheResults) {
        super(context, cacheResults);
        this.clubId = clubId;
    }

    public ServiceResponse<ClubMessage[]> fetchClubMessages() {
        return TeamstuffService.getClubMessages(getServiceContext(), clubId, cacheResults);
    }

    /**
     * Returned as an Object, so callers must cast it to ServiceResponse<ClubMessage[]>.
     */
    @Override
    public Object loadData() {
        return fetchClubMessages();
    }

}
