/*
 * Response carrying a list of teams plus the inherited errors.
 */
package com.ixbeto.teamstuff.service.response;

import com.ixbeto.teamstuff.model.Team;

import java.util.List;

public final class TeamsResponse extends BaseResponse {

    public List<Team> teams;

}
