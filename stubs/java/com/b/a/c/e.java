// Stand-in for the storage helper the app calls under the obfuscated name com.b.a.c.e: a(Context)
// is Universal Image Loader's StorageUtils.getCacheDirectory, the app's cache directory.
package com.b.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class e {

    public static File a(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }
}
