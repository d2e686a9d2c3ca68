/*
 * Pairs a member id with one extra email address to add for that member.
 */
package com.ixbeto.teamstuff.service.request;

public class AddAdditionalEmailRequest {

    public final String memberId;
    public final String email;

    public AddAdditionalEmailRequest(String memberId, String email) {
        this.memberId = memberId;
        this.email = email;
    }

}
