// Stand-in for the image loading listener the app implements under the obfuscated name
// com.b.a.b.a.e (Universal Image Loader's ImageLoadingListener, which f_2 adapts to it):
// a(uri, view) loading started, a(uri, view, reason) failed, a(uri, view, bitmap) done,
// b(uri, view) cancelled.
package com.b.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public interface e {
    void a(String imageUri, View view);

    void a(String imageUri, View view, b failReason);

    void a(String imageUri, View view, Bitmap loadedImage);

    void b(String imageUri, View view);
}
