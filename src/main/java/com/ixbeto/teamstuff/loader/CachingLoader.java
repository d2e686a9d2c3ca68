package com.ixbeto.teamstuff.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class CachingLoader<T> extends AsyncTaskLoader<T> {

	protected T cachedResult;

	protected final boolean cacheResults;

	public CachingLoader(Context context, boolean cacheResults) {
		super(context);
		this.cacheResults = cacheResults;

	}

	@Override
	public void deliverResult(T data) {

		this.cachedResult = data;

		// Loader is fully reset or stopped, do not deliver results
		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {

		if (cachedResult != null) {
			deliverResult(cachedResult);
		} else {
			forceLoad();
		}

	}

	@Override
	protected void onReset() {
		super.onReset();

		cachedResult = null;
	}

	/**
	 * Runs off the main thread and hands over the result of loadData.
	 */
	@Override
	public T loadInBackground() {
		return loadData();
	}

	/**
	 * The work of a load; subclasses that override loadInBackground itself need not override this.
	 * Returns null unless overridden.
	 */
	public T loadData() {
		return null;
	}

	/**
	 * The context handed to the service calls: the loader's own context, not the screen's.
	 */
	protected Context getServiceContext() {
		return getContext();
	}

}
