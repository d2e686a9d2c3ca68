/*
 * Carries one flag that turns game reminder emails on or off.
 */
package com.ixbeto.teamstuff.service.request;

public class GameReminderEmailsToggleRequest {

    public final boolean gameRemindersEnabled;

    public GameReminderEmailsToggleRequest(boolean gameRemindersEnabled) {
        this.gameRemindersEnabled = gameRemindersEnabled;
    }

}
