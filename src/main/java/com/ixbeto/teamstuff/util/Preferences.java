package com.ixbeto.teamstuff.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * The app's stored settings: one log-in record and the chosen translation file. Each value is
 * kept once, under one key; the record's fields that mean the same value (email and username, id
 * and memberId) are both filled from that key.
 */
public final class Preferences {

    private static final String PREFERENCES_NAME = "teamstuff";

    private static final String KEY_EMAIL = "email";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_API_KEY = "api_key";
    private static final String KEY_MEMBER_ID = "member_id";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_PROFILE_PHOTO_SMALL_URL = "profile_photo_small_url";
    private static final String KEY_TRANSLATION_FILENAME = "translation_filename";

    private static Preferences instance;

    private final Context context;
    private final SharedPreferences preferences;

    private Preferences(final Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Holds the application context only. A new instance is made when the application context
     * changes.
     */
    public static synchronized Preferences getInstance(final Context context) {
        final Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.context != applicationContext) {
            instance = new Preferences(applicationContext);
        }
        return instance;
    }

    /**
     * Stores the record of a successful log-in. It replaces the previous one as a whole.
     */
    public void saveLogin(final String email, final String password, final String apiKey, final String id,
                          final String nickname, final String profilePhotoSmallUrl) {
        preferences.edit()
                .putString(KEY_EMAIL, email)
                .putString(KEY_PASSWORD, password)
                .putString(KEY_API_KEY, apiKey)
                .putString(KEY_MEMBER_ID, id)
                .putString(KEY_NICKNAME, nickname)
                .putString(KEY_PROFILE_PHOTO_SMALL_URL, profilePhotoSmallUrl)
                .apply();
    }

    /**
     * The API token of the stored log-in, or "" when there is none; never null, since it goes into
     * a request header.
     */
    public String getApiToken() {
        return preferences.getString(KEY_API_KEY, "");
    }

    /**
     * Never null; fields that are not stored are null.
     */
    public Credentials getCredentials() {
        final Credentials credentials = new Credentials();
        credentials.email = preferences.getString(KEY_EMAIL, null);
        credentials.username = credentials.email;
        credentials.password = preferences.getString(KEY_PASSWORD, null);
        credentials.id = preferences.getString(KEY_MEMBER_ID, null);
        credentials.memberId = credentials.id;
        credentials.name = preferences.getString(KEY_NICKNAME, null);
        return credentials;
    }

    /**
     * The logged in member: the same record as getCredentials.
     */
    public Credentials getUser() {
        return getCredentials();
    }

    /**
     * The same record as getUser.
     */
    public Credentials getCurrentUser() {
        return getUser();
    }

    /**
     * True when both an email and a password are stored.
     */
    public boolean hasCredentials() {
        final Credentials credentials = getCredentials();
        return credentials.username != null && credentials.password != null;
    }

    /**
     * Replaces the stored log-in with the given one. The email is taken from email, or from
     * username when email is null, and the member id likewise from id or memberId. The stored API
     * token belonged to the previous log-in and is dropped, so the next request logs in again.
     */
    public void setCredentials(final Credentials credentials) {
        preferences.edit()
                .putString(KEY_EMAIL, credentials.email != null ? credentials.email : credentials.username)
                .putString(KEY_PASSWORD, credentials.password)
                .putString(KEY_MEMBER_ID, credentials.id != null ? credentials.id : credentials.memberId)
                .putString(KEY_NICKNAME, credentials.name)
                .remove(KEY_API_KEY)
                .remove(KEY_PROFILE_PHOTO_SMALL_URL)
                .apply();
    }

    /**
     * Forgets the log-in but keeps the email, so the log-in screen can offer it again.
     */
    public void clearCredentials() {
        preferences.edit()
                .remove(KEY_PASSWORD)
                .remove(KEY_API_KEY)
                .remove(KEY_MEMBER_ID)
                .remove(KEY_NICKNAME)
                .remove(KEY_PROFILE_PHOTO_SMALL_URL)
                .apply();
    }

    public void saveEmail(final String email) {
        preferences.edit().putString(KEY_EMAIL, email).apply();
    }

    public void savePassword(final String password) {
        preferences.edit().putString(KEY_PASSWORD, password).apply();
    }

    /**
     * The name of the translation file in use, or null for the built-in strings.
     */
    public String getTranslationFilename() {
        return preferences.getString(KEY_TRANSLATION_FILENAME, null);
    }

    /**
     * Null removes the stored name.
     */
    public void setTranslationFilename(final String filename) {
        preferences.edit().putString(KEY_TRANSLATION_FILENAME, filename).apply();
    }

    /**
     * Removes the whole log-in record, email included, as at log-out. The chosen translation file
     * is a setting of the device, not of the log-in, and is kept.
     */
    public void clear() {
        clearCredentials();
        preferences.edit().remove(KEY_EMAIL).apply();
    }

    /**
     * One log-in record. email and username hold the same address, and id and memberId the same
     * member id; name is the member's nickname. Travels as the "credentials" extra of MainActivity.
     */
    public static final class Credentials implements Serializable {

        private static final long serialVersionUID = 1L;

        public String email;

        public String username;

        public String password;

        public String id;

        public String memberId;

        public String name;
    }
}
