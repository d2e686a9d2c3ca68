package com.ixbeto.teamstuff.dialogs;

import android.view.View;

/**
 * Key listener for the confirm password field. When all fields are filled,
 * the "enter" and "soft right" key presses trigger form submission.
 */
public class PasswordFieldKeyListener implements View.OnKeyListener {

    final ChangePasswordDialog dialog;

    protected PasswordFieldKeyListener(ChangePasswordDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only key-down events act, so one press submits once. Returning true consumes the key, so
     * enter does not also reach the field.
     */
    @Override public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
        boolean consumed = false;
        if (event != null && dialog.isFormFilled() && event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case android.view.KeyEvent.KEYCODE_SOFT_RIGHT:
                case android.view.KeyEvent.KEYCODE_ENTER:
                    // Moves focus and selection to save, so the key press shows the same feedback
                    // as tapping the button.
                    dialog.saveButton.requestFocus();
                    dialog.saveButton.setSelected(true);
                    dialog.submit();
                    consumed = true;
                    break;
            }
        }
        return consumed;
    }
}
