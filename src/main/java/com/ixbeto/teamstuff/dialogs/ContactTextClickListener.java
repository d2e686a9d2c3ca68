/*
 * Opens a messaging app addressed to the contact dialog's phone number when the text button is
 * tapped. If no app can handle it, the failure is only logged.
 */
package com.ixbeto.teamstuff.dialogs;

import android.view.View;

class ContactTextClickListener implements View.OnClickListener {

    final ContactDialog dialog;

    ContactTextClickListener(ContactDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View view) {
        try {
            // ACTION_VIEW on an sms: URI opens a compose screen with the recipient filled in. The
            // user then writes and sends the message.
            dialog.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.fromParts("sms", dialog.phoneNumber, null)));
        } catch (android.content.ActivityNotFoundException e) {
            android.util.Log.d("ContactTextClickListener", "No app can text " + dialog.phoneNumber);
        }
    }
}
