package com.ixbeto.teamstuff.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * OnShowListener for the change password dialog. Sets up the save button once the dialog is shown.
 */
class ChangePasswordShowListener implements DialogInterface.OnShowListener {

    final ChangePasswordDialog dialogFragment;
    final AlertDialog dialog;

    ChangePasswordShowListener(ChangePasswordDialog dialogFragment, AlertDialog dialog) {
        this.dialogFragment = dialogFragment;
        this.dialog = dialog;
    }

    /**
     * getButton only returns the positive button once the dialog is shown, so the button is
     * fetched here and starts disabled.
     */
    @Override public void onShow(DialogInterface dialogInterface) {
        dialogFragment.saveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        dialogFragment.saveButton.setEnabled(false);
        // This listener replaces the default one, so the dialog stays open while the form is
        // checked and submitted.
        dialogFragment.saveButton.setOnClickListener(new ChangePasswordSaveClickListener(this));
    }
}
