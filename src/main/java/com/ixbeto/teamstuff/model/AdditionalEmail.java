/*
 * Plain holder linking an extra email address to a member id.
 */
package com.ixbeto.teamstuff.model;

public class AdditionalEmail {

    public long id;

    public long memberId;

    public String email;
}
