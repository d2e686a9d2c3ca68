package com.ixbeto.teamstuff.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A team of a club. teamMemberships is filled only when a single team is fetched with its members,
 * and alerts only on alert responses. The parcel order in writeToParcel must match Team(Parcel).
 */
public final class Team implements Parcelable {

    public String id;

    public String name;

    public String clubName;

    public List<TeamMembership> teamMemberships;

    /**
     * Alert kinds pending for this team, such as "messages".
     */
    public List<String> alerts;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(clubName);
        dest.writeTypedList(teamMemberships);
        dest.writeStringList(alerts);
    }

    public static final Parcelable.Creator<Team> CREATOR =
        new Parcelable.Creator<Team>() {

            public Team createFromParcel(final Parcel source) {
                return new Team(source);
            }

            public Team[] newArray(final int size) {
                return new Team[size];
            }
        };

    public Team() {
    }

    public Team(final Parcel in) {
        // Created first, because readTypedList and readStringList fill the list they are given.
        teamMemberships = new ArrayList<>();
        alerts = new ArrayList<>();
        id = in.readString();
        name = in.readString();
        clubName = in.readString();
        in.readTypedList(teamMemberships, TeamMembership.CREATOR);
        in.readStringList(alerts);
    }

    @Override
    public String toString() {
        return "Team{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", clubName='" + clubName + '\'' +
                '}';
    }
}
