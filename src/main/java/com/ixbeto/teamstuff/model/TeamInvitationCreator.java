/*
 * Rebuilds TeamInvitation objects from a Parcel through its reading constructor and sizes typed
 * arrays for unmarshalling.
 */
package com.ixbeto.teamstuff.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TeamInvitationCreator implements Parcelable.Creator<TeamInvitation> {
	@Override
	public TeamInvitation createFromParcel(Parcel source) {
		return new TeamInvitation(source);
	}

	@Override
	public TeamInvitation[] newArray(int size) {
		return new TeamInvitation[size];
	}
}
