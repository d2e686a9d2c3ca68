/*
 * Checks the application's memory callbacks on the shared TeamstuffCache. TRIM_MEMORY_RUNNING_LOW
 * drops only the stale entry and leaves "fresh" readable, while TRIM_MEMORY_COMPLETE and
 * onLowMemory both empty the cache.
 */
package com.ixbeto.teamstuff;

import static android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE;
import static android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW;
import static org.junit.Assert.*;

import com.ixbeto.teamstuff.service.helper.TeamstuffCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeamStuffApplicationTest
{
	/**
	 * Resets the shared cache to two entries: "fresh" added through addItem, and "stale" put
	 * straight into the map with -1L as its second argument, which the trim treats as expired.
	 * fill() is called again before each callback because every callback empties or thins the
	 * cache.
	 */
	static TeamstuffCache fill()
	{
		TeamstuffCache cache = TeamstuffCache.getInstance();
		cache.clearAll();
		cache.addItem(TeamstuffCache.CACHE_TAG_CLUBS, "fresh", "clubs");
		cache.cache.put("stale", new TeamstuffCache.CacheItem<>(TeamstuffCache.CACHE_TAG_ALERTS, -1L, "alerts"));
		return cache;
	}

	@Test
	public void memoryCallbacksExpireOrClearTheCache()
	{
		TeamStuffApplication app = (TeamStuffApplication) RuntimeEnvironment.getApplication();
		TeamstuffCache cache = fill();
		app.onTrimMemory(TRIM_MEMORY_RUNNING_LOW);
		assertEquals(java.util.Collections.singleton("fresh"), cache.cache.keySet());
		assertEquals("clubs", cache.getItem("fresh"));

		fill();
		app.onTrimMemory(TRIM_MEMORY_COMPLETE);
		assertTrue(cache.cache.isEmpty());

		fill();
		app.onLowMemory();
		assertTrue(cache.cache.isEmpty());
	}
}
