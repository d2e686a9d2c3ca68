/*
 * Builds the login settings row, which has an editable email field and a change-password link, and
 * updates the member's email on the server. getSectionView binds the current member to the field
 * and both listeners. EmailKeyListener calls updateEmail when the user submits. updateEmail
 * validates the input, shows a progress dialog, calls the service and, in the callback, either
 * saves the new address locally or restores the old one and explains the failure.
 */
package com.ixbeto.teamstuff.settings;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixbeto.teamstuff.model.Member;
import com.ixbeto.teamstuff.service.helper.TeamstuffCallback;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.ui.Toasts;
import com.ixbeto.teamstuff.util.Preferences;
import com.ixbeto.teamstuff4clubs.R;

import org.apache.http.HttpStatus;

public class LoginSection extends SettingsSection {
    private View view;

    public LoginSection(final FragmentActivity activity, final ListView listView) {
        super(activity, listView);
    }

    @Override
    public View getSectionView(final SettingsData settingsData, final int position) {
        // The row view is inflated once and reused on every call; the convertView the adapter
        // receives is not used.
        view = view == null ? createView() : view;

        final LoginViewHolder viewHolder = (LoginViewHolder) view.getTag();
        viewHolder.titleClickListener.setPosition(position);
        // Position and expand state are applied before the null check, so the row expands and
        // collapses correctly even before data loads.
        applyExpandState(viewHolder.expandedLayout, viewHolder.groupArrow);
        if (settingsData == null) {
            return view;
        }

        final Member member = settingsData.member;
        viewHolder.emailField.setText(member.email);
        viewHolder.emailKeyListener.setMember(member);
        viewHolder.changePasswordListener.setMember(member);
        return view;
    }

    private View createView() {
        final View view = View.inflate(activity, R.layout.settings_login, null);
        final LoginViewHolder viewHolder = new LoginViewHolder(view);
        viewHolder.titleClickListener = createExpandListener(viewHolder.expandedLayout, viewHolder.groupArrow);
        viewHolder.emailKeyListener = new EmailKeyListener(this, viewHolder.emailField);
        viewHolder.changePasswordListener = new PasswordClickListener(this);

        viewHolder.groupTitle.setOnClickListener(viewHolder.titleClickListener);
        viewHolder.emailField.setOnKeyListener(viewHolder.emailKeyListener);
        viewHolder.changePasswordView.setOnClickListener(viewHolder.changePasswordListener);

        view.setTag(viewHolder);
        return view;
    }

    protected void updateEmail(final Member member, final EditText emailEditText) {
        // Trimmed so that surrounding spaces alone do not count as a change.
        final String updatedEmail = emailEditText.getText().toString().trim();
        // TextUtils.equals treats two nulls as equal and does not throw, so a member with no email
        // can still be compared.
        if (!TextUtils.equals(member.email, updatedEmail)) {
            // The only check is that an "@" appears somewhere: "a@" passes and "abc" fails.
            if (!updatedEmail.matches(".*@.*")) {
                Toasts.showResourceToast(activity, R.string.email_invalid);
            } else {
                // Fetched before the asynchronous call so the success callback can save the
                // address without looking it up again.
                final Preferences preferences = Preferences.getInstance(activity);
                progressDialog.setMessage(languageManager.getString(R.string.updating_email_address));
                progressDialog.show();

                TeamstuffService.updateMemberEmail(activity, member, updatedEmail, new TeamstuffCallback<Void>(false, HttpStatus.SC_UNPROCESSABLE_ENTITY) {
                    @Override
                    public void onSuccess(final ServiceResponse<Void> response) {
                        // The in-memory member and the stored preference change only after the
                        // server accepts the address.
                        member.email = updatedEmail;
                        preferences.saveEmail(updatedEmail);
                        Toasts.showResourceToast(activity, R.string.confirm_change_password);
                    }

                    @Override
                    public void onFailure(final ServiceResponse<Void> response) {
                        // Restores the field to the last accepted address so it does not show a
                        // value the server rejected.
                        emailEditText.setText(member.email);

                        switch (response.statusCode) {
                            // HTTP 422 is read as the address already being used by another
                            // account; every other status gets the generic failure message.
                            case HttpStatus.SC_UNPROCESSABLE_ENTITY:
                                Toasts.showResourceToast(activity, R.string.email_update_in_use);
                                break;
                            default:
                                Toasts.showResourceToast(activity, R.string.email_update_failed);
                                break;
                        }
                    }

                    @Override
                    public void onResponse(final ServiceResponse<Void> response) {
                        // The dialog is dismissed in onResponse after super.onResponse returns, so
                        // it closes whichever of onSuccess or onFailure ran.
                        super.onResponse(response);
                        progressDialog.dismiss();
                    }
                });
            }
        }
    }
}
