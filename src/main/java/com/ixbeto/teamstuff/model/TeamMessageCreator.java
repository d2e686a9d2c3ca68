/*
 * Rebuilds TeamMessage objects from a Parcel through its reading constructor and sizes typed
 * arrays for unmarshalling.
 */
package com.ixbeto.teamstuff.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TeamMessageCreator implements Parcelable.Creator<TeamMessage> {
	@Override
	public TeamMessage createFromParcel(Parcel source) {
		return new TeamMessage(source);
	}

	@Override
	public TeamMessage[] newArray(int size) {
		return new TeamMessage[size];
	}
}
