/*
 * Response with members and teams in string-keyed maps and the list of member types, alongside the
 * inherited errors.
 */
package com.ixbeto.teamstuff.service.response;

import com.ixbeto.teamstuff.model.Member;
import com.ixbeto.teamstuff.model.MemberType;
import com.ixbeto.teamstuff.model.Team;

import java.util.List;
import java.util.Map;

public class ProfilesResponse extends BaseResponse {

    public Map<String, Member> members;
    public Map<String, Team> teams;
    public List<MemberType> memberTypes;

}
