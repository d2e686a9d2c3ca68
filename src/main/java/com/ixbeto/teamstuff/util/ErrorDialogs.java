/*
 * Reacts to a failed service call. An invalid login sends the user back to the login screen, and
 * any other failure opens a modal network-error dialog. The dialog text depends on whether the
 * device reports a connected network. A Retry button appears only when the caller passes a retry
 * action.
 */
package com.ixbeto.teamstuff.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff.login.LoginActivity;
import com.ixbeto.teamstuff.service.response.ServiceError;
import com.ixbeto.teamstuff4clubs.R;

public final class ErrorDialogs {

    public static void showServiceError(final Activity activity, ServiceError error, Runnable retry) {
        // The login screen starts with refreshed_login_invalid set, and the current activity is
        // finished so it leaves the back stack.
        if (error.invalidLogin) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("refreshed_login_invalid", true);
            activity.startActivity(intent);
            activity.finish();
        } else {
            showNetworkError(activity, retry);
        }
    }

    /**
     * @param context is an activity context
     * @param retry is a nullable runnable for retrying the failed operation
     */
    private static void showNetworkError(Context context, final Runnable retry) {
        LanguageManager lm = LanguageManager.getInstance(context);

        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // A null network info counts as disconnected and selects the no_connection message; a
        // connected network selects team_network_error instead.
        boolean isConnected = networkInfo != null && networkInfo.isConnected();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back and outside taps cannot close the dialog, so only its buttons do.
        builder.setCancelable(false);
        builder.setTitle(R.string.network_error_title);
        // The message is looked up through LanguageManager, while the title comes straight from
        // resources.
        builder.setMessage(lm.getString(
                isConnected ? R.string.team_network_error : R.string.no_connection));
        if (retry != null) {
            builder.setPositiveButton("Retry",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            retry.run();
                        }
                    });
        }
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

}
