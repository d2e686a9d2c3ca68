/*
 * Holds sign-up details with the location fixed to "ts_android" and apiKey always true; only
 * email, nickname, password and the accepted terms version come from the caller.
 */
package com.ixbeto.teamstuff.service.request;

public final class SignUpRequest {

    public final String signUpLocation;
    public final boolean apiKey;

    public final String email;
    public final String nickname;
    public final String password;
    public final int acceptedTermsConditionsVersion;

    public SignUpRequest(String email, String nickname, String password, int acceptedTermsConditionsVersion) {
        this.signUpLocation = "ts_android";
        this.apiKey = true;
        this.email = email;
        this.nickname = nickname;
        this.password = password;
        this.acceptedTermsConditionsVersion = acceptedTermsConditionsVersion;
    }

}
