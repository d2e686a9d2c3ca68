package com.ixbeto.teamstuff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.util.ActivityLauncher;
import com.ixbeto.teamstuff.util.LoginHelper;
import com.ixbeto.teamstuff.util.Preferences;
import com.ixbeto.teamstuff.util.Preferences.Credentials;
import com.ixbeto.teamstuff.util.StartupCallback;
import com.ixbeto.teamstuff4clubs.R;

/**
 * This is the first Activity that appears - it checks what should be the actual first Activity that appears,
 * and displays a spash wile that is determined.
 * 
 */
public final class MainActivity extends Activity implements StartupCallback
{
	private Handler handler;
	private long startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		Preferences prefs = Preferences.getInstance(this);
		Intent intent = getIntent();
		// Save any credentials that may have been passed with the intent
		if (intent != null)
		{
			Credentials credentials = (Credentials) intent.getSerializableExtra("credentials");
			if (credentials != null)
				prefs.setCredentials(credentials);
		}
		boolean hasCredentials = prefs.hasCredentials();
		// If we have credentials, the switcher displays its second child, the second splash image.
		if (hasCredentials)
			((ViewSwitcher) findViewById(R.id.switcher)).setDisplayedChild(1);

		handler = new Handler();
		startTime = System.currentTimeMillis();

		LoginHelper.determineStartup(intent, this, hasCredentials, this);
	}

	@Override
	public void onStartupActivityDetermined(final Intent newIntent)
	{
		long remainingTime = 1000 - (System.currentTimeMillis() - startTime);
		if (remainingTime <= 0)
		{
			ActivityLauncher.startActivityWithIntent(this, newIntent, false, true);
		}
		else
		{
			handler.postDelayed(new Runnable(){
				@Override
				public void run()
				{
					ActivityLauncher.startActivityWithIntent(MainActivity.this, newIntent, false, true);
				}
			}, remainingTime);
		}
	}
}
