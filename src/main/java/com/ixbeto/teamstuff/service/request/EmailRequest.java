/*
 * Immutable holder for one email address passed as a request.
 */
package com.ixbeto.teamstuff.service.request;

public class EmailRequest {

    public final String email;

    public EmailRequest(final String email) {
        this.email = email;
    }

}
