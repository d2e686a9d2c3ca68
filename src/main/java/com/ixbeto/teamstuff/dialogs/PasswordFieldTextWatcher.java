package com.ixbeto.teamstuff.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher shared by the three password fields. The save button is enabled only while all
 * three are filled.
 */
public class PasswordFieldTextWatcher implements TextWatcher {

    final ChangePasswordDialog dialog;

    protected PasswordFieldTextWatcher(ChangePasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The save button exists only once the dialog is shown; text set before that (such as restored
     * state) changes nothing.
     */
    @Override public void afterTextChanged(Editable s) {
        if (dialog.saveButton != null) {
            dialog.saveButton.setEnabled(dialog.isFormFilled());
        }
    }
}
