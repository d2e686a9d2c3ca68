/*
 * Tracks running request tasks per Context so they can be cancelled together. executeJob wraps an
 * AsyncJob in a TeamstuffAsyncTask, registers it with addRequest and starts it through
 * executeTask. When the task finishes it calls removeRequest, and only a task still found in its
 * context's list passes its result on. cancelAllRequests cancels a context's Activity-bound tasks
 * and forgets its whole list.
 */
package com.ixbeto.teamstuff.service.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.ixbeto.teamstuff.service.response.ServiceResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class TeamstuffServiceContext {

    /**
     * Keyed by getId. Tasks are held weakly, so this registry alone does not keep them alive. It
     * is a plain HashMap.
     */
    public static final Map<String, ArrayList<WeakReference<TeamstuffAsyncTask>>> ACTIVE_REQUESTS = new HashMap<String, ArrayList<WeakReference<TeamstuffAsyncTask>>>(2);

    public static String getId(Context ctx){
        // Class name followed by the hex of hashCode, so two instances of one class get different
        // ids unless their hash codes match.
        return ctx.getClass().getName() + Integer.toHexString(ctx.hashCode());
    }

    public static void cancelAllRequests(Context ctx){
        if(!ACTIVE_REQUESTS.isEmpty()) {
            String id = getId(ctx);
            ArrayList<WeakReference<TeamstuffAsyncTask>> list = ACTIVE_REQUESTS.get(id);
            if(list != null) {
                for (WeakReference<TeamstuffAsyncTask> weakReference : list) {
                    TeamstuffAsyncTask request = weakReference.get();
                    // Only tasks bound to an Activity are cancelled. The others keep running, but
                    // once the list is removed below their results never reach their callbacks.
                    if(request != null && request.ctx != null && request.ctx instanceof Activity) {
                        request.cancel(true);
                    }
                }
                ACTIVE_REQUESTS.remove(id);
            }
        }

    }

    public static void addRequest(TeamstuffAsyncTask request) {
        String id = getId(request.ctx);
        ArrayList<WeakReference<TeamstuffAsyncTask>> list = ACTIVE_REQUESTS.get(id);
        if(list == null){
            list = new ArrayList<WeakReference<TeamstuffAsyncTask>>(5);
            ACTIVE_REQUESTS.put(id, list);
        }
        // Kept on the task so that removeRequest can find this exact entry again.
        request.ref = new WeakReference<TeamstuffAsyncTask>(request);
        list.add(request.ref);
    }

    public static boolean removeRequest(TeamstuffAsyncTask request) {
        String id = getId(request.ctx);
        ArrayList<WeakReference<TeamstuffAsyncTask>> list = ACTIVE_REQUESTS.get(id);
        // WeakReference does not override equals, so removal matches only this task's own
        // reference.
        return list != null && list.remove(request.ref);
    }

    public interface AsyncJob<T> {
        ServiceResponse<T> execute();
    }

    /**
     * The job runs on a background thread in doInBackground; the callback then runs through
     * onPostExecute.
     */
    public static <T> void executeJob(Context ctx, final TeamstuffCallback<T> callback, final AsyncJob<T> job) {
        TeamstuffAsyncTask<T> task = new TeamstuffAsyncTask<T>(ctx, callback) {
            @Override
            protected ServiceResponse<T> doInBackground(Object... params) {
                return job.execute();
            }
        };
        TeamstuffServiceContext.addRequest(task);
        executeTask(task);
    }

    @SuppressLint("NewApi")
    public static <P, T extends AsyncTask<P, ?, ?>> void executeTask(T task, P... params){
        // From Honeycomb on, plain execute runs tasks one at a time, so the thread pool executor
        // lets requests run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }

}
