/*
 * Carries a club member's identity and contact details between components as a Parcel.
 * writeToParcel writes the five strings in field order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.ixbeto.teamstuff.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of the club, as the server sends it on rosters, memberships, messages and duties. The
 * parcel order in writeToParcel must match Member(Parcel).
 */
public final class Member implements Parcelable {

    public String id;

    public String email;

    public String nickname;

    public String phoneNumber;

    public String profilePhotoSmallUrl;

    @Override
    public int describeContents() {
        // Zero, since the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(id);
        dest.writeString(email);
        dest.writeString(nickname);
        dest.writeString(phoneNumber);
        dest.writeString(profilePhotoSmallUrl);
    }

    public static final Parcelable.Creator<Member> CREATOR =
        new Parcelable.Creator<Member>() {

            public Member createFromParcel(final Parcel source) {
                return new Member(source);
            }

            public Member[] newArray(final int size) {
                return new Member[size];
            }
        };

    public Member() {
    }

    /**
     * Reads by position only: a field inserted into writeToParcel without the same read here
     * shifts every later value, so that, for example, nickname would land in email.
     */
    public Member(final Parcel in) {
        id = in.readString();
        email = in.readString();
        nickname = in.readString();
        phoneNumber = in.readString();
        profilePhotoSmallUrl = in.readString();
    }

    @Override
    public String toString() {
        // Shows only id and nickname, leaving email, phone number and photo address out of any log
        // line built from it.
        return "Member{" +
                "id='" + id + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
