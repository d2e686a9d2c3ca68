/*
 * Opens a web address in the app that handles viewing it when the view is clicked. The context and
 * address are fixed at construction, and a null or empty address makes the click do nothing.
 */
package com.ixbeto.teamstuff.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

public final class WebClickListener implements View.OnClickListener {
	private final Context context;

	private final String url;

	public WebClickListener(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(url))
			return;

		// An address given without a scheme, such as "www.club.example", is opened over http.
		Uri uri = Uri.parse(url);
		if (uri.getScheme() == null)
			uri = Uri.parse(String.format("http://%s", url));

		Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
		// Starts the activity from the stored context, so it runs with whichever screen created
		// this listener.
		context.startActivity(webIntent);
	}

}
