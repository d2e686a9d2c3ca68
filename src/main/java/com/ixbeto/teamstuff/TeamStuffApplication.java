package com.ixbeto.teamstuff;

import android.app.Application;
import android.content.Context;

import com.b.a.a.a.a.c;
import com.b.a.b.e_2;
import com.b.a.b.f_2;
import com.b.a.b.h;
import com.ixbeto.teamstuff.service.helper.TeamstuffCache;

import java.io.File;

/**
 * This app manages the application-level resources of this app.
 *
 */

public class TeamStuffApplication extends Application
{
	protected static TeamStuffApplication instance;

	protected final com.squareup.a.a_2 httpClient;

	public TeamStuffApplication(){
		super();
		httpClient = new com.squareup.a.a_2();
		instance = this;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		Context context = this.getApplicationContext();
		LanguageManager.getInstance(context);
		
		File cacheDir = com.b.a.c.e.a(context);
		f_2 imageLoader = f_2.a();
		com.b.a.b.d_2 options = new e_2().a(true)
				.b(true).c(true)
				.a(0).a();

		imageLoader.a(new h(context)
				.a(options)
				.a(new com.b.a.a.b.a.c())
				.a(new c(cacheDir))
				.a());
	}

	@Override
	public void onLowMemory()
	{
		TeamstuffCache.getInstance().clearAll();
	}

	@Override
	public void onTrimMemory(int level)
	{
		switch (level)
		{
			// Free up our caches completely.
			case TRIM_MEMORY_COMPLETE:
				TeamstuffCache.getInstance().clearAll();
				break;

			// For any other level we just expire them.
			default:
				TeamstuffCache.getInstance().expire();
				break;
		}
	}
}
