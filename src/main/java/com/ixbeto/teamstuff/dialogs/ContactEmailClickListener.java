/*
 * Opens a chooser of apps that can send a message to the contact dialog's email address when the
 * email button is tapped.
 */
package com.ixbeto.teamstuff.dialogs;

import android.view.View;

class ContactEmailClickListener implements View.OnClickListener {

    final ContactDialog dialog;

    ContactEmailClickListener(ContactDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View view) {
        android.content.Intent emailIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{dialog.email});

        // createChooser makes the user pick the sending app each time rather than going to a
        // default app.
        dialog.startActivity(android.content.Intent.createChooser(emailIntent, "Send mail..."));
    }
}
