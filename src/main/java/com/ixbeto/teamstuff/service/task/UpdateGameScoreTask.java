/*
 * Submits a game score update request on a background thread and tells the listener on the UI
 * thread whether it failed. The request object is kept so the listener gets back the same update
 * it asked for.
 */
package com.ixbeto.teamstuff.service.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.listeners.SaveListener;
import com.ixbeto.teamstuff.service.request.GameScoreUpdateRequest;
import com.ixbeto.teamstuff.service.response.ServiceResponse;

public final class UpdateGameScoreTask extends AsyncTask<Void, Void, ServiceResponse<Void>> {
    private final Context applicationContext;
    private final SaveListener listener;
    private final GameScoreUpdateRequest gameScoreUpdate;

    public UpdateGameScoreTask(final Context applicationContext, final SaveListener listener, final GameScoreUpdateRequest gameScoreUpdate) {
        this.applicationContext = applicationContext;
        this.listener = listener;
        this.gameScoreUpdate = gameScoreUpdate;
    }

    @Override
    protected ServiceResponse<Void> doInBackground(final Void... params) {
        return TeamstuffService.updateGameScore(applicationContext, gameScoreUpdate);
    }

    @Override
    protected void onPostExecute(final ServiceResponse<Void> response) {
        // Uses isOk rather than isOkWithResult because the response type is Void and carries no
        // result to check.
        listener.gameScoreSaved(gameScoreUpdate, !response.isOk());
    }
}
