/*
 * Shared check listener for AddMessageDialog's four recipient boxes. It keeps "everyone" exclusive
 * of the specific groups and never leaves all four unchecked.
 */
package com.ixbeto.teamstuff4clubs.messages.add;

import android.widget.CompoundButton;

class RecipientCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AddMessageDialog dialog;

    RecipientCheckListener(AddMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each setChecked that changes a state calls this method again. For example, checking
        // everyone clears coaches, and that callback then sees an unchecked box and changes
        // nothing more.
        if (buttonView != dialog.everyone && isChecked) {
            // uncheck "everyone" when any other checkbox is checked
            dialog.everyone.setChecked(false);
        }

        boolean isEveryone = dialog.everyone.isChecked();
        boolean isCoaches = dialog.coaches.isChecked();
        boolean isManagers = dialog.managers.isChecked();
        boolean isPlayers = dialog.players.isChecked();
        boolean allUnChecked = !isEveryone && !isCoaches && !isManagers && !isPlayers;

        // update the checked state of each checkbox
        dialog.everyone.setChecked(allUnChecked || isEveryone || (!isCoaches && !isManagers && !isPlayers));
        dialog.coaches.setChecked(!isEveryone && isCoaches);
        dialog.managers.setChecked(!isEveryone && isManagers);
        dialog.players.setChecked(!isEveryone && isPlayers);
    }
}
