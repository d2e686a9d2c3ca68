/*
 * Club message with audience flags, expiry and read state, plus a string key and a newest-first
 * ordering.
 */
package com.ixbeto.teamstuff.model;

import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public final class ClubMessage {

    public String guid;

    public String id;

    public String clubId;

    public String text;

    public String icon;

    public String clubName;

    public Boolean sendToEveryone;

    public Boolean sendToCoaches;

    public Boolean sendToManagers;

    public Boolean sendToPlayers;

    public Date expiresAt;

    public Date createdAt;

    public Boolean read;

    /**
     * Joins id, clubId and createdAt in milliseconds with '|', e.g. id "7", club "3", 1000 ms
     * gives "7|3|1000"; a null createdAt prints as "null".
     */
    public String getKey() {
        return String.format(
                Locale.getDefault(),
                "%s|%s|%d",
                id,
                clubId,
                createdAt == null ? null : createdAt.getTime());
    }

    public static class ClubMessageComparator implements Comparator<ClubMessage> {

        /**
         * Orders the newest createdAt first by negating Date.compareTo; if either message or its
         * date is null, the pair compares equal.
         */
        @Override
        public int compare(final ClubMessage clubMessage1, final ClubMessage clubMessage2) {
            final int multiplier = 1;
            if (clubMessage1 != null && clubMessage1.createdAt != null&&
                clubMessage2 != null && clubMessage2.createdAt != null) {
                return clubMessage1.createdAt.compareTo(clubMessage2.createdAt) * multiplier * -1;
            } else {
                return 0;
            }
        }
    }
}
