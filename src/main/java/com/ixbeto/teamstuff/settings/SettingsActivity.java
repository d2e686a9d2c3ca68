/*
 * Screen that shows the user's settings as a list of expandable sections. onCreate sets up the
 * list and adapter, then starts loader 1. The loader fetches settings data for the current user.
 * On success the data goes to the adapter and the loading overlay is hidden. On failure an error
 * dialog is shown whose retry action restarts the same loader. Choosing a new translation
 * relaunches this screen.
 */
package com.ixbeto.teamstuff.settings;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ixbeto.teamstuff.TeamstuffActivity;
import com.ixbeto.teamstuff.dialogs.TranslationChosenListener;
import com.ixbeto.teamstuff.model.Translation;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.util.ActivityLauncher;
import com.ixbeto.teamstuff.util.ErrorDialogs;
import com.ixbeto.teamstuff.util.Preferences;
import com.ixbeto.teamstuff4clubs.R;

public class SettingsActivity extends TeamstuffActivity implements LoaderCallbacks<ServiceResponse<SettingsData>>, TranslationChosenListener {
	private SettingsAdapter settingsAdapter;
	private FrameLayout loadingLayout;
    private Preferences preferences;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setTitle(lang.getString(R.string.settings));
		setContentView(R.layout.settings);

		findViewById(R.id.settings_menu_item).setSelected(true);

		loadingLayout = (FrameLayout) findViewById(R.id.loading_layout);

		final ListView listView = (ListView) findViewById(android.R.id.list);

		settingsAdapter = new SettingsAdapter(this, listView);

		listView.setAdapter(settingsAdapter);

        preferences = Preferences.getInstance(this);
        // Loader id 1 must match the restartLoader call in the retry action so the retry replaces
        // this loader, not a second one.
        getSupportLoaderManager().initLoader(1, null, this);
	}

	@Override
	public Loader<ServiceResponse<SettingsData>> onCreateLoader(final int id, final Bundle args) {
		// The member id is read when the loader is created, so preferences must be set before
		// initLoader runs in onCreate.
		return new SettingsLoader(this, preferences.getCurrentUser().memberId);
	}

	public void handleSettingsLoaded(final Loader<ServiceResponse<SettingsData>> loader, final ServiceResponse<SettingsData> response) {
		// The loading overlay stays visible while the error dialog is up; it is hidden only once a
		// successful response arrives.
		if (!response.isOk()) {
            ErrorDialogs.showServiceError(this, response.error, new Runnable() {
                @Override
                public void run() {
                    // restartLoader discards the cached failed response and runs a fresh load, so
                    // the retry does not just deliver the same error again.
                    getSupportLoaderManager().restartLoader(1, null, SettingsActivity.this);
                }
            });
		} else {
			settingsAdapter.setSettingsData(response.result);
			loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoaderReset(final Loader<ServiceResponse<SettingsData>> loader) {

    }

    @Override
	public void onLoadFinished(final Loader<ServiceResponse<SettingsData>> loader, final ServiceResponse<SettingsData> response) {
		handleSettingsLoaded(loader, response);
	}

	@Override
	public void onTranslationChosen(Translation translation) {
		// A fresh SettingsActivity is started and this one finished, so every row is rebuilt under
		// the newly chosen translation.
		ActivityLauncher.startActivityByClass(this, SettingsActivity.class, false, true);
		finish();
	}
}
