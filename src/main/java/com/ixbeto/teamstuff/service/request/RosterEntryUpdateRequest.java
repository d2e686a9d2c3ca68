/*
 * Builds an update request from a RosterEntry by copying its id, member id, event id and status,
 * and stamping the platform as "android".
 */
package com.ixbeto.teamstuff.service.request;

import com.ixbeto.teamstuff.model.RosterEntry;

import org.codehaus.jackson.map.annotate.JsonSerialize;

public final class RosterEntryUpdateRequest {

    public final String id;
    public final String memberId;
    public final String eventId;

    /**
     * ALWAYS inclusion makes Jackson write status even when it is null, so a cleared status is
     * sent as an explicit null rather than omitted.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.ALWAYS)
    public final String status;

    public final String setOnPlatform;

    /**
     * The entry must be non-null, because each field is read from it directly.
     */
    public RosterEntryUpdateRequest(final RosterEntry rosterEntry) {
        this.setOnPlatform = "android";
        this.id = rosterEntry.id;
        this.memberId = rosterEntry.memberId;
        this.eventId = rosterEntry.eventId;
        this.status = rosterEntry.status;
    }

    @Override
    public String toString() {
        return "RosterEntryUpdateRequest{" +
                "id='" + id + '\'' +
                ", memberId='" + memberId + '\'' +
                ", eventId='" + eventId + '\'' +
                ", status='" + status + '\'' +
                ", setOnPlatform='" + setOnPlatform + '\'' +
                '}';
    }

}
