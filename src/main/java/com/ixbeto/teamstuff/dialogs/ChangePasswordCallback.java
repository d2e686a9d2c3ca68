/*
 * Handles the server's reply to a password change started by ChangePasswordDialog.submit. On
 * success it stores the new password in preferences and closes the dialog. On failure it shows a
 * toast chosen by HTTP status. In onResponse it runs the base handling and then hides the progress
 * dialog that submit showed, so that dialog must already exist from the fragment's onAttach.
 */
package com.ixbeto.teamstuff.dialogs;

import android.support.v4.app.FragmentActivity;

import com.ixbeto.teamstuff.ui.Toasts;
import com.ixbeto.teamstuff.service.helper.TeamstuffCallback;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.util.Preferences;
import com.ixbeto.teamstuff4clubs.R;

import org.apache.http.HttpStatus;

class ChangePasswordCallback extends TeamstuffCallback<Void> {
    final Preferences preferences;
    final String password;
    final FragmentActivity activity;
    final ChangePasswordDialog dialog;

    /**
     * submit passes showProgress as false, since the dialog shows its own progress dialog, and
     * passes the single 422 error code. password is the new password and is stored only in
     * onSuccess.
     */
    ChangePasswordCallback(ChangePasswordDialog dialog, boolean showProgress, Integer[] errorCodes, Preferences preferences, String password, FragmentActivity activity) {
        super(showProgress, errorCodes);
        this.dialog = dialog;
        this.preferences = preferences;
        this.password = password;
        this.activity = activity;
    }

    @Override
    public void onSuccess(ServiceResponse<Void> serviceResponse) {
        // The password is saved only here, so a change the server rejects leaves the stored
        // password as it was.
        preferences.savePassword(password);
        // dismissAllowingStateLoss lets the dismiss go through even if the activity has already
        // saved its state by the time the reply arrives.
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onFailure(ServiceResponse<Void> serviceResponse) {
        switch (serviceResponse.statusCode) {
            // SC_UNPROCESSABLE_ENTITY is one of the error codes passed in by submit and gets the
            // old-password message; every other status gets the generic one.
            case HttpStatus.SC_UNPROCESSABLE_ENTITY:
                Toasts.showResourceToast(activity, R.string.old_password_incorrect);
                break;
            default:
                Toasts.showResourceToast(activity, R.string.password_update_failed);
                break;
        }
    }

    @Override
    public void onResponse(ServiceResponse<Void> serviceResponse) {
        super.onResponse(serviceResponse);
        // Runs after the base handling. The dialog's progressDialog was shown by submit just
        // before the request was sent.
        dialog.progressDialog.dismiss();
    }
}
