/*
 * Wraps a single ClubMessage so it can be sent as an add request.
 */
package com.ixbeto.teamstuff.service.request;

import com.ixbeto.teamstuff.model.ClubMessage;

public class AddClubMessageRequest {

    public final ClubMessage clubMessage;

    public AddClubMessageRequest(ClubMessage clubMessage) {
        this.clubMessage = clubMessage;
    }

}
