/*
 * Shows a form with old, new and confirm password fields and sends a password change for the
 * member id in the fragment arguments. The save button is wired later by
 * ChangePasswordShowListener once the dialog is shown. PasswordFieldKeyListener on the confirm
 * field also triggers submit, and one shared PasswordFieldTextWatcher is attached to all three
 * fields. submit checks the input locally, shows the progress dialog and hands the request to
 * TeamstuffService with a ChangePasswordCallback, which closes the dialog on success. onAttach
 * must run before onCreateDialog, because it sets both the localizer and the progress dialog.
 */
package com.ixbeto.teamstuff.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.ui.Toasts;
import com.ixbeto.teamstuff.util.Preferences;
import com.ixbeto.teamstuff4clubs.R;

import org.apache.http.HttpStatus;

public class ChangePasswordDialog extends DialogFragment {
    protected EditText oldPasswordField;
    protected EditText newPasswordField;
    protected EditText confirmPasswordField;
    /**
     * Created in onAttach, shown in submit and dismissed by ChangePasswordCallback.onResponse.
     */
    protected android.app.ProgressDialog progressDialog;
    /**
     * Set by ChangePasswordShowListener when the dialog is shown, and null before that.
     */
    protected Button saveButton;

    private LanguageManager localizer;

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        progressDialog = new android.app.ProgressDialog(activity);
        localizer = LanguageManager.getInstance(activity);
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button gets a null listener here because AlertDialog's own button handling
        // dismisses the dialog after a click. Instead, the real click handler is attached on show,
        // so a failed check keeps the form open.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(localizer.getString(R.string.change_password))
                .setView(createView())
                .setPositiveButton(localizer.getString(R.string.save), null)
                .setNegativeButton(localizer.getString(R.string.cancel), null)
                .create();
        // The save button only exists after the dialog is shown, so its setup is deferred to this
        // listener.
        dialog.setOnShowListener(new ChangePasswordShowListener(this, dialog));

        return dialog;
    }

    public View createView() {
        View view = android.view.View.inflate(getActivity(), R.layout.change_password, null);
        oldPasswordField = (EditText) view.findViewById(R.id.old_password);
        newPasswordField = (EditText) view.findViewById(R.id.new_password);
        confirmPasswordField = (EditText) view.findViewById(R.id.confirm_new_password);

        PasswordFieldTextWatcher textWatcher = new PasswordFieldTextWatcher(this);
        PasswordFieldKeyListener keyListener = new PasswordFieldKeyListener(this);

        oldPasswordField.addTextChangedListener(textWatcher);
        newPasswordField.addTextChangedListener(textWatcher);
        confirmPasswordField.addTextChangedListener(textWatcher);
        // Only the confirm field gets the key listener, so enter submits from the last field of
        // the form.
        confirmPasswordField.setOnKeyListener(keyListener);

        return view;
    }

    protected void submit() {
        String oldPassword = oldPasswordField.getText().toString();
        String newPassword = newPasswordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();
        FragmentActivity activity = getActivity();

        // Mismatch is checked before length. For example, new "abc" and confirm "abcd" give the
        // mismatch toast even though both are too short.
        if (!TextUtils.equals(newPassword, confirmPassword)) {
            Toasts.showResourceToast(activity, R.string.password_not_match);
        } else if (newPassword.length() < 6) {
            Toasts.showResourceToast(activity, R.string.password_length);
        } else {
            Preferences preferences = Preferences.getInstance(activity);
            // The caller must supply arguments containing "member_id". The id is read only once
            // the local checks pass.
            String memberId = getArguments().getString("member_id");

            progressDialog.setMessage(localizer.getString(R.string.changing_password));
            progressDialog.show();
            // The new password goes into the callback so it can be stored only after the server
            // accepts it.
            TeamstuffService.updateMemberPassword(activity, memberId, oldPassword, newPassword,
                    new ChangePasswordCallback(this, false, new Integer[]{HttpStatus.SC_UNPROCESSABLE_ENTITY}, preferences, newPassword, activity));
        }
    }

    /**
     * Used by PasswordFieldKeyListener. It returns true only when all three fields hold at least
     * one character.
     */
    protected boolean isFormFilled() {
        return !TextUtils.isEmpty(oldPasswordField.getText()) &&
                !TextUtils.isEmpty(newPasswordField.getText()) &&
                !TextUtils.isEmpty(confirmPasswordField.getText());
    }
}
