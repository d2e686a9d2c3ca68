/*
 * Fetches the available translations from the service in the background and returns them as a
 * growable list headed by the built-in default translation, under a response built from the
 * service's own.
 */
package com.ixbeto.teamstuff.loader;

import android.content.Context;
import android.util.Log;

import com.ixbeto.teamstuff.model.Translation;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.response.ServiceResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TranslationsLoader extends CachingLoader<ServiceResponse<List<Translation>>> {

	private static final String TAG = "TranslationsLoader";

	@Override
	public ServiceResponse<List<Translation>> loadInBackground() {
		return loadTranslations();
	}

	public TranslationsLoader(Context context) {
		super(context, false);
	}

	public ServiceResponse<List<Translation>> loadTranslations() {

		Log.d(TAG, "Loading translations from server...");

		ServiceResponse<Translation[]> response = TeamstuffService.getTranslations(getContext());

		ServiceResponse<List<Translation>> toReturn = new ServiceResponse<List<Translation>>(response);

		// On a failed or empty response the wrapper is returned without a list being set here.
		if (response.isOkWithResult()) {
			// Arrays.asList is fixed-size, so it is copied into an ArrayList before adding; three
			// server translations give a list of four, with DEFAULT at index 0.
			toReturn.result = new ArrayList<Translation>(Arrays.asList(response.result));
			toReturn.result.add(0, Translation.DEFAULT);
		}

		return toReturn;
	}
}
