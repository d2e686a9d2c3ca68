/*
 * Shared base for scheduled team events, holding schedule, location, score, roster and duty data
 * and turning it into display strings and state checks. Subclasses supply only getEventType, which
 * showScores tests against GAME. All other behaviour lives here, including parcel writing and
 * reading, so subclasses pass their Parcel to Event(Parcel). Two times are kept: dateAndTime
 * drives ordering, today/tomorrow checks, end time and completion in the default time zone, while
 * whistleTime feeds every formatted string and is rendered in UTC. Roster state comes from
 * memberRosterEntries, which summarise attendance and are updated through RosterMerger.
 */
package com.ixbeto.teamstuff.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixbeto.teamstuff.util.RosterMerger;
import com.ixbeto.teamstuff.util.TextTriple;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public abstract class Event implements Parcelable, Comparable<Event> {


    /**
     * Returned by getAttendanceIndicator when memberRosterEntries is null or empty.
     */
    public static final int NOT_ROSTERED = -2;

    public static final int GAME = 0;

    public static final int TRAINING = 1;

    public static final int GAME_DATE = 2;

    public static final String WIN_RESULT = "win";

    public static final String LOSE_RESULT = "lose";

    /**
     * Used by getFormattedEventDate to put a bold weekday-day-month part before the plain year.
     */
    public static final String DATE_FORMAT = "<b>%s</b> %s";

    private static final int MINUTES_IN_HOUR = 60;

    private static final int SECONDS_IN_MINUTE = 60;

    public String id;

    public String address;

    public boolean bye;

    public Date dateAndTime;

    public Date createdAt;

    public int durationInSeconds;

    public String locationData;

    public String locationDetails;

    public String locationName;

    public String opposition;

    public String seasonId;

    public String specialInstructions;

    public String result;

    public Season season;

    public Team team;

    public List<RosterEntry> memberRosterEntries;

    public List<RosterEntry> rosterEntries;

    public String ourScore;

    public String theirScore;

    public String scoreCurrentAt;

    public List<String> alerts;

    public Date remindedAt;

    public String reminderMemberId;

    public Member reminderMember;

    public List<Duty> duties;

    public boolean isBeingViewedByTeamAdmin;

    public List<RosterEntry> changedRosterEntries;

    public String name;

    public Date whistleTime;

    public String timezone;

    /**
     * @return < 0 if before the date compared to else >= 0
     */
    @Override
    public int compareTo(final Event another) {
        // Requires both events to have a non-null dateAndTime; the same instant gives 0.
        if (dateAndTime.before(another.dateAndTime)) {
            return -1;
        } else if (dateAndTime.after(another.dateAndTime)) {
            return 1;
        } else {
            return 0;
        }
    }

    public boolean isToday() {
        return isOnDay(0);
    }

    public boolean isTomorrow() {
        return isOnDay(1);
    }

    /**
     * Moves a calendar set to now forward by offsetInDays, letting Calendar roll the month and
     * year over, then compares year, month and day with dateAndTime in the default time zone. Time
     * of day is ignored, and dateAndTime must be non-null.
     */
    private boolean isOnDay(final int offsetInDays) {
        final Calendar today = Calendar.getInstance();
        final Calendar eventDate = Calendar.getInstance();
        today.add(Calendar.DAY_OF_YEAR, offsetInDays);
        eventDate.setTime(dateAndTime);
        return today.get(Calendar.YEAR) == eventDate.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == eventDate.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) == eventDate.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Reports whether any memberRosterEntries item has a memberId equal to yourMemberId; a null
     * list gives false. Each entry needs a non-null memberId, and each non-matching entry needs a
     * non-null member.
     */
    public boolean areYouInvolved (String yourMemberId) {
        boolean isYouInvolved = false;
        List<String> opponentsNames = new ArrayList<>();

        if (memberRosterEntries != null) {

            if(memberRosterEntries.size() >= 1) {
                for (RosterEntry rosterEntry : memberRosterEntries) {
                    if (rosterEntry.memberId.equals(yourMemberId)) {
                        isYouInvolved = true;
                    } else {
                        opponentsNames.add(rosterEntry.member.nickname);
                    }
                }
            } else if (memberRosterEntries.size() == 1) {
                opponentsNames.add(memberRosterEntries.get(0).member.nickname);

            }

        }
        return isYouInvolved;
    }



    /**
     * Folds the attendance of memberRosterEntries into one value. A null or empty list gives
     * NOT_ROSTERED, and a single entry gives its own status. With several entries the value starts
     * from 2 and the entries are scanned in order.
     */
    public int getAttendanceIndicator() {
        int attendanceIndicator = NOT_ROSTERED;

        if(memberRosterEntries != null) {

            if (memberRosterEntries.size() == 1) {
                // Single attendance indicator :)
                attendanceIndicator = memberRosterEntries.get(0).getAttendanceStatus();
            } else if (!memberRosterEntries.isEmpty()) {
                // Multiple attendance indicator :O
                attendanceIndicator = 2;
                for (RosterEntry rosterEntry : memberRosterEntries) {
                    final int rosterEntryAttendanceStatus = rosterEntry.getAttendanceStatus();
                    // The first entry with status NO_RESPONSE or ATTENDING decides the indicator
                    if (rosterEntryAttendanceStatus == RosterEntry.NO_RESPONSE) {
                        return RosterEntry.NO_RESPONSE;
                    }
                    if (rosterEntryAttendanceStatus == RosterEntry.ATTENDING) {
                        return RosterEntry.ATTENDING;
                    }
                    // NOT_ATTENDING only replaces the starting value and the scan continues, so a
                    // later NO_RESPONSE or ATTENDING entry still wins; if no entry has any of the
                    // three statuses, the result stays 2.
                    if (rosterEntryAttendanceStatus == RosterEntry.NOT_ATTENDING) {
                        attendanceIndicator = RosterEntry.NOT_ATTENDING;
                    }
                }
            }
        }
        return attendanceIndicator;
    }

    public boolean isMultipleRosterEntries() {
        return memberRosterEntries != null && memberRosterEntries.size() > 1;
    }

    public abstract int getEventType();

    /**
     * Gives the first member entry, or null when the list is null or empty; with several entries,
     * the rest are not considered.
     */
    public RosterEntry getRosterEntry() {
        return memberRosterEntries != null && !memberRosterEntries.isEmpty()
            ? memberRosterEntries.get(0)
            : null;
    }

    /**
     * Clones the format before setting UTC so the caller's DateFormat keeps its own time zone;
     * whistleTime's fields are therefore printed as UTC rather than in the device zone.
     */
    private String formatWhistleTime(final Date whistleTime, DateFormat dateFormat) {
        final DateFormat workingDateFormat = (DateFormat) dateFormat.clone();
        workingDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return workingDateFormat.format(whistleTime);
    }

    /**
     * Returns null when whistleTime is unset. Bye events show only the parenthesised date; other
     * events lead with the 12-hour time and am/pm marker, then the weekday, day, month and year.
     */
    public String getFormattedEventDateTime() {
        String formattedDateTime = null;
        if (whistleTime != null) {

            DateFormat dateFormat = new SimpleDateFormat("h:mma, EEE dd MMM yyyy");

            if (bye) {
                dateFormat = new SimpleDateFormat("(EEE dd MMMM yyyy)");
            }
            formattedDateTime = formatWhistleTime(whistleTime, dateFormat);
        }
        return formattedDateTime;
    }

    /**
     * Formats the weekday, day and month and, separately, the year, then combines them through
     * DATE_FORMAT so only the first part is bold; null when whistleTime is unset.
     */
    public String getFormattedEventDate() {
        String formattedDate = null;
        if (whistleTime != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE dd MMM");
            final String shortForm = formatWhistleTime(whistleTime, dateFormat);
            dateFormat = new SimpleDateFormat("yyyy");
            formattedDate = String.format(DATE_FORMAT, shortForm, formatWhistleTime(whistleTime, dateFormat));
        }
        return formattedDate;
    }

    public String getFormattedStartTime(final Context context) {
        return whistleTime != null
            ? formatWhistleTime(whistleTime, android.text.format.DateFormat.getTimeFormat(context))
            : null;
    }

    /**
     * Formats once with ';' separators and splits, giving day number, short weekday and short
     * month in that order; this relies on the locale's names containing no ';'. Without
     * whistleTime, all three parts are null.
     */
    public TextTriple getDateParts() {
        TextTriple dateParts;
        if (whistleTime != null) {
            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd;EEE;MMM");
            final String formattedDate = formatWhistleTime(whistleTime, dateFormat);
            final String[] datePartsArray = formattedDate.split(";");
            dateParts = new TextTriple(datePartsArray[0], datePartsArray[1], datePartsArray[2]);
        } else {
            dateParts = new TextTriple(null, null, null);
        }
        return dateParts;
    }

    /**
     * Returns a new Date durationInSeconds after date; the argument is not modified because
     * Calendar works on its own copy of the time.
     */
    private Date addDuration(Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.SECOND, durationInSeconds);
        return calendar.getTime();
    }

    /**
     * End instant from dateAndTime, or null when the start is unknown; getGameEndTime does the
     * same sum in milliseconds but needs a non-null start.
     */
    public Date getEndTime() {
        return dateAndTime != null ? addDuration(dateAndTime) : null;
    }

    /**
     * Ends from whistleTime rather than dateAndTime, so it lines up with getFormattedStartTime:
     * UTC fields in the device's 12- or 24-hour time format.
     */
    public String getFormattedEndTime(final Context context) {
        return whistleTime != null
                ? formatWhistleTime(addDuration(whistleTime), android.text.format.DateFormat.getTimeFormat(context))
                : null;
    }
    /**
     * Rounds down to whole minutes and switches to hours only above 60 minutes. For example, 5400
     * s gives "(1 hr 30 mins)" and 7200 s gives "(2 hrs)", while 3600 s stays "(60 mins)" and 90 s
     * gives "(1 mins)".
     */
    public String getDuration() {
        String duration = null;
        final int totalMinutes = durationInSeconds / SECONDS_IN_MINUTE;
        if (totalMinutes > MINUTES_IN_HOUR) {
            final int hours = totalMinutes / MINUTES_IN_HOUR;
            final int minutes = totalMinutes % MINUTES_IN_HOUR;
            duration = "(" + hours + " hr" + (hours > 1 ? "s" : "") +
                    (minutes > 0? " " + minutes + " mins" : "") + ")";
        } else {
            duration = "(" + totalMinutes + " mins)";
        }
        return duration;
    }

    /**
     * Uses the season name as the description, or null when no season is attached.
     */
    public String getEventDescription () {
        String description = null;
        if (season != null) {
            description = season.name;
        }
        return description;
    }

    /**
     * Only GAME events whose start has passed show scores; dateAndTime must be non-null.
     */
    public boolean showScores() {
        return getEventType() == GAME && dateAndTime.before(new Date());
    }

    /**
     * Combines the two location strings, treating empty like null. Both present gives "name,
     * details", only one present gives just that one, and neither gives null.
     */
    public String getLocationDescription() {
        final boolean locationNameExists = !TextUtils.isEmpty(locationName);
        final boolean locationDetailsExists = !TextUtils.isEmpty(locationDetails);

        return !locationNameExists && !locationDetailsExists
            ? null
            : !locationNameExists
                ? locationDetails
                : !locationDetailsExists
                    ? locationName
                    : String.format("%s, %s", locationName, locationDetails);
    }

    /**
     * Missing scores display as "0" instead of null.
     */
    public String getOurScore() {
        return ourScore == null ? "0" : ourScore;
    }

    public String getTheirScore() {
        return theirScore == null ? "0" : theirScore;
    }

    public boolean hasDuration() {
        return durationInSeconds > 0;
    }

    /**
     * Start plus duration in epoch milliseconds; isComplete compares a caller-supplied now against
     * this value.
     */
    public long getGameEndTime() {
        return dateAndTime.getTime() + (durationInSeconds * 1000);
    }

    public boolean isComplete(final long now) {
        return now >= getGameEndTime();
    }

    public void applyRosterEntryChangesToMemberRosterEntries(final List<RosterEntry> changedRosterEntries) {
        RosterMerger.mergeRosterEntries(changedRosterEntries, memberRosterEntries, true);
    }

    /**
     * Compares result with WIN_RESULT here and LOSE_RESULT in isLoss; a null or other result is
     * neither a win nor a loss.
     */
    public boolean isWin() {
        return TextUtils.equals(result, WIN_RESULT);
    }

    public boolean isLoss() {
        return TextUtils.equals(result, LOSE_RESULT);
    }

    /**
     * Sorts pending games before older games. Pending games are sorted in ascending order, older
     * games are sorted in descending order.
     */
    public static class GamesPendingFirstComparator implements Comparator<Game> {

        /**
         * Captured once when the comparator is built, so every comparison in one sort uses the
         * same now and the order stays consistent.
         */
        private final Date currentDate = new Date();

        @Override
        public int compare(final Game o1, final Game o2) {
            // A game counts as started when now is at or after its start. With now at 10 and
            // starts 5, 8, 12 and 15, pending games 12 and 15 come first in ascending order, then
            // started games 8 and 5 in descending order. If either date is null, the pair compares
            // as equal.
            final int comparatorInversion = 1;
            if (o1.dateAndTime == null || o2.dateAndTime == null) {
                return 0;
            } else {
                final boolean isGameStarted1 = currentDate.compareTo(o1.dateAndTime) >= 0;
                final boolean isGameStarted2 = currentDate.compareTo(o2.dateAndTime) >= 0;
                final int comparison = o1.dateAndTime.compareTo(o2.dateAndTime);
                if (isGameStarted1 && isGameStarted2) {
                    return comparison * comparatorInversion * -1;
                } else if (!isGameStarted1 && !isGameStarted2) {
                    return comparison * comparatorInversion;
                } else if (isGameStarted1) {
                    // Mixed pair: the started game sorts after the pending one.
                    return 1;
                } else {
                    return -1;
                }
            }
        }
    }

    // For parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the reads in Event(Parcel) exactly, since Parcel values are
     * positional. Dates go through writeSerializable so null dates survive, and nested objects and
     * lists are rebuilt by their own CREATORs.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(id);
        dest.writeString(address);
        dest.writeByte((byte) (bye ? 1 : 0));
        dest.writeSerializable(dateAndTime);
        dest.writeSerializable(createdAt);
        dest.writeInt(durationInSeconds);
        dest.writeString(locationData);
        dest.writeString(locationDetails);
        dest.writeString(locationName);
        dest.writeString(opposition);
        dest.writeString(seasonId);
        dest.writeString(specialInstructions);
        dest.writeString(result);
        dest.writeParcelable(season, 0);
        dest.writeParcelable(team, 0);
        dest.writeTypedList(memberRosterEntries);
        dest.writeTypedList(rosterEntries);
        dest.writeString(ourScore);
        dest.writeString(theirScore);
        dest.writeString(scoreCurrentAt);
        dest.writeStringList(alerts);
        dest.writeSerializable(remindedAt);
        dest.writeString(reminderMemberId);
        dest.writeParcelable(reminderMember, 0);
        dest.writeTypedList(duties);
        dest.writeByte((byte) (isBeingViewedByTeamAdmin ? 1 : 0));
        dest.writeTypedList(changedRosterEntries);
        dest.writeString(name);
        dest.writeSerializable(whistleTime);
        dest.writeString(timezone);
    }

    public Event() {
    }

    /**
     * Lists are created before reading because readTypedList and readStringList fill an existing
     * list; each field is then read in writeToParcel's order.
     */
    public Event(Parcel in) {

        memberRosterEntries = new ArrayList<>();
        rosterEntries = new ArrayList<>();
        alerts = new ArrayList<>();
        duties = new ArrayList<>();
        changedRosterEntries = new ArrayList<>();

        id = in.readString();
        address = in.readString();
        bye = in.readByte() > 0;
        dateAndTime = (Date) in.readSerializable();
        createdAt = (Date) in.readSerializable();
        durationInSeconds = in.readInt();
        locationData = in.readString();
        locationDetails = in.readString();
        locationName = in.readString();
        opposition = in.readString();
        seasonId = in.readString();
        specialInstructions = in.readString();
        result = in.readString();
        season = in.readParcelable(Season.class.getClassLoader());
        team = in.readParcelable(Team.class.getClassLoader());
        in.readTypedList(memberRosterEntries, RosterEntry.CREATOR);
        in.readTypedList(rosterEntries, RosterEntry.CREATOR);
        ourScore = in.readString();
        theirScore = in.readString();
        scoreCurrentAt = in.readString();
        in.readStringList(alerts);
        remindedAt = (Date) in.readSerializable();
        reminderMemberId = in.readString();
        reminderMember = in.readParcelable(Member.class.getClassLoader());
        in.readTypedList(duties, Duty.CREATOR);
        isBeingViewedByTeamAdmin = in.readByte() > 0;
        in.readTypedList(changedRosterEntries, RosterEntry.CREATOR);
        name = in.readString();
        whistleTime = (Date) in.readSerializable();
        timezone = in.readString();
    }
}
