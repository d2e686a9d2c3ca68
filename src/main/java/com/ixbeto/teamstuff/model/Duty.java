/*
 * A duty assigned to a member for a game, with an optional embedded Member, that can travel
 * through an Android Parcel. Duty(Parcel) reads gameId, memberId, name and member in exactly the
 * order writeToParcel writes them. Event parcels its duties list through CREATOR.
 */
package com.ixbeto.teamstuff.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Duty implements Parcelable {

    public String gameId;

    public String memberId;

    public String name;

    public Member member;

    public Duty(Parcel in) {
        gameId = in.readString();
        memberId = in.readString();
        name = in.readString();
        member = in.readParcelable(Member.class.getClassLoader());
    }

    public Duty() {
    }

    @Override
    public String toString() {
        // Includes the member's own toString output, or "null" when no member is set.
        return "Duty{" +
                "gameId='" + gameId + '\'' +
                ", memberId='" + memberId + '\'' +
                ", name='" + name + '\'' +
                ", member=" + member +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(gameId);
        dest.writeString(memberId);
        dest.writeString(name);
        dest.writeParcelable(member, 0);
    }

    public static final Parcelable.Creator<Duty> CREATOR =
            new Parcelable.Creator<Duty>() {

                public Duty createFromParcel(final Parcel source) {
                    return new Duty(source);
                }

                public Duty[] newArray(final int size) {
                    return new Duty[size];
                }
            };
}
