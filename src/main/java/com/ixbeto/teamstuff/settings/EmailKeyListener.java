/*
 * Submits a changed email address when the user presses Enter or the soft-right key in the email
 * field. The owning LoginSection does the validation and saving. The member being edited is bound
 * separately through setMember each time the section is drawn.
 */
package com.ixbeto.teamstuff.settings;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.ixbeto.teamstuff.model.Member;

class EmailKeyListener implements View.OnKeyListener {
    final LoginSection section;

    private final EditText emailField;
    /**
     * Must be set before a key press reaches updateEmail; LoginSection sets it only when settings
     * data has loaded.
     */
    private Member member;

    public EmailKeyListener(final LoginSection section, final EditText emailField) {
        this.section = section;
        this.emailField = emailField;
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        boolean consumeEvent = false;
        // Only the key-down half is handled, so the matching key-up and every other key fall
        // through unconsumed to the field.
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_SOFT_RIGHT:
                case KeyEvent.KEYCODE_ENTER:
                    section.updateEmail(member, emailField);
                    consumeEvent = true;
                    break;
                default:
                    break;
            }
        }
        return consumeEvent;
    }

    public void setMember(final Member member) {
        this.member = member;
    }
}
