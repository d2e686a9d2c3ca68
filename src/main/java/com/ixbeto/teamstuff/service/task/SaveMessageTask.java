/*
 * Posts a new team message to the service on a background thread and tells the listener on the UI
 * thread whether saving failed. The message object given to the constructor is both the data sent
 * and the object handed back to the listener.
 */
package com.ixbeto.teamstuff.service.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixbeto.teamstuff.model.TeamMessage;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.listeners.SaveListener;
import com.ixbeto.teamstuff.service.response.MessageResponse;
import com.ixbeto.teamstuff.service.response.ServiceResponse;

public final class SaveMessageTask extends AsyncTask<Void, Void, ServiceResponse<MessageResponse>> {
    private final Context applicationContext;
    private final SaveListener listener;
    private final TeamMessage teamMessage;

    public SaveMessageTask(final Context applicationContext, final SaveListener listener, final TeamMessage teamMessage) {
        this.applicationContext = applicationContext;
        this.listener = listener;
        this.teamMessage = teamMessage;
    }

    @Override
    protected ServiceResponse<MessageResponse> doInBackground(final Void... params) {
        return TeamstuffService.createMessage(applicationContext, teamMessage);
    }

    @Override
    protected void onPostExecute(ServiceResponse<MessageResponse> serviceResponse) {
        // Failure means the call was not OK or returned no result, because creating a message is
        // expected to return the saved message.
        listener.messageSaved(teamMessage, !serviceResponse.isOkWithResult());
    }
}
