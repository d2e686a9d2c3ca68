package com.ixbeto.teamstuff.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The sport a club plays. The app reads none of its values, so it carries no fields; the server's
 * fields are skipped when it is read, and its parcel is empty.
 */
public final class Sport implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }

    public static final Parcelable.Creator<Sport> CREATOR =
        new Parcelable.Creator<Sport>() {

            public Sport createFromParcel(final Parcel source) {
                return new Sport(source);
            }

            public Sport[] newArray(final int size) {
                return new Sport[size];
            }
        };

    public Sport() {
    }

    public Sport(final Parcel in) {
    }
}
