// Stand-in for the display options builder the app calls by the obfuscated name com.b.a.b.e_2:
// hands on to Universal Image Loader's DisplayImageOptions.Builder. The app's names carry no
// meaning, so the stand-in gives them these: a(boolean) keeps images in the memory cache,
// b(boolean) keeps them in the disk cache, c(boolean) follows the images' EXIF orientation,
// a(int) is the delay in ms before a load starts, a() builds the options.
package com.b.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class e_2 {

    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    public e_2 a(boolean cacheInMemory) {
        builder.cacheInMemory(cacheInMemory);
        return this;
    }

    public e_2 b(boolean cacheOnDisk) {
        builder.cacheOnDisk(cacheOnDisk);
        return this;
    }

    public e_2 c(boolean considerExif) {
        builder.considerExifParams(considerExif);
        return this;
    }

    public e_2 a(int delayMillis) {
        builder.delayBeforeLoading(delayMillis);
        return this;
    }

    public d_2 a() {
        return new d_2(builder.build());
    }
}
