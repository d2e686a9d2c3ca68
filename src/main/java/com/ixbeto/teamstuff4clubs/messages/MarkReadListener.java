package com.ixbeto.teamstuff4clubs.messages;

import android.view.View;

import com.ixbeto.teamstuff.model.ClubMessage;
import com.ixbeto.teamstuff.service.helper.TeamstuffCallback;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.ui.Toasts;

// created by each message view holder, this class marks a club message read
class MarkReadListener implements View.OnClickListener {

    final MessagesActivity activity;
    public ClubMessage message;

    MarkReadListener(MessagesActivity act) {
        activity = act;
    }

    /**
     * Marks the message read locally and redraws at once, without waiting for the server. A failed
     * call only shows a toast; the message stays marked read here.
     */
    @Override
    public void onClick(View v) {
        // mark the message as read locally
        message.read = true;

        // notify the server in the background
        TeamstuffService.markClubMessageRead(activity, message.guid, new TeamstuffCallback<Void>(false) {
            @Override
            public void onFailure(ServiceResponse<Void> response) {
                Toasts.showToast(activity, "Failed to mark club message read.");
            }
        });

        activity.adapter.notifyDataSetChanged();
    }
}
