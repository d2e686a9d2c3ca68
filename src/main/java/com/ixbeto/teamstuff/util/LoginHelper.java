/*
 * Decides whether stored credentials still log in and, for a logged-in user, which activity to
 * start. determineStartup either goes straight to the login screen or runs startMainFlow.
 * startMainFlow fetches the clubs, plus the translation when a non-default one is in use, as
 * parallel jobs. When the responses arrive, it applies the translation, hands the clubs to
 * TeamstuffActivity by reflection and reports the target intent through StartupCallback.
 * Activities in the app package are reached by name through classForName, which throws a
 * RuntimeException if a class is absent.
 */
package com.ixbeto.teamstuff.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff.TeamstuffActivity;
import com.ixbeto.teamstuff.login.LoginActivity;
import com.ixbeto.teamstuff.model.Club;
import com.ixbeto.teamstuff.model.Translation;
import com.ixbeto.teamstuff.service.helper.ParallelJobTask;
import com.ixbeto.teamstuff.service.helper.TeamstuffCache;
import com.ixbeto.teamstuff.service.helper.TeamstuffCallback;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.response.LoginResponse;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.ui.Toasts;
import com.ixbeto.teamstuff4clubs.R;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpStatus;

public final class LoginHelper {

    /**
     * A missing stored username fails without calling the service; otherwise a login with the
     * stored credentials runs, and isLoginFailed judges its response.
     */
    public static boolean isLoggedIn(Context context) {
        Preferences.Credentials credentials = Preferences.getInstance(context).getCredentials();
        return credentials.username != null &&
                !isLoginFailed(TeamstuffService.login(context, credentials.username,
                        credentials.password));
    }

    /**
     * The login counts as failed when the response is null, carries an error, has no result, or
     * its result reports errors.
     */
    public static boolean isLoginFailed(ServiceResponse<LoginResponse> response) {
        if (response != null) {
            LoginResponse loginResponse = response.result;
            return response.error != null || loginResponse == null || loginResponse.hasErrors();
        } else {
            return true;
        }
    }

    /**
     * Returns true only when a result exists and flags invalid_credentials. A transport error
     * without a result therefore gives false here, even though isLoginFailed reports a failure.
     */
    public static boolean hasInvalidCredentials(ServiceResponse<LoginResponse> response) {
        return response != null && response.result != null && response.result.hasError("invalid_credentials");
    }

    /**
     * A new log-in starts a new session: what was cached for the previous member is dropped.
     */
    public static void onSessionCleared(Context context) {
        TeamstuffCache.getInstance().clearAll();
    }

    /**
     * The callback receives LoginActivity when the club list is empty or the clubs call failed
     * with an invalid login. With at least one club it receives the intent from
     * resolveLaunchIntent. Any other clubs failure leaves the callback uncalled.
     */
    public static void startMainFlow(final Intent intent, final Context context, final StartupCallback callback) {

        final LanguageManager languageManager = LanguageManager.getInstance(context);
        // The home class is resolved by name before any job starts, so a missing class throws
        // here.
        final Class<?> homeActivityClass = classForName("com.ixbeto.teamstuff4clubs.HomeActivity");
        final Intent homeIntent = new Intent(context, homeActivityClass);

        new ParallelJobTask() {
            @Override
            public void executeJobs() {
                // clubs
                TeamstuffCallback clubsCallback = callback("clubs");
                TeamstuffService.getClubs(context, clubsCallback);

                // fetch the current translation unless the default is in use
                if (languageManager.translation != Translation.DEFAULT) {
                    TeamstuffCallback translationCallback = callback("translation");
                    TeamstuffService.getTranslation(context, languageManager.translation, translationCallback);
                }
            }

            @Override
            public void onResponse() {

                // The translation is applied before the clubs are handled; applyTranslation does
                // nothing for a null response.
                applyTranslation(context, this.<Translation>getResponse("translation"));

                ServiceResponse<Club[]> response = getResponse("clubs");

                if (response.isOkWithResult()) {

                    if (response.result.length > 0) {

                        // The club_id extra of the launching intent, if present, preselects a
                        // club; a null intent means no preselection.
                        pushClubs(Arrays.asList(response.result),
                                intent == null ? null : intent.getStringExtra("club_id"));

                        Intent launchIntent = resolveLaunchIntent(context, homeIntent, intent);

                        callback.onStartupActivityDetermined(launchIntent);
                    }
                    else { // no clubs, back to the login screen
                        Toasts.showResourceToast(context, R.string.no_clubs);
                        callback.onStartupActivityDetermined(new Intent(context, LoginActivity.class));
                    }
                }
                else if (response.error != null && response.error.invalidLogin) {
                    callback.onStartupActivityDetermined(new Intent(context, LoginActivity.class));
                }
            }
        }.executeJobs();
    }

