/*
 * Copies id and status from fetched roster entries onto the existing entries with the same
 * memberId. Both lists are sorted, and each search resumes at the last matched position, so
 * matching is a single forward pass.
 */
package com.ixbeto.teamstuff.util;

import android.text.TextUtils;

import com.ixbeto.teamstuff.model.RosterEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RosterMerger {

    public static void mergeRosterEntries(List<RosterEntry> responses, List<RosterEntry> current,
                                          boolean responsesAreSorted) {

        // Sorting a copy keeps the order of current intact, but the copy holds the same entry
        // objects, so updates land in current's entries. The responses list itself is sorted in
        // place.
        ArrayList<RosterEntry> currentClone = new ArrayList<>(current);
        Collections.sort(currentClone);
        Collections.sort(responses);

        int maxCount = currentClone.size(), currentIndex = 0;

        for (RosterEntry response : responses) {
            int i;
            // The search starts at the last match, so an entry sorted before it is never matched.
            // Two responses with the same memberId both update that same entry.
            for (i = currentIndex; i < maxCount; i++) {

                RosterEntry original = currentClone.get(i);
                if (TextUtils.equals(response.memberId, original.memberId)) {
                    original.id = response.id;
                    original.status = response.status;
                    currentIndex = i;
                    break;
                }
            }
            // Only a match moves the resume index; an absent memberId leaves it in place.
            if (!responsesAreSorted && i < maxCount) {
                currentIndex = i;
            }
        }
    }
}
