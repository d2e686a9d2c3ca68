/*
 * Rebuilds RosterEntry objects from a Parcel through its reading constructor and sizes typed
 * arrays for unmarshalling.
 */
package com.ixbeto.teamstuff.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RosterEntryCreator implements Parcelable.Creator<RosterEntry> {
	@Override
	public RosterEntry createFromParcel(Parcel source) {
		return new RosterEntry(source);
	}

	@Override
	public RosterEntry[] newArray(int size) {
		return new RosterEntry[size];
	}
}
