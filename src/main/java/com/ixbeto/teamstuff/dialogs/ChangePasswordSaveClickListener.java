package com.ixbeto.teamstuff.dialogs;

import android.view.View;

/**
 * Click listener for the save button of the change password dialog; submits the form.
 */
class ChangePasswordSaveClickListener implements View.OnClickListener {

    final ChangePasswordShowListener onShowListener;

    ChangePasswordSaveClickListener(ChangePasswordShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    /**
     * Replaces the AlertDialog default handler, so pressing save no longer dismisses the dialog by
     * itself.
     */
    @Override public void onClick(View view) {
        onShowListener.dialogFragment.submit();
    }
}
