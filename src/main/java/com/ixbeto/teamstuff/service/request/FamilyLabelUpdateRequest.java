/*
 * Carries the new label text for the family page as a request.
 */
package com.ixbeto.teamstuff.service.request;

public class FamilyLabelUpdateRequest {

    public final String familyPageLabel;

    public FamilyLabelUpdateRequest(String familyPageLabel) {
        this.familyPageLabel = familyPageLabel;
    }

}
