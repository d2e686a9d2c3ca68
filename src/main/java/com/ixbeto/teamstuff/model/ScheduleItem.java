/*
 * Plain holder for one schedule row: place, team, season, time span, opposition and player.
 */
package com.ixbeto.teamstuff.model;

import java.util.Date;

public final class ScheduleItem {
    public String locationType;
    public String location;
    public String address;
    public String team;
    public String season;
    public Date fromTime;
    public Date toTime;
    public String opposition;
    public String player;
}
