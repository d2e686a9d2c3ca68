package com.ixbeto.teamstuff.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Event whose type is TRAINING. It adds no fields, so its parcel layout is exactly Event's.
 */
public final class Training extends Event {

    @Override
    public int getEventType() {
        return TRAINING;
    }

    /**
     * Rebuilds a parcel as a Training, so the runtime type survives the round trip.
     */
    public static final Parcelable.Creator<Training> CREATOR =
        new Parcelable.Creator<Training>() {

            public Training createFromParcel(final Parcel source) {
                return new Training(source);
            }

            public Training[] newArray(final int size) {
                return new Training[size];
            }
        };

    public Training() {
        super();
    }

    public Training(final Parcel in) {
        super(in);
    }
}
