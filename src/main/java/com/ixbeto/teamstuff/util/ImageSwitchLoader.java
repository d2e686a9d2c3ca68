package com.ixbeto.teamstuff.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.b.a.b.f_2;

/**
 * Switches the view between the loading view (child 0) and the image view (child 1).
 */
public class ImageSwitchLoader implements com.b.a.b.a.e {

    private final ViewSwitcher switcher;
    private final ImageView imageView;
    private int placeholderResId;
    private final f_2 imageLoader;

    /**
     * @param switcher is the ViewSwitcher showing a loading view (child 0) and an ImageView (child 1)
     * @param imageView is the ImageView from child 1 of switcher
     */
    public ImageSwitchLoader(ViewSwitcher switcher, ImageView imageView,
                             int placeholderResId) {
        this.placeholderResId = placeholderResId;
        imageLoader = f_2.a();
        this.switcher = switcher;
        this.imageView = imageView;
    }

    /**
     * A null or empty uri shows the placeholder without starting a load.
     */
    public void load(String uri) {
        if (TextUtils.isEmpty(uri)) {
            showPlaceholder();
        }
        else {
            imageLoader.a(uri, imageView, this);
        }
    }

    @Override
    public void a(String imageUri, View view) {
        // Child 0 is the loading view.
        switcher.setDisplayedChild(0);
    }

    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
        showPlaceholder();
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        switcher.setDisplayedChild(1);
    }

    @Override
    public void b(String imageUri, View view) {
        showPlaceholder();
    }

    /**
     * The placeholder is drawn in the ImageView, so child 1 is displayed, not the loading view.
     */
    private void showPlaceholder() {
        imageView.setImageResource(placeholderResId);
        switcher.setDisplayedChild(1);
    }
}
