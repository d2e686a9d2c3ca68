/*
 * Opens the dialer with the contact dialog's phone number filled in when the call button is
 * tapped. If no app handles dialing, the failure is only logged.
 */
package com.ixbeto.teamstuff.dialogs;

import android.content.Intent;
import android.view.View;

class ContactCallClickListener implements View.OnClickListener {

    final ContactDialog dialog;

    ContactCallClickListener(ContactDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View view) {
        try {
            // ACTION_DIAL only fills in the number and the user places the call, so no call
            // permission is involved.
            dialog.startActivity(new android.content.Intent(Intent.ACTION_DIAL, android.net.Uri.fromParts("tel", dialog.phoneNumber, null)));
        } catch (android.content.ActivityNotFoundException e) {
            android.util.Log.d("ContactCallClickListener", "No app can dial " + dialog.phoneNumber);
        }
    }
}
