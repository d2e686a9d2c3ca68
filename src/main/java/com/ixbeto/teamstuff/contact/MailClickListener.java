/*
 * Opens a mail app addressed to a fixed email address when the view is clicked; an empty address
 * is ignored and a missing mail app is only logged.
 */
package com.ixbeto.teamstuff.contact;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

public final class MailClickListener implements View.OnClickListener {
	private final Context context;

	private final String email;

	public MailClickListener(Context context, String email) {
		this.context = context;
		this.email = email;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(email))
			return;

		// ACTION_SENDTO with a mailto: URI limits the choice to apps that compose mail, and the
		// address goes into the URI unencoded.
		Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(String.format("mailto:%s", email)));
		try {
			context.startActivity(mailIntent);
		} catch (ActivityNotFoundException ex) {
			Log.d(MailClickListener.class.getSimpleName(), "No app can send mail to " + email);
		}
	}

}
