/*
 * Holds login credentials; the constructor always sets rememberMe and apiKey to true, so only
 * email and password vary per call.
 */
package com.ixbeto.teamstuff.service.request;

public class LoginRequest {

    public String email;
    public String password;
    public boolean rememberMe;
    public boolean apiKey;

    public LoginRequest(final String email, final String password) {
        this.email = email;
        this.password = password;
        this.rememberMe = true;
        this.apiKey = true;
    }

}
