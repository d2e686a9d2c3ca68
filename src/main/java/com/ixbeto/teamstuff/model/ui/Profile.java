/*
 * Holds one member's profile for display: about, contact and medical sections, plus the teams the
 * member belongs to and the roles held on each. Each section and team object keeps a
 * back-reference to the owning Profile, which Team uses to reach sibling teams and the shared join
 * formatting. Roles arrive one at a time through updateTeam, which merges each into an existing
 * team by id or creates a new team. appendRoles turns the role keys into localized names, and join
 * links them into text such as "Coach, Manager & Player". Birthdates pass between Date and text
 * with one fixed pattern, so text made by formatBirthdate can be parsed back.
 */
package com.ixbeto.teamstuff.model.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff.service.request.AboutUpdateRequest;
import com.ixbeto.teamstuff.service.request.ContactUpdateRequest;
import com.ixbeto.teamstuff.service.request.MedicalUpdateRequest;
import com.ixbeto.teamstuff4clubs.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class Profile {

    /**
     * Raw role keys as they appear in Team.roles; appendRoles maps only these four to display
     * names.
     */
    private static final String COACH = "coach";
    private static final String MANAGER = "manager";
    private static final String PARENT = "parent";
    private static final String PLAYER = "player";

    public About about;
    public Contact contact;
    public Medical medical;

    public String id;
    public List<Team> teams;

    public String profilePhotoUrl;
    /**
     * Boxed so that null can mean "not yet computed"; see isParentOnly.
     */
    private Boolean isParentOnly;

    public Profile(String id) {
        this.id = id;
        this.about = new About(this);
        this.contact = new Contact(this);
        this.medical = new Medical(this);
        this.teams = new ArrayList<>();
    }

    /**
     * True when every role on every team is parent, and also true when there are no teams at all.
     * The answer is computed on the first call and kept, so teams or roles added after that call
     * do not change it.
     */
    public boolean isParentOnly() {
        if (isParentOnly == null) {
            isParentOnly = true;
            for (Team team : teams) {
                for (String role : team.roles) {
                    // Breaks out of the inner loop only; the outer loop keeps running but can
                    // never set the flag back to true.
                    if (!PARENT.equals(role)) {
                        isParentOnly = false;
                        break;
                    }
                }
            }

        }

        return isParentOnly;
    }

    /**
     * Merges one role into the team with the given id, or creates that team when no team matches.
     */
    public void updateTeam(String teamId,
                           String role,
                           String name,
                           String description,
                           String playerNumber) {
        boolean added = false;

        for (Team team : teams) {
            // For an existing team only the role list grows, so the same role can end up listed
            // twice. Name and description keep their old values, and only a player role replaces
            // the jersey number.
            if (team.teamId.equals(teamId)) {
                added = true;
                team.roles.add(role);
                if (role.equals(PLAYER)) {
                    team.jerseyNumber = playerNumber;
                }
            }
        }

        // Reached only when no team matched; the new Team stores the number whatever the role is.
        if (!added) {
            // Added in this user
            this.teams.add(new Team(this).addTeam(teamId, role, name, description, playerNumber));
        }
    }

    public void setMedical(String name, String contact, String comments) {
        medical.doctorName = name;
        medical.doctorContact = contact;
        medical.medicalInformation = comments;
    }

    public void setContact(String name, String phoneNumber, String email, String emName, String emPhone) {
        contact.contactName = name;
        contact.mobile = phoneNumber;
        contact.email = email;
        contact.emergencyName = emName;
        contact.emergencyMobile = emPhone;
    }

    /**
     * Stores the given lists themselves rather than copies, so later changes made through the
     * caller's references show up here.
     */
    public void setAbout(String nickname, String name, Date birthday, String age,
                         List<String> childrenIds, List<String> parentIds) {
        about.nickname = nickname;
        about.name = name;
        about.birthday = birthday;
        about.age = age;
        about.children = childrenIds;
        about.parents = parentIds;
    }

    /**
     * Maps the known role keys to localized names and skips any other role. Names go into a set,
     * so one role held on several teams is listed once. With withNumberPlaceholder true, the player name ends in a
     * "#%s" placeholder for a later String.format with the jersey number.
     */
    public static void appendRoles(LanguageManager languageManager,
                                   List<String> roles,
                                   Set<String> names,
                                   boolean withNumberPlaceholder) {
        for (String role : roles) {
            switch (role) {
                case COACH:
                    names.add(languageManager.getString(R.string.coach));
                    break;
                case MANAGER:
                    names.add(languageManager.getString(R.string.manager));
                    break;
                case PARENT:
                    names.add(languageManager.getString(R.string.parent));
                    break;
                case PLAYER:
                    names.add(languageManager.getString(R.string.player) + (withNumberPlaceholder ? " #%s" : ""));
                    break;
            }
        }
    }

    /**
     * Roles from all teams go into a TreeSet, so the result has no duplicates and is sorted by
     * localized name; player on two teams and coach on one gives "Coach & Player".
     */
    public String getAllRoles(Context context) {
        LanguageManager languageManager = LanguageManager.getInstance(context);

        Set<String> names = new TreeSet<>();
        for (Team team : teams) {
            appendRoles(languageManager, team.roles, names, false);
        }

        // join removes an element from the list it is given, so it gets a fresh list instead of
        // the set.
        return join(new ArrayList<>(names));
    }

    /**
     * Builds a comma list with an ampersand before the last item: [A, B, C] gives "A, B & C", [A]
     * gives "A", and an empty list gives an empty string. The last element is removed from the
     * passed list, so callers must pass a list they own.
     */
    final String join(List<String> names) {
        String involvement = "";

        if (names.isEmpty()) {
            involvement = "";

        } else if (names.size() == 1) {
            involvement = names.get(0);
        } else {
            String lastRole = names.remove(names.size() - 1);
            involvement = TextUtils.join(", ", names.toArray(new String[names.size()]));
            involvement += " & " + lastRole;
        }

        return involvement;
    }

    /**
     * The month name follows the device's default locale; parseBirthdate uses the same pattern, so
     * this output can be read back.
     */
    public static String formatBirthdate(Date birthday) {
        return new SimpleDateFormat("dd MMMM yyyy").format(birthday);
    }

    /**
     * Returns null for null or empty text and for text that does not match the pattern; a parse
     * failure is only logged.
     */
    public static Date parseBirthdate(String text) {
        Date date = null;
        if (!TextUtils.isEmpty(text)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");
            try {
                date = dateFormat.parse(text);
            } catch (ParseException e) {
                Log.e("Profile", "Failed to parse birthdate", e);
            }
        }
        return date;
    }

    public static class About {

        /**
         * Back-reference used to reach the owning profile's join.
         */
        final Profile profile;

        public String nickname;
        public String name;
        public Date birthday;
        public String age;

        public List<String> children;
        public List<String> parents;

        public About(Profile profile) {
            this.profile = profile;

            this.nickname = null;
            this.name = null;
            this.birthday = null;
            this.age = null;
            this.children = new ArrayList<>();
            this.parents = new ArrayList<>();
        }

        /**
         * Returns null rather than an empty string when there are no parents; the copy keeps
         * parents intact when join removes its last element.
         */
        public String getAllParents() {
            return parents.size() > 0 ? profile.join(new ArrayList<>(parents)) : null;
        }

        public String getBirthdate() {
            return birthday != null ? Profile.formatBirthdate(birthday) : null;
        }

        public boolean isEditable() {
            return true;
        }

        /**
         * Updates nickname, name and birthday only; age, children and parents keep their values.
         */
        public void setAboutDetails(AboutUpdateRequest aboutUpdateRequest) {
            nickname = aboutUpdateRequest.nickname;
            name = aboutUpdateRequest.name;
            birthday = aboutUpdateRequest.getBirthdate();
        }
    }

    public static class Contact {

        final Profile profile;

        public String contactName;
        public String mobile;
        public String email;

        public String emergencyName;
        public String emergencyMobile;

        public Contact(Profile profile) {
            this.profile = profile;

            this.contactName = null;
            this.mobile = null;
            this.email = null;
            this.emergencyName = null;
            this.emergencyMobile = null;
        }

        /**
         * Editable only when an email is on file and the given user id is this profile's own id,
         * so members can edit only their own contact details.
         */
        public boolean isEditable(String userId) {
            return !TextUtils.isEmpty(email) && userId.equals(profile.id);
        }

        /**
         * Copies the phone and emergency fields only; the request does not touch contact name or
         * email.
         */
        public void setContactDetails(ContactUpdateRequest contactUpdateRequest) {
            mobile = contactUpdateRequest.phoneNumber;
            emergencyName = contactUpdateRequest.emergencyContact;
            emergencyMobile = contactUpdateRequest.emergencyContactPhone;
        }
    }

    public static class Medical {

        final Profile profile;

        public String doctorName;
        public String doctorContact;
        public String medicalInformation;

        public Medical(Profile profile) {
            this.profile = profile;

            this.doctorName = null;
            this.doctorContact = null;
            this.medicalInformation = null;
        }

        public boolean isEditable() {
            return true;
        }

        /**
         * Replaces all three medical fields from the request, including with null values.
         */
        public void setMedicalDetails(MedicalUpdateRequest medicalUpdateRequest) {
            doctorName = medicalUpdateRequest.doctor;
            doctorContact = medicalUpdateRequest.doctorPhone;
            medicalInformation = medicalUpdateRequest.medicalOther;
        }
    }

    /**
     * One team membership of the profile; roles is a list because one member can hold several
     * roles on the same team.
     */
    public static class Team implements Comparable<Team> {

        final Profile profile;

        public String teamId;
        public List<String> roles;
        public String teamName;
        public String description;
        public String jerseyNumber;

        /**
         * Fills a newly constructed Team and returns it, so updateTeam can create and add the team
         * in one expression. It relies on the constructor having already created the roles list.
         */
        protected Team addTeam(String id, String role, String name, String desc, String number) {
            this.teamId = id;
            this.roles.add(role);
            this.teamName = name;
            this.description = desc;
            this.jerseyNumber = number;
            return this;
        }

        public Team(Profile profile) {
            this.profile = profile;
            this.teamId = null;
            this.roles = new ArrayList<>();
            this.teamName = null;
            this.description = null;
            this.jerseyNumber = null;
        }

        public String getRoles(Context context) {
            LanguageManager languageManager = LanguageManager.getInstance(context);

            Set<String> roleNames = new TreeSet<>();

            Profile.appendRoles(languageManager, this.roles, roleNames, false);

            return profile.join(new ArrayList<>(roleNames));
        }

        /**
         * Unlike getRoles, this collects roles from every team of the owning profile, not just
         * this one. The player entry keeps a "#%s" placeholder, as in "Coach & Player #%s", for
         * the caller to format with a jersey number.
         */
        public String getRolesWithPlaceHolder(Context context) {
            LanguageManager languageManager = LanguageManager.getInstance(context);

            Set<String> roleNames = new TreeSet<>();
            for (Team team : profile.teams) {
                Profile.appendRoles(languageManager, team.roles, roleNames, true);
            }

            return profile.join(new ArrayList<>(roleNames));
        }

        @Override
        public int compareTo(Team another) {
            // A null argument or a missing name on either side gives 0, so such teams compare as
            // equal to any other; otherwise teams are ordered by String.compareTo on their names,
            // which is case-sensitive.
            if (another != null && another.teamName != null && this.teamName != null) {
                return this.teamName.compareTo(another.teamName);
            } else {
                return 0;
            }
        }
    }
}
