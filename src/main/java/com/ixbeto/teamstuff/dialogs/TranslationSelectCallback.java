/*
 * Handles the reply to fetching one translation chosen in TranslationPickerDialog. On success it
 * saves the translation through the picker's localizer, notifies the picker's listener and toasts
 * the translation's name. A failed reply, or an IOException while saving, shows the load-failed
 * toast instead. onResponse hides the picker's progress dialog after the base handling.
 */
package com.ixbeto.teamstuff.dialogs;

import com.ixbeto.teamstuff.model.Translation;
import com.ixbeto.teamstuff.service.helper.TeamstuffCallback;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.ui.Toasts;
import com.ixbeto.teamstuff4clubs.R;

import java.io.IOException;

class TranslationSelectCallback extends TeamstuffCallback<Translation> {

    final TranslationPickerDialog dialog;

    TranslationSelectCallback(TranslationPickerDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override public void onSuccess(ServiceResponse<Translation> serviceResponse) {
        try {
            // Saving comes first, so if it throws IOException the listener is not notified and no
            // change toast appears.
            dialog.localizer.save(serviceResponse.result);
            dialog.listener.onTranslationChosen(serviceResponse.result);
            Toasts.showToast(dialog.getActivity(), String.format("%s %s.", dialog.localizer.getString(R.string.translation_changed), serviceResponse.result.name));
        } catch (IOException exception) {
            Toasts.showResourceToast(dialog.getActivity(), R.string.translation_load_failed);
        }
    }

    @Override public void onFailure(ServiceResponse<Translation> serviceResponse) {
        Toasts.showResourceToast(dialog.getActivity(), R.string.translation_load_failed);
    }

    @Override public void onResponse(ServiceResponse<Translation> serviceResponse) {
        super.onResponse(serviceResponse);
        // This progress dialog was shown by the picker's onItemClick just before the request was
        // sent.
        dialog.progressDialog.dismiss();
    }
}
