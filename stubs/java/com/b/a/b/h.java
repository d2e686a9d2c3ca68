// Stand-in for the loader configuration builder the app calls by the obfuscated name com.b.a.b.h:
// hands on to Universal Image Loader's ImageLoaderConfiguration.Builder (default display options,
// memory cache, disk cache, build).
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class h {

    private final ImageLoaderConfiguration.Builder builder;

    public h(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    public h a(d_2 options) {
        builder.defaultDisplayImageOptions(options.options);
        return this;
    }

    public h a(com.b.a.a.b.a.c memoryCache) {
        builder.memoryCache(memoryCache);
        return this;
    }

    public h a(com.b.a.a.a.a.c diskCache) {
        builder.diskCache(diskCache);
        return this;
    }

    public ImageLoaderConfiguration a() {
        return builder.build();
    }
}
