/*
 * Sends an updated roster entry to the service on a background thread, then on the UI thread
 * passes the listener the entry it sent, the entry the service returned and a failure flag.
 * Keeping both entries lets the listener compare its local copy with the server's copy.
 */
package com.ixbeto.teamstuff.service.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixbeto.teamstuff.model.RosterEntry;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.listeners.SaveListener;
import com.ixbeto.teamstuff.service.response.ServiceResponse;

public final class UpdateGameAttendanceTask extends AsyncTask<Void, Void, ServiceResponse<RosterEntry>> {
    private final Context applicationContext;
    private final SaveListener listener;
    private final RosterEntry rosterEntry;

    public UpdateGameAttendanceTask(final Context applicationContext, final SaveListener listener, final RosterEntry rosterEntry) {
        this.applicationContext = applicationContext;
        this.listener = listener;
        this.rosterEntry = rosterEntry;
    }

    @Override
    protected ServiceResponse<RosterEntry> doInBackground(final Void... params) {
        return TeamstuffService.updateRosterEntry(applicationContext, rosterEntry);
    }

    @Override
    protected void onPostExecute(final ServiceResponse<RosterEntry> response) {
        // response.result can be null when the call fails, so listeners must check the flag before
        // using the returned entry.
        listener.rosterEntrySaved(rosterEntry, response.result, !response.isOkWithResult());
    }
}
