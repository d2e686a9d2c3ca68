/*
 * Carries the name of a season between components as a Parcel. The one string that writeToParcel
 * writes is read back by the Parcel constructor that CREATOR calls.
 */
package com.ixbeto.teamstuff.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The season an event belongs to; its name is the event description.
 */
public final class Season implements Parcelable {

    public String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(name);
    }

    public static final Parcelable.Creator<Season> CREATOR =
        new Parcelable.Creator<Season>() {

            public Season createFromParcel(final Parcel source) {
                return new Season(source);
            }

            public Season[] newArray(final int size) {
                return new Season[size];
            }
        };

    public Season() {
    }

    public Season(final Parcel in) {
        // A null name comes back as null, since Parcel's writeString and readString carry null
        // through.
        name = in.readString();
    }
}
