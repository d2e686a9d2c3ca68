/*
 * Carries the game reminder email period in seconds as a single immutable int value.
 */
package com.ixbeto.teamstuff.service.request;

public class GameReminderEmailsTimeRequest {

    public final int gameReminderPeriodInSeconds;

    public GameReminderEmailsTimeRequest(int gameReminderPeriodInSeconds) {
        this.gameReminderPeriodInSeconds = gameReminderPeriodInSeconds;
    }

}
