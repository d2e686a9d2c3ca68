/*
 * In-memory, process-wide key/value cache where each entry expires after a time to live chosen by
 * its tag. addItem stamps an expiry time taken from CACHE_CONFIG. getItem returns a value only
 * while it is unexpired and evicts it otherwise. clearByTag, clearByKey, clearAll and expire
 * remove entries in bulk. Tags group keys so that one kind of data can be dropped at once, while
 * keys stay unique across all tags.
 */
package com.ixbeto.teamstuff.service.helper;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TeamstuffCache {

    public static final String TAG = TeamstuffCache.class.getSimpleName();

    /**
     * Milliseconds, to match System.currentTimeMillis in CacheItem.
     */
    public static final long ONE_MINUTE = 1000 * 60 ;
    public static final long TEN_MINUTES = ONE_MINUTE * 10;
    // time to live per cache tag
    public static final HashMap<String, Long> CACHE_CONFIG = new HashMap<String, Long>(3) {{
            put(CACHE_TAG_ALERTS, ONE_MINUTE);
            put(CACHE_TAG_PROFILES, TEN_MINUTES);
            put(CACHE_TAG_TEAMS, TEN_MINUTES);
            put(CACHE_TAG_EVENTS, TEN_MINUTES);
            put(CACHE_TAG_CALENDAR, TEN_MINUTES);
            put(CACHE_TAG_TRANSLATIONS, ONE_MINUTE);
            put(CACHE_TAG_TERMS, TEN_MINUTES);
            put(CACHE_TAG_CLUBS, TEN_MINUTES);
            put(CACHE_TAG_CLUB_MESSAGES, ONE_MINUTE);
            put(CACHE_TAG_CLUB_SPONSORS, TEN_MINUTES);
    }};

    public static final String CACHE_TAG_ALERTS = "alerts";
    public static final String CACHE_TAG_PROFILES = "profiles";
    public static final String CACHE_TAG_CLUB_MESSAGES = "club_messages";
    public static final String CACHE_TAG_CLUB_SPONSORS = "club_sponsors";
    public static final String CACHE_TAG_TEAMS = "teams";
    public static final String CACHE_TAG_EVENTS = "events";
    public static final String CACHE_TAG_CALENDAR = "calendar";
    public static final String CACHE_TAG_CLUBS = "clubs";
    public static final String CACHE_TAG_TRANSLATIONS = "translations";
    public static final String CACHE_TAG_TERMS = "terms";

    /**
     * Created lazily by getInstance and shared by all callers.
     */
    public static TeamstuffCache instance;

    public ConcurrentHashMap<String, CacheItem> cache = new ConcurrentHashMap<String, CacheItem>();

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized TeamstuffCache getInstance() {
        if(instance == null) {
            instance = new TeamstuffCache();
        }
        return instance;
    }

    /**
     * The return is an unchecked cast, so callers must ask for the type that was stored, or a
     * ClassCastException surfaces at the caller's assignment.
     */
    public <T> T getItem(String key){
        CacheItem cacheItem = cache.get(key);
        if(cacheItem == null) {
            Log.d(TAG, String.format("Cache miss for %s", key));
            return null;
        } else if(cacheItem.hasExpired()) {
            Log.d(TAG, String.format("Cache item %s expired for %s", cacheItem.value, key));
            // Removes only this expired item, not one stored under the key since.
            cache.remove(key, cacheItem);
            return null;
        } else {
            Log.d(TAG, String.format("Return cache item %s for %s", cacheItem.value, key));
            return (T) cacheItem.value;
        }
    }

    /**
     * A tag that is null or missing from CACHE_CONFIG gives a null time to live, so the item never
     * expires. Storing under an existing key replaces the old item whatever its tag. For example,
     * tag "alerts" added at time t gets expires = t + 60000.
     */
    public <T> void addItem(String tag, String key, T cacheItem) {
        Long expires = CACHE_CONFIG.get(tag);
        Log.d(TAG, String.format("Added cache item %s for %s Expire in %s", cacheItem, key, expires));
        cache.put(key, new CacheItem<T>(tag, expires, cacheItem));
    }

    public void clearAll() {
        cache.clear();
    }

    public void clearByKey(String key) {
        cache.remove(key);
    }

    public void clearByTag(String tag) {
        // ConcurrentHashMap iterators are weakly consistent, so removing during the walk is
        // allowed, and items added at the same time may or may not be seen.
        Iterator<Map.Entry<String, CacheItem>> iter = cache.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, CacheItem> entry = iter.next();
            // TextUtils.equals treats two nulls as equal, so clearByTag(null) drops items that
            // were added without a tag.
            if(TextUtils.equals(tag, entry.getValue().tag)) {
                iter.remove();
            }
        }
    }

    /**
     * Sweeps out all expired items at once; getItem otherwise evicts them only when they are read.
     */
    public void expire() {
        Iterator<Map.Entry<String, CacheItem>> iter = cache.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, CacheItem> entry = iter.next();
            if(entry.getValue().hasExpired()) {
                iter.remove();
            }
        }
    }

    public static class CacheItem<T> {
        public final T value;
        public final String tag;
        // null means the item never expires
        public final Long expires;

        public CacheItem(String tag, Long timeToExist, T value) {
            // For example, TEN_MINUTES stored at 1,000,000 ms gives expires = 1,600,000.
            this.expires = timeToExist == null ? null : (timeToExist + System.currentTimeMillis());
            this.value = value;
            this.tag = tag;
        }

        public boolean hasExpired() {
            // The comparison is strictly less, so an item is still served at the exact millisecond
            // of its expiry.
            return expires != null && expires < System.currentTimeMillis();
        }

    }
}
