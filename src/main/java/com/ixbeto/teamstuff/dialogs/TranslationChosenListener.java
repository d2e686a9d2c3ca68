/*
 * Callback for a chosen language pack. TranslationPickerDialog casts its host activity to this
 * type.
 */
package com.ixbeto.teamstuff.dialogs;

import com.ixbeto.teamstuff.model.Translation;

public interface TranslationChosenListener {
    void onTranslationChosen(Translation translation);
}
