// Stand-in for the memory cache the app constructs under the obfuscated name com.b.a.a.b.a.c:
// Universal Image Loader's LruMemoryCache, sized to an eighth of the heap.
package com.b.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class c extends LruMemoryCache {

    public c() {
        super((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
    }
}
