/*
 * Opens the change-password dialog for the member currently shown in the login settings row. The
 * member is supplied through setMember when the row is bound, and the dialog is hosted by the
 * section's activity.
 */
package com.ixbeto.teamstuff.settings;

import android.os.Bundle;
import android.view.View;

import com.ixbeto.teamstuff.dialogs.ChangePasswordDialog;
import com.ixbeto.teamstuff.model.Member;

public class PasswordClickListener implements View.OnClickListener {
    final LoginSection section;
    private Member member;

    protected PasswordClickListener(final LoginSection section) {
        this.section = section;
    }

    @Override
    public void onClick(final View view) {
        // Clicks before settings data has loaded do nothing, because no member has been set yet.
        if (member != null) {
            final ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog();
            // Capacity 1 matches the single argument, the member id under "member_id".
            final Bundle bundle = new Bundle(1);
            bundle.putString("member_id", member.id);
            changePasswordDialog.setArguments(bundle);
            changePasswordDialog.show(section.activity.getSupportFragmentManager(), "CHANGE_PASSWORD_TAG");
        }
    }

    public void setMember(final Member member) {
        this.member = member;
    }
}
