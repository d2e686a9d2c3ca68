/*
 * Supplies UI strings from a downloaded translation and falls back to the bundled string
 * resources. One shared instance, built on the application context, reads the translation file
 * whose name Preferences recorded from the app's private "lang" folder as JSON. save writes a
 * translation there and records its name, and reset forgets it. getString maps a resource id to a
 * text key through a fixed table, looks that key up in the loaded translation, and uses the
 * bundled resource when no text is found. The label helpers build bold HTML, "label text" and
 * "label:" forms on top of getString.
 */
package com.ixbeto.teamstuff;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.ixbeto.teamstuff.model.Translation;
import com.ixbeto.teamstuff.util.JsonMapper;
import com.ixbeto.teamstuff.util.Preferences;
import com.ixbeto.teamstuff4clubs.R;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public final class LanguageManager {

    /**
     * A single Jackson mapper serves both reading and writing translation files.
     */
    private static final ObjectMapper mapper = JsonMapper.getMapper();
    /**
     * Maps string resource ids to the keys used in a translation's strings map. For an id with no
     * entry, keys.get yields null and no key is found, so getString falls back to the bundled
     * resource.
     */
    private static final SparseArray<String> keys = new SparseArray<String>() {
        {
            put(R.string.home, "home");
            put(R.string.settings, "settings");
            put(R.string.logout, "logout");
            put(R.string.player_name, "player_name");
            put(R.string.cancel, "cancel");
            put(R.string.save, "save");
            put(R.string.edit_player_info, "edit_player_info");
            put(R.string.logging_in, "logging_in");
            put(R.string.resend_code, "resend_code");
            put(R.string.messages, "messages");
            put(R.string.resending_code, "resending_code");
            put(R.string.check_phone_for_updates, "check_phone_for_updates");
            put(R.string.different_number, "different_number");
            put(R.string.check_no_activation_code, "check_no_activation_code");
            put(R.string.forgot_password, "forgot_password");
            put(R.string.email, "email");
            put(R.string.add_team, "add_team");
            put(R.string.remove, "remove");
            put(R.string.remove_team, "remove_team");
            put(R.string.remove_team, "remove_team");
            put(R.string.remove_team_message, "remove_team_message");
            put(R.string.add_player, "add_player");
            put(R.string.remove_player, "remove_player");
            put(R.string.select_club, "select_club");
            put(R.string.select_team, "select_team");
            put(R.string.password_reset_success, "password_reset_success");
            put(R.string.network_error, "network_error");
            put(R.string.no_clubs, "no_clubs");
            put(R.string.no_teams, "no_teams");
            put(R.string.no_video_caption, "no_video_caption");
            put(R.string.no_player_name, "no_player_name");
            put(R.string.torso, "torso");
            put(R.string.legs, "legs");
            put(R.string.vacation, "vacation");
            put(R.string.ill, "ill");
            put(R.string.add_memo, "add_memo");
            put(R.string.show_calendar, "show_calendar");
            put(R.string.show_availability, "show_availability");
            put(R.string.available, "available");
            put(R.string.unavailable, "unavailable");
            put(R.string.all_details, "all_details");
            put(R.string.none, "none");
            put(R.string.activity_name, "activity_name");
            put(R.string.location_name, "location_name");
            put(R.string.date, "date");
            put(R.string.starts, "starts");
            put(R.string.ends, "ends");
            put(R.string.time, "time");
            put(R.string.coach, "coach");
            put(R.string.add_teammate, "add_teammate");
            put(R.string.reactivate, "reactivate");
            put(R.string.remove_player_message, "remove_player_message");
            put(R.string.logging_out, "logging_out");
            put(R.string.rules, "rules");
            put(R.string.agree, "agree");
            put(R.string.select_municipality, "select_municipality");
            put(R.string.comment_edit_info, "comment_edit_info");
            put(R.string.post_comment, "post_comment");
            put(R.string.post_comment_hint, "post_comment_hint");
            put(R.string.generate_link, "generate_link");
            put(R.string.send_e_mail, "send_e_mail");
            put(R.string.invite, "invite");
            put(R.string.invalid_name, "invalid_name");
            put(R.string.decline_sharing, "decline_sharing");
            put(R.string.allow_sharing, "allow_sharing");
            put(R.string.delete_photos, "delete_photos");
            put(R.string.granted_municipality, "granted_municipality");
            put(R.string.granted_no_municipality, "granted_no_municipality");
            put(R.string.ban, "ban");
            put(R.string.unban, "unban");
            put(R.string.send_invites, "send_invites");
            put(R.string.contacts, "contacts");
            put(R.string.send_message, "send_message");
            put(R.string.send_file, "send_file");
            put(R.string.season, "season");
            put(R.string.no_messages, "no_messages");
            put(R.string.no_members, "no_members");
            put(R.string.expand_team_states, "expand_team_states");
            put(R.string.network_error, "network_error");
            put(R.string.no_permission, "no_permission");
            put(R.string.expand_team_stats, "expand_team_stats");
            put(R.string.go_to_webshop, "go_to_webshop");
            put(R.string.show_inactive_players, "show_inactive_players");
            put(R.string.show_inactive_teams, "show_inactive_teams");
            put(R.string.show_inactive_users, "show_inactive_users");
            put(R.string.show_inactive_clubs, "show_inactive_clubs");
            put(R.string.grid_player_photo_info, "grid_player_photo_info");
            put(R.string.grid_player_photo_info_sender, "grid_player_photo_info_sender");
            put(R.string.grid_player_photo_info_league, "grid_player_photo_info_league");
            put(R.string.email_sent, "email_sent");
            put(R.string.depart, "depart");
            put(R.string.arrival, "arrival");
            put(R.string.itinerary_paths, "itinerary_paths");
            put(R.string.auto_detect_location, "auto_detect_location");
            put(R.string.send_sms, "send_sms");
            put(R.string.sms_text, "sms_text");
            put(R.string.sending_sms, "sending_sms");
            put(R.string.sms_sent, "sms_sent");
            put(R.string.leave, "leave");
            put(R.string.remove_progress, "remove_progress");
            put(R.string.select_league, "select_league");
            put(R.string.delete_team, "delete_team");
            put(R.string.delete_video, "delete_video");
            put(R.string.users, "users");
            put(R.string.members, "members");
            put(R.string.downloading, "downloading");
            put(R.string.statistics_status, "statistics_status");
            put(R.string.send_player_list_email, "send_player_list_email");
            put(R.string.filter_by_terms, "filter_by_terms");
            put(R.string.invalid_player_positions, "invalid_player_positions");
            put(R.string.overview, "overview");
            put(R.string.workout_lineup, "workout_lineup");
            put(R.string.i_will_attend, "i_will_attend");
        }
    };
    private static LanguageManager instance;
    /**
     * Starts as DEFAULT, and setTranslation puts DEFAULT back whenever it receives null.
     */
    public Translation translation = Translation.DEFAULT;
    private final Context context;
    /**
     * Set true only when setTranslation receives a non-null translation. getString checks this
     * flag before it reads strings.
     */
    private boolean loaded;
    /**
     * The loaded translation's key-to-text map. It can still be null while loaded is true, and
     * getString allows for that.
     */
    private Map<String, String> strings;

    private LanguageManager(final Context context) {
        // Only the application context is kept, so this long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
        loaded = false;

        Preferences prefs = Preferences.getInstance(this.context);
        // Restores the last saved translation when the manager is first built. If no filename is
        // recorded, bundled strings are used until load or save is called.
        if (prefs.getTranslationFilename() != null) {
            load(prefs.getTranslationFilename());
        }
    }

    /**
     * Resolves a file under the "lang" folder in internal storage. The folder is created on first
     * use so that save can write into it.
     */
    private File fileFor(String filename) {
        File base = context.getFilesDir();

        File sub = new File(base, "lang");

        if (!sub.exists()) {
            sub.mkdirs();
        }

        return new File(sub, filename);
    }

    /**
     * Parses the named file as a Translation and makes it current. A missing file is skipped, and
     * a read or parse failure is only logged. In both cases the current translation stays in
     * place.
     */
    public void load(String filename) {
        try {
            File file = fileFor(filename);
            if (file.exists()) {
                setTranslation(mapper.readValue(file, Translation.class));
            }
        } catch (IOException e) {
            Log.w("Lang", "Failed to load translation", e);
        }
    }

    /**
     * Null clears back to the bundled strings. Any other value becomes current together with its
     * strings map.
     */
    public void setTranslation(Translation translation) {
        if (translation == null) {
            loaded = false;
            this.translation = Translation.DEFAULT;
            strings = null;
        } else {
            this.translation = translation;
            strings = translation.strings;
            loaded = true;
        }
    }

    /**
     * The stored filename is cleared first so the next startup won't reload it, and then the
     * in-memory translation is dropped. The file itself stays in the folder.
     */
    public void reset() {
        Preferences.getInstance(context).setTranslationFilename(null);
        setTranslation(null);
    }

    /**
     * Steps run in this order: write the file, record its name, make it current. If writeValue
     * throws, the preference and the current translation are left unchanged.
     */
    public void save(Translation t) throws IOException {
        String filename = t.getFilename();
        mapper.writeValue(fileFor(filename), t);
        Preferences.getInstance(context).setTranslationFilename(filename);
        setTranslation(t);
    }

    /**
     * Created on the first call. Later calls ignore their context and return the same instance.
     */
    public static LanguageManager getInstance(Context context) {
        if (instance == null) {
            instance = new LanguageManager(context.getApplicationContext());
        }

        return instance;
    }


    /**
     * Example: when the loaded strings hold "save" mapped to a translated word,
     * getString(R.string.save) returns that word. If the map lacks "save", is null, or no
     * translation is loaded, the bundled R.string.save text comes back.
     */
    public String getString(int resource, Object... args) {
        String value;
        if (loaded) {
            String key = keys.get(resource);
            value = (strings != null ? strings.get(key) : null);

            if (value == null) {
                value = context.getString(resource);
            }
        } else {
            value = context.getString(resource);
        }

        // Formatting runs only when arguments are passed, so with no arguments a text containing
        // "%" is returned as is. With arguments, the text is treated as a format pattern: "%d new"
        // with 3 gives "3 new".
        if (args.length > 0) {
            value = String.format(value, args);
        }

        return value;
    }

    public Spanned getHtmlLabel(int resource, String text) {
        // Produces "<b>Label:</b> text" parsed as HTML. Null or empty text leaves only the bold
        // label and a trailing space.
        return Html.fromHtml(String.format("<b>%s:</b> %s", getString(resource), TextUtils.isEmpty(text) ? "" : text));
    }

    public String getLabeledText(int resource, String text) {
        // Joins the label and the text with one space: a "season" label and "2" give "Season 2".
        return String.format("%s %s", getString(resource), text);
    }

    public String getLabel(int resource) {
        // Appends a colon to the looked-up string, so "Date" becomes "Date:".
        return String.format("%s:", getString(resource));
    }
}
