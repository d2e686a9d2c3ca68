// Stand-in for the image loader the app calls by the obfuscated name com.b.a.b.f_2: hands on to
// Universal Image Loader's ImageLoader singleton.
package com.b.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class f_2 {

    private static f_2 instance;

    private final ImageLoader loader;

    private f_2(ImageLoader loader) {
        this.loader = loader;
    }

    /** The shared loader. */
    public static synchronized f_2 a() {
        if (instance == null) {
            instance = new f_2(ImageLoader.getInstance());
        }
        return instance;
    }

    /** Sets the loader up with the configuration that h builds. */
    public void a(ImageLoaderConfiguration configuration) {
        loader.init(configuration);
    }

    /** Loads the image at uri into view, telling listener how it goes. */
    public void a(String uri, ImageView view, final com.b.a.b.a.e listener) {
        loader.displayImage(uri, view, listener == null ? null : new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View v) {
                listener.a(imageUri, v);
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                listener.a(imageUri, v, new com.b.a.b.a.b(failReason));
            }

            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                listener.a(imageUri, v, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View v) {
                listener.b(imageUri, v);
            }
        });
    }
}
