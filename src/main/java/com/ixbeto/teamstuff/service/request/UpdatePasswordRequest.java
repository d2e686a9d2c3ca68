/*
 * Holds the current and the new password for a change.
 */
package com.ixbeto.teamstuff.service.request;

public class UpdatePasswordRequest {

    public final String newPassword;
    public final String password;

    /**
     * The current password comes first, then the new one, the reverse of the field order.
     */
    public UpdatePasswordRequest(final String password, final String newPassword) {
        this.newPassword = newPassword;
        this.password = password;
    }

}
