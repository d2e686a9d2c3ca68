/*
 * Carries one flag that turns game alert notifications on or off.
 */
package com.ixbeto.teamstuff.service.request;

public class GameReminderAlertsToggleRequest {

    public final boolean gameAlertNotificationEnabled;

    public GameReminderAlertsToggleRequest(boolean gameAlertNotificationEnabled) {
        this.gameAlertNotificationEnabled = gameAlertNotificationEnabled;
    }

}
