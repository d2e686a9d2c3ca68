/*
 * Describes a sponsor block: its position, names, the text shown above and below, and its
 * sponsors.
 */
package com.ixbeto.teamstuff.service.response;

import com.ixbeto.teamstuff.model.Sponsor;

import java.util.List;

public final class ClubSponsorsResponse {

    public String position;
    public String name;
    public String displayName;
    public String textAbove;
    public String textBelow;
    public List<Sponsor> sponsors;

}
