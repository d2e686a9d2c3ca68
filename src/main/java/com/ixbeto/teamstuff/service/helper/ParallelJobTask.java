/*
 * Runs several asynchronous jobs and reports once when all of them have answered. Each call to
 * callback registers one job by raising jobCount and returns a TeamstuffCallback. That callback
 * stores its response under the job id and raises jobsComplete. The callback that brings
 * jobsComplete up to jobCount triggers onResponse, which picks onSuccess or onFailure from the
 * stored responses. Subclasses start their jobs in executeJobs, creating each callback before its
 * job can finish, then read results through getResponse or getValidResults.
 */
package com.ixbeto.teamstuff.service.helper;

import com.ixbeto.teamstuff.service.response.ServiceResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ParallelJobTask {

    /**
     * Responses are keyed by job id, so a second response for the same id replaces the first.
     */
    public final ConcurrentHashMap<String, ServiceResponse<?>> jobs = new ConcurrentHashMap<String, ServiceResponse<?>>(5);
    public final AtomicInteger jobCount = new AtomicInteger();
    public final AtomicInteger jobsComplete = new AtomicInteger();

    public <T> TeamstuffCallback<T> callback(String jobId){
        return callback(jobId, true);
    }

    /**
     * The results come in map iteration order, not job order, and the cast to T is unchecked.
     */
    public <T> List<T> getValidResults(){
        Collection<ServiceResponse<?>> serviceResponses = jobs.values();
        List<T> validResults = new ArrayList<T>(serviceResponses.size());
        for (ServiceResponse<?> serviceResponse : serviceResponses) {
            if(serviceResponse.isOkWithResult())
                validResults.add((T)serviceResponse.result);
        }
        return validResults;
    }

    /**
     * Extra badStatuses turn otherwise good responses into failures, e.g. callback("teams", false,
     * 409) treats a 409 as failed even though no body is required.
     */
    public <T> TeamstuffCallback<T> callback(final String jobId, boolean bodyRequiredForSuccess, Integer... badStatuses) {
        jobCount.incrementAndGet();
        return new TeamstuffCallback<T>(bodyRequiredForSuccess, badStatuses) {
            @Override
            public void onResponse(ServiceResponse<T> response) {
                // A null response is not stored but still counts as a finished job below.
                if(response != null) {
                    jobs.put(jobId, response);
                }
                // the last job to finish reports the combined outcome
                if(jobCount.get() <= jobsComplete.incrementAndGet()) {
                    ParallelJobTask.this.onResponse();
                }
            }
        };
    }

    public abstract void executeJobs();

    public <T> ServiceResponse<T> getResponse(String jobId){
        return (ServiceResponse<T>) jobs.get(jobId);
    }

    public void onSuccess(){}

    public void onFailure(){}

    /**
     * Success needs every stored response to pass isOk; when nothing was stored, for example
     * because every response was null, onSuccess is called.
     */
    public void onResponse() {
        boolean allGood = true;
        for (Map.Entry<String, ServiceResponse<?>> jobEntry : jobs.entrySet()) {
            ServiceResponse<?> jobEntryValue = jobEntry.getValue();
            allGood &= (jobEntryValue == null || jobEntryValue.isOk());
        }
        if(allGood)
            onSuccess();
        else
            onFailure();
    }

}
