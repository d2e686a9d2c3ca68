/*
 * Immutable holder for the settings screen's data: the member, their additional emails and the
 * available translations. SettingsLoader fills it. The member and translations may be null when
 * their service calls failed, while the email list is always non-null.
 */
package com.ixbeto.teamstuff.settings;

import com.ixbeto.teamstuff.model.AdditionalEmail;
import com.ixbeto.teamstuff.model.Member;
import com.ixbeto.teamstuff.model.Translation;

import java.util.List;

public class SettingsData {
    public final Member member;
    public final List<AdditionalEmail> additionalEmails;
    public final Translation[] translations;

    public SettingsData(final Member member, final List<AdditionalEmail> additionalEmails, final Translation[] translations) {
        this.member = member;
        this.additionalEmails = additionalEmails;
        this.translations = translations;
    }
}
