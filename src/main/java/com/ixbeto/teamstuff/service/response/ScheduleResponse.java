/*
 * Response bundling games and trainings together with members and teams in string-keyed maps and
 * the member types, plus the inherited errors.
 */
package com.ixbeto.teamstuff.service.response;

import com.ixbeto.teamstuff.model.Game;
import com.ixbeto.teamstuff.model.Member;
import com.ixbeto.teamstuff.model.MemberType;
import com.ixbeto.teamstuff.model.Team;
import com.ixbeto.teamstuff.model.Training;

import java.util.List;
import java.util.Map;

public final class ScheduleResponse extends BaseResponse {

    public List<Game> games;
    public List<Training> trainings;
    public Map<String, Member> members;
    public Map<String, Team> teams;
    public List<MemberType> memberTypes;

}
