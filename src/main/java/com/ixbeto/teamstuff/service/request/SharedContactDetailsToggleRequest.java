/*
 * Carries one flag for whether the member's contact details are shared.
 */
package com.ixbeto.teamstuff.service.request;

public class SharedContactDetailsToggleRequest {

    public final boolean sharedContactDetails;

    public SharedContactDetailsToggleRequest(boolean sharedContactDetails) {
        this.sharedContactDetails = sharedContactDetails;
    }

}
