package com.ixbeto.teamstuff.service.listeners;

import com.ixbeto.teamstuff.model.ImageState;
import com.ixbeto.teamstuff.model.RosterEntry;
import com.ixbeto.teamstuff.model.TeamMessage;
import com.ixbeto.teamstuff.service.request.GameScoreUpdateRequest;

/**
 * Callback for save outcomes; each method gets the saved item and whether the save failed.
 */
public interface SaveListener {

    void messageSaved(TeamMessage message, boolean failed);

    /**
     * Receives both the entry before and after the change.
     */
    void rosterEntrySaved(RosterEntry oldRosterEntry, RosterEntry newRosterEntry, boolean failed);

    void gameScoreSaved(GameScoreUpdateRequest request, boolean failed);

    void imageSaved(ImageState image, boolean failed);

}
