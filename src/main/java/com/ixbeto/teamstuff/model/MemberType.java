/*
 * Plain record of a member's role on a team: type, player number, active flag and timestamps.
 */
package com.ixbeto.teamstuff.model;

import java.util.Date;

public class MemberType {

    public String id;

    public String guid;

    public String teamId;

    public String memberId;

    public String memberType;

    public String playerNumber;

    public Date createdAt;

    public Date updatedAt;

    public boolean active;

}
