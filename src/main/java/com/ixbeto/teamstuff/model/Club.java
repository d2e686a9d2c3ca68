/*
 * Club record with its memberships, plus lookups for the manager and Android parceling. Both
 * lookups scan clubMemberships for entries whose memberType is "manager", so the list must be
 * non-null. The Parcel constructor creates it, but the no-arg constructor leaves it null.
 * writeToParcel and Club(Parcel) must keep the same field order, with Sport and each
 * ClubMembership handled by their own parcel code.
 */
package com.ixbeto.teamstuff.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class Club implements Parcelable {

    public String id;

    public String address;

    public String emailAlias;

    public boolean gamesPageEnabled;

    public String locationData;

    public String name;

    public String phoneNumber;

    public String slug;

    public String url;

    public Sport sport;

    public String logoMediumUrl;

    public String gamesPageUrl;

    public List<ClubMembership> clubMemberships;

    public int numberOfRecentMessages;

    /**
     * True if any manager membership has a memberId equal to currentPlayerId. TextUtils.equals
     * treats two nulls as equal, so a null id matches a manager entry whose memberId is null.
     */
    public boolean isManager(final String currentPlayerId) {
        for (final ClubMembership clubMembership : clubMemberships) {
            if (TextUtils.equals("manager", clubMembership.memberType) &&
                TextUtils.equals(currentPlayerId, clubMembership.memberId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the email of the first manager membership that carries a Member, or null if none
     * does; later managers are ignored.
     */
    public String getManagerEmail() {
        String email = null;
        for (final ClubMembership clubMembership : clubMemberships) {
            if (TextUtils.equals("manager", clubMembership.memberType) &&
                clubMembership.member != null) {
                email = clubMembership.member.email;
                break;
            }
        }
        return email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(id);
        dest.writeString(address);
        dest.writeString(emailAlias);
        // The boolean is stored as one byte and read back as true for any positive value.
        dest.writeByte((byte) (gamesPageEnabled ? 1 : 0));
        dest.writeString(locationData);
        dest.writeString(name);
        dest.writeString(phoneNumber);
        dest.writeString(slug);
        dest.writeString(url);
        dest.writeParcelable(sport, 0);
        dest.writeString(logoMediumUrl);
        dest.writeString(gamesPageUrl);
        dest.writeTypedList(clubMemberships);
        dest.writeInt(numberOfRecentMessages);
    }

    public static final Parcelable.Creator<Club> CREATOR =
        new Parcelable.Creator<Club>() {

            public Club createFromParcel(final Parcel source) {
                return new Club(source);
            }

            public Club[] newArray(final int size) {
                return new Club[size];
            }
        };

    public Club() {
    }

    public Club(Parcel in) {
        // The list must exist before readTypedList fills it, and that read happens later in this
        // same sequence.
        clubMemberships = new ArrayList<>();
        id = in.readString();
        address = in.readString();
        emailAlias = in.readString();
        gamesPageEnabled = in.readByte() > 0;
        locationData = in.readString();
        name = in.readString();
        phoneNumber = in.readString();
        slug = in.readString();
        url = in.readString();
        sport = in.readParcelable(Sport.class.getClassLoader());
        logoMediumUrl = in.readString();
        gamesPageUrl = in.readString();
        in.readTypedList(clubMemberships, ClubMembership.CREATOR);
        numberOfRecentMessages = in.readInt();

    }
}
