/*
 * Common view over a team's memberships and pending invitations, so one list can show both through
 * the same getters. The MEMBER_TYPE strings are the memberType values subclasses compare against.
 * compareTo sorts by nickname with String ordering, putting a null nickname on this side first.
 */
package com.ixbeto.teamstuff.model;

public abstract class TeamMember implements Comparable {
	public static final String MEMBER_TYPE_PLAYER = "player";
	public static final String MEMBER_TYPE_PARENT = "parent";
	public static final String MEMBER_TYPE_MANAGER = "manager";
	public static final String MEMBER_TYPE_COACH = "coach";

	public abstract String getId();

	public abstract String getMemberId();

	public abstract String getPlayerNumber();

	public abstract String getNickname();

	public abstract String getSmallPhotoUrl();

	public abstract String getMemberType();

	public abstract boolean isActive();

	public abstract String getPlayerNumberAndPosition();

	public abstract int getMemberTypeResource();

	public abstract String getPhoneNumber();

	public abstract String getEmail();

	/**
	 * Raw Comparable entry point; it casts, so comparing with anything that is not a TeamMember
	 * throws ClassCastException.
	 */
	@Override
	public int compareTo(Object another) {
		return compareTo((TeamMember) another);
	}

	/**
	 * A null nickname here gives -1; otherwise a null other or null other nickname gives 1.
	 * Example: two members with null nicknames each return -1 against the other.
	 */
	public int compareTo(TeamMember other) {
		if (getNickname() != null && other != null && other.getNickname() != null) {
			return getNickname().compareTo(other.getNickname());
		} else {
			return getNickname() == null ? -1 : 1;
		}
	}
}
