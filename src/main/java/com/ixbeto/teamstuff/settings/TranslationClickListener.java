/*
 * Opens the translation picker dialog when the change-language link in the language settings row
 * is tapped, using the section's activity as the host.
 */
package com.ixbeto.teamstuff.settings;

import android.view.View;

import com.ixbeto.teamstuff.dialogs.TranslationPickerDialog;

class TranslationClickListener implements View.OnClickListener {
    final LanguageSection section;

    TranslationClickListener(final LanguageSection section) {
        this.section = section;
    }

    @Override
    public void onClick(final View view) {
        // The tag identifies this dialog in the activity's fragment manager.
        new TranslationPickerDialog()
            .show(section.activity.getSupportFragmentManager(), "translation_change");
    }
}
