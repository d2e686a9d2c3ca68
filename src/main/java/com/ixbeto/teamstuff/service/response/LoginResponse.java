/*
 * Holds the account data returned by the service, where the email list can also hold the codes
 * "taken_email" or "invalid_email".
 */
package com.ixbeto.teamstuff.service.response;

import java.util.List;

public final class LoginResponse extends BaseResponse {

    private static final String TAKEN_EMAIL = "taken_email";
    private static final String INVALID_EMAIL = "invalid_email";

    public String id;
    public String name;
    public String nickname;
    public List<String> email;
    public String apiKey;
    public String profilePhotoSmallUrl;
    public boolean registered;

    /**
     * Returns the first entry, or null when the list is null or empty; if that entry is an error
     * code, the code itself is returned.
     */
    public String getEmail() {
        if (email != null && !email.isEmpty()) return email.get(0);
        return null;
    }

    public boolean isEmailAddressTaken() {
        return email != null && email.contains(TAKEN_EMAIL);
    }

    public boolean isEmailAddressInvalid() {
        return email != null && email.contains(INVALID_EMAIL);
    }

}
