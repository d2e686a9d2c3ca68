/*
 * Holds a device registration id; the field stays mutable after construction.
 */
package com.ixbeto.teamstuff.service.request;

public class GCMRequest {

    public String registrationId;

    public GCMRequest(final String registrationId) {
        this.registrationId = registrationId;

    }
}
