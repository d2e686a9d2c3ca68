package com.ixbeto.teamstuff.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Event whose type is GAME. It adds no fields, so its parcel layout is exactly Event's.
 */
public final class Game extends Event {

    @Override
    public int getEventType() {
        return GAME;
    }

    /**
     * Rebuilds a parcel as a Game, so the runtime type survives the round trip.
     */
    public static final Parcelable.Creator<Game> CREATOR =
        new Parcelable.Creator<Game>() {

            public Game createFromParcel(final Parcel source) {
                return new Game(source);
            }

            public Game[] newArray(final int size) {
                return new Game[size];
            }
        };

    public Game() {
        super();
    }

    public Game(final Parcel in) {
        super(in);
    }
}
