/*
 * Opens directions to a free-text location when its view is clicked, trying a geo: URI first and a
 * web maps URL second, and shows a dismissable alert when no installed app accepts either. The
 * location is set through setLocation and read on each click, so one listener can follow a
 * changing address.
 */
package com.ixbeto.teamstuff.contact;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff4clubs.R;

public final class GeoClickListener implements View.OnClickListener {
	private final Context context;

	private String location;
	private final LanguageManager lang;

	public GeoClickListener(Context context) {
		this.context = context;
		lang = LanguageManager.getInstance(context);
	}

	public void setLocation(String location) {
		this.location = location;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens while the location is null or empty, including before setLocation is
		// first called.
		if (TextUtils.isEmpty(location))
			return;

		// Uri.encode keeps commas literal but escapes spaces and other characters, so "1 Main St,
		// Town" becomes "1%20Main%20St,%20Town".
		Uri gmmuri = Uri.parse(String.format("geo:0,0?q=%s", Uri.encode(location, ",")));
		Uri httpUri = Uri.parse(String.format("http://maps.google.com.au/maps?daddr=%s", Uri.encode(location, ",")));

		if (!launchFirstAvailable(gmmuri, httpUri)) {
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setCancelable(true);
			alert.setTitle(R.string.no_directions_handler_title);
			alert.setMessage(lang.getString(R.string.no_directions_handler));
			alert.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}

			});
			alert.create().show();
		}
	}

	/**
	 * Tries each URI in order with an ACTION_VIEW intent and returns true at the first one an
	 * activity accepts; false means every launch threw ActivityNotFoundException or no URIs were
	 * passed.
	 */
	public boolean launchFirstAvailable(Uri... uris) {
		for (Uri uri : uris) {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				return true;
			} catch (ActivityNotFoundException ex) {
				Log.d(GeoClickListener.class.getSimpleName(), "Could not launch uri " + uri.toString());
				continue;
			}
		}
		return false;
	}
}
