/*
 * A chat message posted by a member to a team, passed through a Parcel with its nullable read flag
 * and unread count stored as -1 when null. getKey identifies a message by team, sender and
 * creation time. TeamMessageComparator orders messages newest first.
 */
package com.ixbeto.teamstuff.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public final class TeamMessage implements Parcelable {
	public static final Parcelable.Creator<TeamMessage> CREATOR = new TeamMessageCreator();
	public String memberId;
	public String teamId;
	public String guid;
	public String text;
	public Date createdAt;
	public Member member;
	public String id;
	public Boolean read;
	public Integer unreadCount;

	public TeamMessage() {
	}

	public TeamMessage(Parcel source) {
		id = source.readString();
		guid = source.readString();
		teamId = source.readString();
		memberId = source.readString();
		text = source.readString();
		createdAt = (Date) source.readSerializable();
		member = source.readParcelable(Member.class.getClassLoader());
		byte readByte = source.readByte();
		// -1 maps back to null, any positive byte to true and 0 to false.
		read = readByte == -1 ? null : readByte > 0;
		unreadCount = source.readInt();
		// The -1 written for a null count becomes null again; other values keep their number.
		unreadCount = unreadCount == -1 ? null : unreadCount;
	}

	public String getKey() {
		// Example: team "t", member "m" and createdAt at 1000 ms give "t|m|1000"; a null time
		// prints "null".
		return String.format(Locale.getDefault(), "%s|%s|%d", teamId, memberId, createdAt == null ? null : createdAt.getTime());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(guid);
		dest.writeString(teamId);
		dest.writeString(memberId);
		dest.writeString(text);
		dest.writeSerializable(createdAt);
		dest.writeParcelable(member, 0);
		dest.writeByte((byte) (read == null ? -1 : read ? 1 : 0));
		dest.writeInt(unreadCount  == null ? -1 : unreadCount);
	}

	public static class TeamMessageComparator implements Comparator<TeamMessage> {
		@Override
		public int compare(TeamMessage lhs, TeamMessage rhs) {
			// Negated so the later createdAt sorts first; a null message or null date on either
			// side compares as equal.
			return lhs != null && lhs.createdAt != null && rhs != null && rhs.createdAt != null ?
					lhs.createdAt.compareTo(rhs.createdAt) * -1 :
					0;
		}
	}
}
