// Stand-in for the disk cache the app constructs under the obfuscated name com.b.a.a.a.a.c:
// Universal Image Loader's UnlimitedDiskCache in the given directory.
package com.b.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

public class c extends UnlimitedDiskCache {

    public c(File cacheDir) {
        super(cacheDir);
    }
}
