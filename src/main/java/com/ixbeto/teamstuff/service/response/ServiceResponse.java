/*
 * Wraps a call's result with an optional error and status code; a null error means success.
 */
package com.ixbeto.teamstuff.service.response;

public final class ServiceResponse<T> {

    public T result;
    public ServiceError error;
    public int statusCode;

    public ServiceResponse() {
    }

    /**
     * Copies the error and status but not the result, since the source may hold a different type.
     */
    public ServiceResponse(ServiceResponse source) {
        this.error = source.error;
        this.statusCode = source.statusCode;
    }

    public boolean isOk() {
        return error == null;
    }

    public boolean isOkWithResult() {
        return error == null && result != null;
    }
}
