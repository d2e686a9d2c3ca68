/*
 * Collects alert lists by kind from a response and reports whether any kind has something to show;
 * hasAlerts is true as soon as one of the five checks is.
 */
package com.ixbeto.teamstuff.service.response;

import com.ixbeto.teamstuff.model.ClubMessage;
import com.ixbeto.teamstuff.model.Game;
import com.ixbeto.teamstuff.model.PropagandaAlert;
import com.ixbeto.teamstuff.model.Team;
import com.ixbeto.teamstuff.model.TeamInvitation;

import java.util.List;

public class AlertsResponse extends BaseResponse {

    public List<ClubMessage> clubAlerts;
    public List<Game> gameAlerts;
    public List<Team> teamAlerts;
    public List<TeamInvitation> pendingInviteAlerts;
    public List<PropagandaAlert> propagandaAlerts;

    public boolean hasAlerts() {
        return hasClubAlerts() || hasGameAlerts() || hasTeamMessageAlerts() || hasTeamInviteAlerts() || hasPropagandaAlerts();
    }

    /**
     * A null list and an empty list both count as no alerts, here and in the other list checks.
     */
    public boolean hasClubAlerts() {
        return clubAlerts != null && !clubAlerts.isEmpty();
    }

    public boolean hasGameAlerts() {
        return gameAlerts != null && !gameAlerts.isEmpty();
    }

    /**
     * Unlike the other checks, a team counts only when its alerts contain "messages", so a
     * non-empty teamAlerts list with no such entry yields false.
     */
    public boolean hasTeamMessageAlerts() {
        if (teamAlerts != null) {
            for (final Team teamAlert : teamAlerts) {
                if (teamAlert.alerts.contains("messages")) return true;
            }
        }
        return false;
    }

    public boolean hasTeamInviteAlerts() {
        return pendingInviteAlerts != null && !pendingInviteAlerts.isEmpty();
    }

    public boolean hasPropagandaAlerts() {
        return propagandaAlerts != null && !propagandaAlerts.isEmpty();
    }

}
