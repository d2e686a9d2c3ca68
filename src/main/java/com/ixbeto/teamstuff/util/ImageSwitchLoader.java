/*
 * Shows a remote image inside a two-child ViewSwitcher: the loading view while Universal Image
 * Loader fetches, then the ImageView with either the loaded bitmap or a placeholder resource. The
 * instance is its own loading listener, so each callback from the shared ImageLoader decides which
 * child is visible.
 */
package com.ixbeto.teamstuff.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageSwitchLoader implements ImageLoadingListener {

    private final ViewSwitcher switcher;
    private final ImageView imageView;
    private int placeholderResId;
    private final ImageLoader imageLoader;

    /**
     * @param switcher is the ViewSwitcher showing a loading view (child 0) and an ImageView (child 1)
     * @param imageView is the ImageView from child 1 of switcher
     */
    public ImageSwitchLoader(ViewSwitcher switcher, ImageView imageView,
                             int placeholderResId) {
        this.placeholderResId = placeholderResId;
        imageLoader = ImageLoader.getInstance();
        this.switcher = switcher;
        this.imageView = imageView;
    }

    public void load(String uri) {
        // A null or empty URI never reaches the loader; the placeholder is shown at once.
        if (TextUtils.isEmpty(uri)) {
            showPlaceholder();
        }
        else {
            imageLoader.displayImage(uri, imageView, this);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        switcher.setDisplayedChild(0);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Failure and cancellation end the same way: placeholder image, image child visible.
        showPlaceholder();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        switcher.setDisplayedChild(1);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        showPlaceholder();
    }

    /**
     * The placeholder is set before switching to child 1, so the switch reveals it rather than an
     * earlier image.
     */
    private void showPlaceholder() {
        imageView.setImageResource(placeholderResId);
        switcher.setDisplayedChild(1);
    }
}
