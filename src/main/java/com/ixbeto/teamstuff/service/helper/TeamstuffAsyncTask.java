/*
 * Base AsyncTask for service requests that hands its result to a TeamstuffCallback, but only while
 * the task is still registered in TeamstuffServiceContext.
 */
package com.ixbeto.teamstuff.service.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.ixbeto.teamstuff.service.response.ServiceResponse;

import java.lang.ref.WeakReference;

public abstract class TeamstuffAsyncTask<T> extends AsyncTask<Object, Object, ServiceResponse<T>> {

    /**
     * Set by TeamstuffServiceContext.addRequest; removeRequest matches on this exact reference, so
     * a task that was never registered delivers nothing.
     */
    protected WeakReference<TeamstuffAsyncTask> ref;
    protected final TeamstuffCallback<T> callback;
    protected final Context ctx;

    protected TeamstuffAsyncTask(Context ctx, TeamstuffCallback<T> callback){
        this.ctx = ctx;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(ServiceResponse<T> result) {
        // Returns false once cancelAllRequests has dropped this context's list, so the callbacks
        // of discarded requests are skipped.
        if (TeamstuffServiceContext.removeRequest(this)) {
            if (callback != null)
                callback.onResponse(result);
        }
    }
}
