/*
 * Carries profile "about" edits, keeping the birth date both as a Date and as a yyyy-MM-dd string
 * so either form can be read.
 */
package com.ixbeto.teamstuff.service.request;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class AboutUpdateRequest {

    public static final String BIRTH_DATE_FORMAT = "yyyy-MM-dd";

    public final String nickname;
    public final String name;
    public final String birthday;
    private final Date birthdate;

    public AboutUpdateRequest(String nickname, String name, Date birthdate) {
        this.nickname = nickname;
        this.name = name;
        // A null birthdate leaves birthday null; otherwise a date of 5 March 2001 becomes
        // "2001-03-05", formatted in the default time zone.
        this.birthday = (birthdate == null ? null : new SimpleDateFormat(BIRTH_DATE_FORMAT).format(birthdate));
        this.birthdate = birthdate;
    }

    public Date getBirthdate() {
        return birthdate;
    }

}
