/*
 * An invitation to join a team, shown next to real memberships through the TeamMember getters.
 * With no member behind it, the member id, number, photo, phone and position getters return null
 * and isActive is false. Fields go through a Parcel in a fixed order, each boolean as one byte.
 * getNickname falls back from child name to name to email, and getAcceptRequest copies the fields
 * needed to accept into a new invitation.
 */
package com.ixbeto.teamstuff.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixbeto.teamstuff4clubs.R;

import java.util.ArrayList;
import java.util.List;

public class TeamInvitation extends TeamMember implements Parcelable {
	public static final Parcelable.Creator<TeamInvitation> CREATOR = new TeamInvitationCreator();
	public boolean bounced;
	public boolean accepted;
	public List<String> childNames;
	public String acceptedById;
	public String childName;
	public String inviterId;
	public String memberType;
	public String email;
	public String name;
	public String guid;
	public String id;
	public Team team;

	public TeamInvitation() {
	}

	/**
	 * childNames must exist before readStringList fills it; all reads follow the order used in
	 * writeToParcel.
	 */
	public TeamInvitation(Parcel source) {
		childNames = new ArrayList<>();

		id = source.readString();
		// Any byte above zero is true, matching the 1 or 0 that writeToParcel writes.
		accepted = source.readByte() > 0;
		acceptedById = source.readString();
		bounced = source.readByte() > 0;
		childName = source.readString();
		source.readStringList(childNames);
		email = source.readString();
		inviterId = source.readString();
		memberType = source.readString();
		name = source.readString();
		team = source.readParcelable(Team.class.getClassLoader());
		guid = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeByte((byte) (accepted ? 1 : 0));
		dest.writeString(acceptedById);
		dest.writeByte((byte) (bounced ? 1 : 0));
		dest.writeString(childName);
		dest.writeStringList(childNames);
		dest.writeString(email);
		dest.writeString(inviterId);
		dest.writeString(memberType);
		dest.writeString(name);
		dest.writeParcelable(team, 0);
		dest.writeString(guid);
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getMemberId() {
		return null;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public String getPlayerNumber() {
		return null;
	}

	@Override
	public String getNickname() {
		// Example: childName empty and name "Sam" gives "Sam"; with both empty the email is
		// returned, which may itself be null.
		String result = TextUtils.isEmpty(childName) ? name : childName;
		return TextUtils.isEmpty(result) ? email : result;
	}

	@Override
	public String getSmallPhotoUrl() {
		return null;
	}

	@Override
	public String getMemberType() {
		return memberType;
	}

	@Override
	public String getPlayerNumberAndPosition() {
		return null;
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

	@Override
	public String getPhoneNumber() {
		return null;
	}

	@Override
	public String getEmail() {
		return email;
	}

	/**
	 * Parent invitations carry the given child name, others keep this invitation's name; team,
	 * inviter, acceptance flags and childNames are left unset on the result.
	 */
	public TeamInvitation getAcceptRequest(String childName) {
		TeamInvitation result = new TeamInvitation();
		result.id = id;
		result.guid = guid;
		result.memberType = memberType;
		result.email = email;

		if (MEMBER_TYPE_PARENT.equals(memberType)) {
			result.childName = childName;
		} else {
			result.name = name;
		}

		return result;
	}
}
