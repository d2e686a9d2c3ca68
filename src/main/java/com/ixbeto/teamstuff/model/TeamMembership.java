/*
 * A confirmed member of a team, linking a member and, for parents, a child to the team with a
 * type, player number and position. Most TeamMember getters read the nested member, falling back
 * to the stored player or parent nickname when no member is attached. Fields pass through a Parcel
 * in one fixed order shared by the reading constructor and writeToParcel.
 */
package com.ixbeto.teamstuff.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixbeto.teamstuff4clubs.R;

import java.util.ArrayList;
import java.util.List;

public final class TeamMembership extends TeamMember implements Parcelable {
	public static final Parcelable.Creator<TeamMembership> CREATOR = new TeamMembershipCreator();
	public String position;
	public String playerNumber;
	public String playerNickname;
	public String parentNickname;
	public String inviterId;
	public String memberType;
	public String memberId;
	public Member member;
	public Member child;
	public String guid;
	public String id;
	public Team team;

	public TeamMembership() {
	}

	/**
	 * Order must match writeToParcel field for field, including the three nested parcelables.
	 */
	public TeamMembership(Parcel source) {
		id = source.readString();
		memberType = source.readString();
		member = source.readParcelable(Member.class.getClassLoader());
		child = source.readParcelable(Member.class.getClassLoader());
		team = source.readParcelable(Team.class.getClassLoader());
		memberId = source.readString();
		playerNumber = source.readString();
		position = source.readString();
		inviterId = source.readString();
		guid = source.readString();
		playerNickname = source.readString();
		parentNickname = source.readString();
	}

	@Override
	public int getMemberTypeResource() {
		// A null or unknown memberType gives -1, which is not a string resource id.
		return MEMBER_TYPE_PLAYER.equals(memberType) ? R.string.player :
				MEMBER_TYPE_PARENT.equals(memberType) ? R.string.parent :
						MEMBER_TYPE_MANAGER.equals(memberType) ? R.string.manager :
								MEMBER_TYPE_COACH.equals(memberType) ? R.string.coach :
										-1;
	}

	/**
	 * Example: number "7" and position "Forward" give "#7, Forward"; only a position gives
	 * "Forward"; neither gives an empty string.
	 */
	@Override
	public String getPlayerNumberAndPosition() {
		List<String> result = new ArrayList<>(2);
		if (!TextUtils.isEmpty(playerNumber)) {
			result.add("#" + playerNumber);
		}
		if (!TextUtils.isEmpty(position)) {
			result.add(position);
		}

		return TextUtils.join(", ", result);
	}

	public boolean isPlayer() {
		return MEMBER_TYPE_PLAYER.equals(memberType);
	}

	/**
	 * False for player, parent and a null type.
	 */
	public boolean isCoachOrManager() {
		return MEMBER_TYPE_COACH.equals(memberType) || MEMBER_TYPE_MANAGER.equals(memberType);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(memberType);
		dest.writeParcelable(member, 0);
		dest.writeParcelable(child, 0);
		dest.writeParcelable(team, 0);
		dest.writeString(memberId);
		dest.writeString(playerNumber);
		dest.writeString(position);
		dest.writeString(inviterId);
		dest.writeString(guid);
		dest.writeString(playerNickname);
		dest.writeString(parentNickname);
	}

	@Override
	public String toString() {
		return "TeamMembership{" +
				"id='" + id + '\'' +
				", memberType='" + memberType + '\'' +
				", member=" + member +
				", child=" + child +
				", team=" + team +
				", memberId='" + memberId + '\'' +
				", playerNumber='" + playerNumber + '\'' +
				", position='" + position + '\'' +
				", inviterId='" + inviterId + '\'' +
				", guid='" + guid + '\'' +
				", playerNickname='" + playerNickname + '\'' +
				", parentNickname='" + parentNickname + '\'' +
				'}';
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getMemberId() {
		// Taken from the nested member, not from the memberId field; null when no member is
		// attached.
		return member == null ? null : member.id;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public String getPlayerNumber() {
		return playerNumber;
	}

	@Override
	public String getNickname() {
		// With a member, its nickname; without one, playerNickname unless empty, then
		// parentNickname.
		return member == null ?
				TextUtils.isEmpty(playerNickname) ? parentNickname : playerNickname :
				member.nickname;
	}

	@Override
	public String getSmallPhotoUrl() {
		return member == null ? null : member.profilePhotoSmallUrl;
	}

	@Override
	public String getMemberType() {
		return memberType;
	}

	/**
	 * These two read member directly, so member must be set before calling them, unlike
	 * getNickname and getSmallPhotoUrl.
	 */
	@Override
	public String getPhoneNumber() {
		return member.phoneNumber;
	}

	@Override
	public String getEmail() {
		return member.email;
	}
}
