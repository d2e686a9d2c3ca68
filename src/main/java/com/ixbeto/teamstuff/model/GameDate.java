/*
 * Event subclass marked as GAME_DATE. All data and parcel handling come from Event, and CREATOR
 * rebuilds instances through Event(Parcel), so the field order lives there. showScores is false
 * for these, since the type isn't GAME.
 */
package com.ixbeto.teamstuff.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class GameDate extends Event implements Comparable<Event> {

    @Override
    public int getEventType() {
        return GAME_DATE;
    }

    public static final Parcelable.Creator<GameDate> CREATOR =
        new Parcelable.Creator<GameDate>() {

            public GameDate createFromParcel(final Parcel source) {
                return new GameDate(source);
            }

            public GameDate[] newArray(final int size) {
                return new GameDate[size];
            }
        };

    public GameDate() {
        super();
    }

    public GameDate(final Parcel in) {
        super(in);
    }
}
