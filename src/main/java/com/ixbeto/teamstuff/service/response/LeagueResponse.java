/*
 * Response carrying a league's id and name plus the inherited errors.
 */
package com.ixbeto.teamstuff.service.response;

public final class LeagueResponse extends BaseResponse {
    public String id;
    public String name;
}
