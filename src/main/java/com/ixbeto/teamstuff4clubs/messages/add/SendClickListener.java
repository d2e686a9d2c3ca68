/*
 * Click handler for the dialog's add button; submit fills the message, locks the inputs and sends
 * it.
 */
package com.ixbeto.teamstuff4clubs.messages.add;

import android.view.View;

class SendClickListener implements View.OnClickListener {

    final AddMessageDialog dialog;

    public SendClickListener(AddMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.submit();
    }
}
