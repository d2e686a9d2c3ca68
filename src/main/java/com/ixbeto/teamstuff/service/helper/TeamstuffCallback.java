/*
 * Sorts a ServiceResponse into onSuccess or onFailure by whether a body is required and by extra
 * status codes that count as failure; subclasses override whichever hooks they need.
 */
package com.ixbeto.teamstuff.service.helper;

import com.ixbeto.teamstuff.service.response.ServiceResponse;

import java.util.Arrays;
import java.util.List;

public abstract class TeamstuffCallback<T> {

    private final boolean bodyRequired;
    private final List<Integer> additionalBadStatuses;

    public TeamstuffCallback() {
        this(true);
    }

    public TeamstuffCallback(boolean bodyRequired, Integer... additionalBadStatuses) {
        this.bodyRequired = bodyRequired;
        // Null when no extra statuses are given, which skips the lookup in onResponse.
        this.additionalBadStatuses = additionalBadStatuses.length > 0 ? Arrays.asList(additionalBadStatuses) : null;
    }

    public void onSuccess(ServiceResponse<T> result) {}
    public void onFailure(ServiceResponse<T> result) {}

    public void onResponse(ServiceResponse<T> result) {
        // For example, with bodyRequired false and 409 listed, a response that passes isOk with
        // status 409 still goes to onFailure.
        boolean additionalFailureStatus = additionalBadStatuses != null && additionalBadStatuses.indexOf(result.statusCode) != -1;
        if(((bodyRequired && result.isOkWithResult()) || (!bodyRequired && result.isOk())) && !additionalFailureStatus) {
            onSuccess(result);
        } else {
            onFailure(result);
        }
    }

}
