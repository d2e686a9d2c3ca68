/*
 * Callback that receives one ClubMessage per call.
 */
package com.ixbeto.teamstuff4clubs.messages;

import com.ixbeto.teamstuff.model.ClubMessage;

public interface ClubMessageListener {

    public void receive(ClubMessage message);

}
