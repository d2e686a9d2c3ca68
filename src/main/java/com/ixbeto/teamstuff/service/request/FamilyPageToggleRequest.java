/*
 * Carries one flag saying whether the family page should be enabled.
 */
package com.ixbeto.teamstuff.service.request;

public class FamilyPageToggleRequest {

    public final boolean familyPageEnabled;

    public FamilyPageToggleRequest(boolean familyPageEnabled) {
        this.familyPageEnabled = familyPageEnabled;
    }

}