    /**
     * Maps the launch_section extra to an activity intent; an unknown, empty or missing section
     * returns defaultIntent unchanged. For example, "games" yields a new GamesActivity intent,
     * while "calendar" yields the home intent. The new intent carries none of specifiedIntent's
     * extras.
     */
    static Intent resolveLaunchIntent(Context context, Intent defaultIntent, Intent specifiedIntent) {

        if (specifiedIntent != null && !TextUtils.isEmpty(specifiedIntent.getStringExtra("launch_section"))) {

            switch (specifiedIntent.getStringExtra("launch_section")) {
                case "messages":
                    Class<?> messagesActivityClass = classForName("com.ixbeto.teamstuff4clubs.messages.MessagesActivity");
                    defaultIntent = new Intent(context, messagesActivityClass);
                    break;
                case "games":
                    Class<?> gamesActivityClass = classForName("com.ixbeto.teamstuff4clubs.games.GamesActivity");
                    defaultIntent = new Intent(context, gamesActivityClass);
                    break;
                case "teams":
                    Class<?> teamsActivityClass = classForName("com.ixbeto.teamstuff4clubs.teams.TeamsActivity");
                    defaultIntent = new Intent(context, teamsActivityClass);
                    break;
                case "sponsors":
                    Class<?> sponsorsActivityClass = classForName("com.ixbeto.teamstuff4clubs.sponsors.SponsorsActivity");
                    defaultIntent = new Intent(context, sponsorsActivityClass);
                    break;
                case "about":
                    Class<?> aboutActivityClass = classForName("com.ixbeto.teamstuff4clubs.about.AboutActivity");
                    defaultIntent = new Intent(context, aboutActivityClass);
                    break;
            }
        }

        return defaultIntent;
    }

    /**
     * Calls setClubs and, for a non-empty clubId, setSelectedClub on TeamstuffActivity by
     * reflection with a null receiver. Both methods must therefore be public, static and take
     * exactly these parameter types. Any lookup or invocation failure is logged and rethrown
     * unchecked.
     */
    static void pushClubs(List<Club> clubs, String clubId) {

        try {

            // push the response data into the activity via reflection
            Class<?> teamstuffActivityType = TeamstuffActivity.class;
            Method clubsSetter = teamstuffActivityType.getMethod("setClubs", List.class);
            clubsSetter.invoke(null, clubs);

            if (!TextUtils.isEmpty(clubId)) {
                Method selectedClubSetter = teamstuffActivityType.getMethod("setSelectedClub", String.class);
                selectedClubSetter.invoke(null, clubId);
            }

        }
        catch (Exception e) {
            Log.d("LoginHelper", "Could not setClubs", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * A logged-out user gets LoginActivity at once, without any service call; otherwise the choice
     * waits for startMainFlow's responses.
     */
    public static void determineStartup(Intent intent, Context context, boolean isLoggedIn, final StartupCallback callback) {

        if (!isLoggedIn) {
            callback.onStartupActivityDetermined(new Intent(context, LoginActivity.class));
        }
        else {
            startMainFlow(intent, context, callback);
        }
    }

    /**
     * A fetched translation is saved only if its versionNum exceeds the current one. With 3
     * installed and 4 fetched, it saves and shows a toast; with 4 against 4, nothing happens. A
     * failed save is logged and shows no toast.
     */
    public static void applyTranslation(Context context, ServiceResponse<Translation> response) {

        LanguageManager languageManager = LanguageManager.getInstance(context);

        if (response != null) {
            // A 403 or 404 means the pack is gone: the user is told, and the translation is reset,
            // so the next start does not load it again.
            if (response.statusCode == HttpStatus.SC_NOT_FOUND || response.statusCode == HttpStatus.SC_FORBIDDEN) { // override with nothing
                Toasts.showResourceToast(context, R.string.language_pack_removed);
                languageManager.reset();
            }
            else if (response.isOkWithResult()) {
                Translation responseTranslation = response.result;
                if (languageManager.translation.versionNum < responseTranslation.versionNum) {
                    try {
                        languageManager.save(responseTranslation);
                        Toasts.showResourceToast(context, R.string.updated_language_pack);
                    }
                    catch (IOException e) {
                        Log.e("LoginHelper", "Could not save translation", e);
                    }
                }
            }
        }
    }

    /**
     * Turns ClassNotFoundException into an unchecked exception after logging it, so callers need
     * no checked handling.
     */
    public static Class<?> classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            Log.d("LoginHelper", "Could not get class " + className, e);
            throw new RuntimeException(e);
        }
    }

}
