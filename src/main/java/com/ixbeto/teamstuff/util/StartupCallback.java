/*
 * Receives the intent chosen for the first screen after the startup checks.
 */
package com.ixbeto.teamstuff.util;

import android.content.Intent;

public interface StartupCallback {

    public void onStartupActivityDetermined(Intent intent);
}
