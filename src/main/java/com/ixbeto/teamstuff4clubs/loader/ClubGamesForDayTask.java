/*
 * Loader that fetches a club's games for one day, or for the nearest day in the given direction,
 * and sorts them before returning the response. The constructor's cacheResults flag goes to
 * CachingLoader.
 */
package com.ixbeto.teamstuff4clubs.loader;

import android.content.Context;

import com.ixbeto.teamstuff.loader.CachingLoader;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.request.GameDayDirection;
import com.ixbeto.teamstuff.service.response.GameDayResponse;
import com.ixbeto.teamstuff.service.response.ServiceResponse;

import java.util.Collections;
import java.util.Date;

/**
 * Fetches all games for a given day.
 */
public class ClubGamesForDayTask extends CachingLoader {

    private final String clubId;
    private final Date day;
    private final GameDayDirection direction;

    public ClubGamesForDayTask(Context context, String clubId, Date day, GameDayDirection direction, boolean cacheResults) {
        super(context, cacheResults);
        this.clubId = clubId;
        this.day = day;
        this.direction = direction;
    }

    public ServiceResponse<GameDayResponse> fetchGamesForDay() {
        ServiceResponse<GameDayResponse> response = TeamstuffService.getClubGamesForDay(getServiceContext(), clubId, day, direction, cacheResults);
        // Sorting only happens on a successful response with a result, and it uses the games'
        // natural order. Doing it here in the loader means the adapter gets the games already in
        // order.
        if (response.isOkWithResult()) {
            Collections.sort(response.result.games);
        }
        return response;
    }

    @Override
    public Object loadData() {
        return fetchGamesForDay();
    }

}
