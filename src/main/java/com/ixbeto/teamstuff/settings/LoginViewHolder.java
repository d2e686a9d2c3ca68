/*
 * Holds references to the subviews of the login settings row so they are found once per inflated
 * view. LoginSection stores it as the view's tag and sets the three listener fields after
 * construction.
 */
package com.ixbeto.teamstuff.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff4clubs.R;

class LoginViewHolder {
    /**
     * These three listeners are null until LoginSection.createView assigns them.
     */
    public ExpandClickListener titleClickListener;
    public EmailKeyListener emailKeyListener;
    public PasswordClickListener changePasswordListener;

    public final RelativeLayout groupTitle;
    public final ImageView groupArrow;
    public final RelativeLayout expandedLayout;
    public final EditText emailField;
    public final TRTextView changePasswordView;

    public LoginViewHolder(final View view) {
        groupTitle = (RelativeLayout) view.findViewById(R.id.group_title);
        groupArrow = (ImageView) view.findViewById(R.id.group_arrow);
        expandedLayout = (RelativeLayout) view.findViewById(R.id.login_settings_expanded);
        // Must be an EditText in the layout because EmailKeyListener reads and resets its text.
        emailField = (EditText) view.findViewById(R.id.email);
        changePasswordView = (TRTextView) view.findViewById(R.id.change_password);
    }
}
