/*
 * Loads the settings screen's data with an AsyncTaskLoader. It runs three service calls in
 * parallel (member, additional emails, translations) and merges them into one ServiceResponse.
 * loadInBackground blocks by polling the volatile result field until the parallel job's onResponse
 * fills it. The same field caches the last response, which onStartLoading redelivers without a new
 * request. onReset clears the cache so the next start loads again.
 */
package com.ixbeto.teamstuff.settings;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.ixbeto.teamstuff.model.AdditionalEmail;
import com.ixbeto.teamstuff.model.Member;
import com.ixbeto.teamstuff.model.Translation;
import com.ixbeto.teamstuff.service.helper.ParallelJobTask;
import com.ixbeto.teamstuff.service.helper.TeamstuffCallback;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.response.ServiceResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsLoader extends AsyncTaskLoader {
    final String memberId;
    /**
     * Volatile because onResponse writes it and the polling loop in loadSettings reads it, which
     * may happen on different threads.
     */
    volatile ServiceResponse<SettingsData> result;

    public SettingsLoader(final Context context, final String memberId) {
        super(context);
        this.memberId = memberId;
    }

    public ServiceResponse<SettingsData> loadSettings() {
        // Cleared first so the loop below waits for this load's response rather than returning a
        // cached one.
        result = null;
        Log.d("SettingsLoader", "Loading settings from server...");

        final Context context = getContext();

        new ParallelJobTask() {
            @Override
            public void executeJobs() {
                // The keys given to callback must match those later passed to getResponse, or the
                // lookups in onResponse will not find the matching responses.
                final TeamstuffCallback<Member> memberCallback = callback("member");
                final TeamstuffCallback<AdditionalEmail[]> additionalEmailsCallback = callback("additional_emails");
                final TeamstuffCallback<Translation[]> translationsCallback = callback("translations");

                TeamstuffService.getMember(context, memberId, memberCallback);
                TeamstuffService.getAdditionalEmails(context, memberId, additionalEmailsCallback);
                TeamstuffService.getTranslations(context, translationsCallback);
            }

            @Override
            public void onResponse() {
                final ServiceResponse<Member> memberResponse = getResponse("member");
                final ServiceResponse<AdditionalEmail[]> additionalEmailsResponse = getResponse("additional_emails");
                final ServiceResponse<Translation[]> translationsResponse = getResponse("translations");

                final ServiceResponse<SettingsData> settingsResponse = new ServiceResponse<SettingsData>();
                final List<AdditionalEmail> emailList = new ArrayList<AdditionalEmail>();

                // Failed or empty email results leave the list empty rather than null, so
                // SettingsData always carries a list.
                if (additionalEmailsResponse.isOkWithResult()) {
                    emailList.addAll(Arrays.asList(additionalEmailsResponse.result));
                }

                final SettingsData settingsData = new SettingsData(memberResponse.result, emailList, translationsResponse.result);

                // Only member and email errors are reported, with the member error taking
                // precedence; a failed translations call just leaves translations null.
                if (!memberResponse.isOk()) {
                    settingsResponse.error = memberResponse.error;
                } else if (!additionalEmailsResponse.isOk()) {
                    settingsResponse.error = additionalEmailsResponse.error;
                }

                // A result is attached even when an error is set, so callers must check isOk
                // before trusting the member.
                settingsResponse.result = settingsData;

                result = settingsResponse;
            }
        }.executeJobs();

        // Checked every 100 ms; an interrupt is logged and polling continues, so the loop ends
        // only when onResponse sets result.
        while (result == null) {
            // Service call in progress
            try {
                Thread.sleep(100);
            } catch (final InterruptedException e) {
                Log.d("SettingsLoader", "Interruped while polling result state");
            }
        }

        return result;
    }

    public void deliverSettings(final ServiceResponse<SettingsData> response) {
        result = response;
        // The result is cached even when the loader is stopped, so onStartLoading can deliver it
        // later without another request.
        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverSettings(result);
        }else {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(final Object settings) {
        deliverSettings((ServiceResponse<SettingsData>)settings);
    }

    @Override
    public ServiceResponse<SettingsData> loadInBackground() {
        return loadSettings();
    }

    @Override
    protected void onReset() {
        super.onReset();

        result = null;
    }
}
