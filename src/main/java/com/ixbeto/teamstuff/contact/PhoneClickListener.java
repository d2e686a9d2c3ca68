/*
 * Opens the dialer with a fixed phone number when the view is clicked; an empty number is ignored
 * and a missing dialer app is only logged.
 */
package com.ixbeto.teamstuff.contact;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

public final class PhoneClickListener implements View.OnClickListener {
	private final Context context;

	private final String phoneNumber;

	public PhoneClickListener(Context context, String phoneNumber) {
		this.context = context;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(phoneNumber)) {
			return;
		}
		// ACTION_DIAL fills in the number but leaves placing the call to the user, and the number
		// goes into the tel: URI unencoded.
		Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s", phoneNumber)));
		try {
			context.startActivity(dialIntent);
		} catch (ActivityNotFoundException ex) {
			Log.d(PhoneClickListener.class.getSimpleName(), "No app can dial " + phoneNumber);
		}
	}

}
