/*
 * Sets up application-wide resources: the constructor creates one shared HTTP client and stores
 * this object in a static field, then onCreate initialises the language manager and configures the
 * global image loader with memory and disk caching. The memory callbacks then free the shared app
 * cache, fully or partly depending on how much memory the system wants back.
 */
package com.ixbeto.teamstuff;

import android.app.Application;
import android.content.Context;

import com.ixbeto.teamstuff.service.helper.TeamstuffCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;

/**
 * This app manages the application-level resources of this app.
 *
 */

public class TeamStuffApplication extends Application
{
	protected static TeamStuffApplication instance;

	protected final OkHttpClient httpClient;

	public TeamStuffApplication(){
		super();
		httpClient = new OkHttpClient();
		// Assigned in the constructor, so the static reference exists as soon as the framework
		// creates the application, before onCreate runs.
		instance = this;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		Context context = this.getApplicationContext();
		LanguageManager.getInstance(context);
		
		File cacheDir = StorageUtils.getCacheDirectory(context);
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.delayBeforeLoading(0).build();

		// The weak memory cache lets the garbage collector reclaim bitmaps, while the unlimited
		// disk cache keeps downloaded images with no size cap.
		imageLoader.init(new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options)
				.memoryCache(new WeakMemoryCache())
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.build());
	}

	@Override
	public void onLowMemory()
	{
		// Low memory gets the same full clear as the complete trim level below.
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
