/*
 * Holds one member's attendance answer for one event and passes it between Android components by
 * writing its fields to a Parcel and reading them back in the same order. The status string is
 * mapped to an int code by getAttendanceStatus, which toggleAttendance and getPeopleInvolved build
 * on. getPeopleInvolved turns a list of entries into a localized sentence of nicknames, putting
 * the current member in as "you" or "me". compareTo orders entries by memberId.
 */
package com.ixbeto.teamstuff.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff4clubs.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class RosterEntry implements Parcelable, Comparable<RosterEntry> {
	/**
	 * Int codes returned by getAttendanceStatus; NO_RESPONSE covers a null status and any string
	 * other than the three below.
	 */
	public static final int ATTENDING = 1;
	public static final int NOT_ATTENDING = 0;
	public static final int ROSTERED_OFF = 2;
	public static final int NO_RESPONSE = -1;
	/**
	 * The raw values kept in status; getAttendanceStatus and toggleAttendance compare against
	 * these.
	 */
	public static final String ATTENDANCE_ATTENDING = "attending";
	public static final String ATTENDANCE_NOT_ATTENDING = "not_attending";
	public static final String ATTENDANCE_ROSTERED_OFF = "rostered_off";
	public static final Parcelable.Creator<RosterEntry> CREATOR = new RosterEntryCreator();
	public String eventId;
	public Date createdAt;
	public Date updatedAt;
	public String status;
	public Member member;
	public String memberId;
	public String id;

	public RosterEntry() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes; changing one order without the other shifts
	 * every later field.
	 */
	public RosterEntry(Parcel source) {
		id = source.readString();
		status = source.readString();
		eventId = source.readString();
		memberId = source.readString();
		member = source.readParcelable(Member.class.getClassLoader());
		createdAt = (Date) source.readSerializable();
		updatedAt = (Date) source.readSerializable();
	}

	/**
	 * Calls equals on the constants, so a null status gives NO_RESPONSE rather than an exception.
	 */
	public int getAttendanceStatus() {
		return ATTENDANCE_ATTENDING.equals(status) ? ATTENDING :
				ATTENDANCE_NOT_ATTENDING.equals(status) ? NOT_ATTENDING :
						ATTENDANCE_ROSTERED_OFF.equals(status) ? ROSTERED_OFF :
								NO_RESPONSE;
	}

	/**
	 * Attending becomes not attending; every other state, including rostered off and null, becomes
	 * attending.
	 */
	public void toggleAttendance() {
		if (ATTENDANCE_ATTENDING.equals(status)) {
			status = ATTENDANCE_NOT_ATTENDING;
		} else if (ATTENDANCE_NOT_ATTENDING.equals(status)) {
			status = ATTENDANCE_ATTENDING;
		} else {
			status = ATTENDANCE_ATTENDING;
		}
	}

	/**
	 * Example: eventId "e1" and memberId "m2" give "e1|m2"; a null part prints as "null".
	 */
	public String getKey() {
		return String.format("%s|%s", eventId, memberId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(status);
		dest.writeString(eventId);
		dest.writeString(memberId);
		dest.writeParcelable(member, 0);
		dest.writeSerializable(createdAt);
		dest.writeSerializable(updatedAt);
	}

	/**
	 * With includeYou false every entry is listed; with it true only entries whose status is not
	 * ATTENDING are. The current member is held apart and added as "you" first or "me" last. Other
	 * listed entries need a non-null member. Returns null when nobody is listed, or when only the
	 * current member is and includeYou is false.
	 */
	public static String getPeopleInvolved(Context context, List<RosterEntry> rosterEntries, String currentMemberId, boolean includeYou) {
		LanguageManager lm = LanguageManager.getInstance(context);
		List<String> names = new ArrayList<>(rosterEntries.size());
		boolean includesCurrentMember = false;

		for (RosterEntry rosterEntry : rosterEntries) {
			if (!includeYou || rosterEntry.getAttendanceStatus() != ATTENDING) {
				if (TextUtils.equals(rosterEntry.memberId, currentMemberId)) {
					includesCurrentMember = true;
				} else {
					names.add(rosterEntry.member.nickname);
				}
			}
		}

		String text;
		if (names.isEmpty() && includesCurrentMember) {
			if (includeYou) {
				text = String.format("%s %s %s",
						lm.getString(R.string.countdown_personalized_text_multiple_1),
						lm.getString(R.string.you),
						lm.getString(R.string.countdown_personalized_text_multiple_2));
			} else {
				text = null;
			}
		} else if (names.isEmpty()) {
			text = null;
		} else {
			if (includesCurrentMember) {
				if (includeYou) {
					// Example: names [Ann, Bob] plus the current member give [you, Ann, Bob] with
					// includeYou, or [Ann, Bob, me] without.
					names.add(0, lm.getString(R.string.you));
				} else {
					names.add(lm.getString(R.string.me));
				}
			}

			if (names.size() == 1) {
				if (includeYou) {
					text = String.format("%s %s %s",
							lm.getString(R.string.countdown_personalized_text_1),
							names.get(0),
							lm.getString(R.string.countdown_personalized_text_2));
				} else {
					text = names.get(0);
				}
			} else {
				// The last name is taken off so the rest join with ", " and it follows " & ":
				// [you, Ann, Bob] gives "you, Ann & Bob".
				String lastName = names.remove(names.size() - 1);
				text = TextUtils.join(", ", names.toArray(new String[names.size()])) + " & " + lastName;

				if (includeYou) {
					text = String.format("%s %s %s",
							lm.getString(R.string.countdown_personalized_text_multiple_1),
							text,
							lm.getString(R.string.countdown_personalized_text_multiple_2));
				}
			}
		}

		return text;
	}

	@Override
	public int compareTo(RosterEntry other) {
		// Orders by memberId, entries without one first and equal to each other. Returns -1 when
		// other is null.
		if (other != null && (memberId == null || other.memberId == null)) {
			// Example: this memberId null and other "m1" gives 0 - 1 = -1; both null gives 0.
			return (memberId == null ? 0 : 1) - (other.memberId == null ? 0 : 1);
		}
		if (memberId != null && other != null && other.memberId != null) {
			return memberId.compareTo(other.memberId);
		} else {
			// Reached only when other is null.
			return -1;
		}
	}

	@Override
	public String toString() {
		return "RosterEntry{" +
				"id='" + id + '\'' +
				", status='" + status + '\'' +
				", eventId='" + eventId + '\'' +
				", memberId='" + memberId + '\'' +
				", member=" + member +
				", createdAt=" + createdAt +
				", updatedAt=" + updatedAt +
				'}';
	}
}
