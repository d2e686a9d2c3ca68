/*
 * Holds the games for one day along with that date and a preferred locale.
 */
package com.ixbeto.teamstuff.service.response;

import com.ixbeto.teamstuff.model.Game;

import java.util.Date;
import java.util.List;

public class GameDayResponse {
    public String id;
    public String preferredLocale;
    public List<Game> games;
    public Date currentDate;
}
