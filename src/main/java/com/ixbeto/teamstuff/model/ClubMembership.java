/*
 * Links a member to a club with a type string such as "manager", an active flag and an optional
 * embedded Member, and moves it through an Android Parcel. writeToParcel and
 * ClubMembership(Parcel) must list fields in the same order. Club reads these through CREATOR when
 * it rebuilds its membership list.
 */
package com.ixbeto.teamstuff.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ClubMembership implements Parcelable {

    public String id;

    public String clubId;

    public String memberId;

    public boolean active;

    public String memberType;

    public String personalMessage;

    public Member member;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(id);
        dest.writeString(clubId);
        dest.writeString(memberId);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(memberType);
        dest.writeString(personalMessage);
        // A null member is written as null and read back as null, so memberships without an
        // embedded Member survive parceling.
        dest.writeParcelable(member, 0);
    }

    public static final Parcelable.Creator<ClubMembership> CREATOR =
        new Parcelable.Creator<ClubMembership>() {

            public ClubMembership createFromParcel(final Parcel source) {
                return new ClubMembership(source);
            }

            public ClubMembership[] newArray(final int size) {
                return new ClubMembership[size];
            }
        };

    public ClubMembership() {
    }

    public ClubMembership(final Parcel in) {
        id = in.readString();
        clubId = in.readString();
        memberId = in.readString();
        active = in.readByte() > 0;
        memberType = in.readString();
        personalMessage = in.readString();
        member = in.readParcelable(Member.class.getClassLoader());
    }
}
