/*
 * Holds a phone number plus an emergency contact's name and phone as an immutable update; the
 * constructor copies all three values unchanged, nulls included.
 */
package com.ixbeto.teamstuff.service.request;

public final class ContactUpdateRequest {

    public final String phoneNumber;
    public final String emergencyContact;
    public final String emergencyContactPhone;

    public ContactUpdateRequest(String phoneNumber, String emergencyContact, String emergencyContactPhone) {
        this.phoneNumber = phoneNumber;
        this.emergencyContact = emergencyContact;
        this.emergencyContactPhone = emergencyContactPhone;
    }

}
