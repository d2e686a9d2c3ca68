/*
 * Loads the terms and conditions from the service on a background thread, using CachingLoader's
 * caching and delivery rules.
 */
package com.ixbeto.teamstuff.loader;

import android.content.Context;

import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.service.response.TermsAndConditionsResponse;

public final class TermsAndConditionsLoader extends CachingLoader<ServiceResponse<TermsAndConditionsResponse>> {

	/**
	 * Overrides loadInBackground directly, so the inherited loadData is not called by this loader.
	 */
	@Override
	public ServiceResponse<TermsAndConditionsResponse> loadInBackground() {
		return loadTermsAndConditions();
	}

	public TermsAndConditionsLoader(Context context) {
		super(context, false);
	}

	public ServiceResponse<TermsAndConditionsResponse> loadTermsAndConditions() {
		return TeamstuffService.getTermsAndConditions(getContext());
	}
}
