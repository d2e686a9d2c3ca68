package com.ixbeto.teamstuff.service.listeners;

import com.ixbeto.teamstuff.model.ImageState;
import com.ixbeto.teamstuff.model.RosterEntry;
import com.ixbeto.teamstuff.model.TeamMessage;
import com.ixbeto.teamstuff.service.request.GameScoreUpdateRequest;

/**
 * Callback for save outcomes; each method gets the saved item and whether the save succeeded.
 */
public interface SaveListener {

    void messageSaved(TeamMessage message, boolean succeeded);

    /**
     * Receives both the entry before and after the change.
     */
    void rosterEntrySaved(RosterEntry oldRosterEntry, RosterEntry newRosterEntry, boolean succeeded);

    void gameScoreSaved(GameScoreUpdateRequest request, boolean succeeded);

    void imageSaved(ImageState image, boolean succeeded);

}
