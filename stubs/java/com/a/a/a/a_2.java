// Stand-in for the push-registration helper the app calls by the obfuscated name com.a.a.a.a_2:
// a(Context) gives the registration id stored in the app's SharedPreferences, "" when none is.
package com.a.a.a;

import android.content.Context;

public class a_2 {

    private static final String PREFS = "push_registration";
    private static final String KEY_ID = "registration_id";

    public static String a(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, "");
    }
}
