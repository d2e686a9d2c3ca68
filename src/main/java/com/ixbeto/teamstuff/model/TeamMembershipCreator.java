/*
 * Rebuilds TeamMembership objects from a Parcel through its reading constructor and sizes typed
 * arrays for unmarshalling.
 */
package com.ixbeto.teamstuff.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TeamMembershipCreator implements Parcelable.Creator<TeamMembership> {
	@Override
	public TeamMembership createFromParcel(Parcel source) {
		return new TeamMembership(source);
	}

	@Override
	public TeamMembership[] newArray(int size) {
		return new TeamMembership[size];
	}
}
