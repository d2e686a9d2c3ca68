package com.ixbeto.teamstuff.ui;

import android.content.Context;
import android.widget.Toast;

import com.ixbeto.teamstuff.LanguageManager;

/**
 * Collection of static utility methods that help with the creation and display of Toasts.
 */
public final class Toasts {
    /**
     * Resolves the string through LanguageManager with the given format arguments, then shows it
     * as a short toast.
     */
    public static void showResourceToast(Context context, int resId, Object... args) {
        LanguageManager strings = LanguageManager.getInstance(context);
        String message = strings.getString(resId, args);
        showToast(context, message);
    }

    public static void showToast(Context context, CharSequence message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
