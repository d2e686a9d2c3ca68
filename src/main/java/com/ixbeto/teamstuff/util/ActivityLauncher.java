/*
 * Starts another activity with no transition animation, tags the intent with a team_menu_showing
 * flag, and can finish the calling activity. startActivityByClass only builds an explicit intent
 * and passes it to startActivityWithIntent.
 */
package com.ixbeto.teamstuff.util;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

    public static void startActivityByClass(Activity current, Class<?> other, boolean showTeamMenu, boolean finishCurrent) {
        startActivityWithIntent(current, new Intent(current, other), showTeamMenu, finishCurrent);
    }

    public static void startActivityWithIntent(Activity current, Intent intent, boolean showTeamMenu, boolean finishCurrent) {
        intent.putExtra("team_menu_showing", showTeamMenu);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        current.startActivity(intent);
        if (finishCurrent) {
            current.finish();
            // Zero for both animation resources stops the finishing activity from playing an exit
            // transition.
            current.overridePendingTransition(0, 0);
        }
    }

}
