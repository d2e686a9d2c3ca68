/*
 * Describes a failed service call, built from either a message or an exception; errorCode and
 * invalidLogin are set afterwards through the public fields.
 */
package com.ixbeto.teamstuff.service.response;

public class ServiceError {

    public int errorCode;
    public String errorMessage;
    public Exception exception;
    public boolean invalidLogin;

    public ServiceError(String error) {
        this.errorMessage = error;
    }

    public ServiceError(Exception e) {
        this.exception = e;
    }

    /**
     * Lists all four fields, printing null for whichever of message or exception the constructor
     * did not receive.
     */
    @Override
    public String toString() {
        return "ServiceError{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", exception=" + exception +
                ", invalidLogin=" + invalidLogin +
                '}';
    }
}
