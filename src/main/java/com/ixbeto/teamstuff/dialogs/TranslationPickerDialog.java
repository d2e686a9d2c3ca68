/*
 * Lets the user pick a language pack. onAttach takes the host activity as the
 * TranslationChosenListener and prepares the localizer, padding and progress dialog.
 * onCreateDialog builds the list, and onActivityCreated starts a TranslationsLoader whose result
 * fills the adapter and flips the ViewSwitcher to the list. Clicking the entry with id -1 calls
 * localizer.reset and notifies the listener at once. Any other entry is fetched through
 * TeamstuffService and handled by TranslationSelectCallback, which reads the listener, localizer
 * and progressDialog from this fragment.
 */
package com.ixbeto.teamstuff.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff.loader.TranslationsLoader;
import com.ixbeto.teamstuff.model.Translation;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.ui.Toasts;
import com.ixbeto.teamstuff4clubs.R;

import java.util.List;

public class TranslationPickerDialog extends android.support.v4.app.DialogFragment implements LoaderManager.LoaderCallbacks, android.widget.AdapterView.OnItemClickListener {
    /**
     * Package-visible fields are read by TranslationSelectCallback (listener, localizer,
     * progressDialog) and by TranslationAdapter (padding).
     */
    TranslationChosenListener listener;
    LanguageManager localizer;
    ProgressDialog progressDialog;
    /**
     * Row padding in pixels for 12dp. A display density of 1.5 gives 18.0, which the int cast
     * keeps as 18.
     */
    int padding;

    private ViewSwitcher switcher;
    private TranslationAdapter adapter;
    private ListView list;

    @Override public Loader<ServiceResponse<List<Translation>>> onCreateLoader(int i, Bundle bundle) {
        return new TranslationsLoader(getActivity());
    }

    /**
     * The raw LoaderCallbacks type delivers data as Object. The cast matches the loader type
     * created in onCreateLoader.
     */
    @Override public void onLoadFinished(Loader loader, Object data) {
        //noinspection unchecked
        showTranslations(loader, (ServiceResponse<List<Translation>>) data);
    }

    @Override public void onLoaderReset(Loader loader) { }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        localizer = LanguageManager.getInstance(activity);
        // A host activity that does not implement TranslationChosenListener makes this cast throw
        // ClassCastException.
        listener = (TranslationChosenListener) activity;

        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());

        progressDialog = new ProgressDialog(activity);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses loader id 0 on the dialog's own loader manager, so each opened picker loads the list
        // anew and a dismissed one gets no result.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(localizer.getString(R.string.language_packs))
                .setView(createView(args))
                .create();
    }

    public View createView(Bundle args) {
        View view = View.inflate(getActivity(), R.layout.translation_picker_dialog, null);
        switcher = (ViewSwitcher) view;
        list = (ListView) view.findViewById(android.R.id.list);

        adapter = new TranslationAdapter(this, getActivity());

        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return view;
    }

    public void showTranslations(Loader<ServiceResponse<List<Translation>>> loader, ServiceResponse<List<Translation>> serviceResponse) {
        if (serviceResponse.isOkWithResult()) {
            adapter.setTranslations(serviceResponse.result);
            // Index 1 is the switcher's second child, and child 0 stays on screen until a load
            // succeeds.
            switcher.setDisplayedChild(1);
        } else {
            Toasts.showResourceToast(getActivity(), R.string.translation_load_failed);
            // A failed load closes the picker. Allowing state loss lets the dismiss run even when
            // the result arrives after the activity has saved its state.
            dismissAllowingStateLoss();
        }
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id comes from TranslationAdapter.getItemId, which returns the translation's own id.
        if (id == -1) { // reset the current translation
            localizer.reset();
            // The name is read from localizer.translation after reset, so the toast shows whatever
            // reset left there.
            Toasts.showToast(getActivity(), String.format("%s %s.", localizer.getString(R.string.translation_changed), localizer.translation.name));
            listener.onTranslationChosen(localizer.translation);
        } else {
            progressDialog.setMessage(localizer.getString(R.string.loading_translation));
            progressDialog.show();
            // position, not id, indexes the adapter, since ids are server ids and not list
            // positions.
            TeamstuffService.getTranslation(getActivity(), adapter.getTranslation(position), new TranslationSelectCallback(this));
        }
    }
}
