/*
 * Carries the game alert period, measured in seconds, as one immutable int.
 */
package com.ixbeto.teamstuff.service.request;

public class GameReminderAlertsTimeRequest {

    public final int gameAlertPeriodInSeconds;

    public GameReminderAlertsTimeRequest(int gameAlertPeriodInSeconds) {
        this.gameAlertPeriodInSeconds = gameAlertPeriodInSeconds;
    }

}
