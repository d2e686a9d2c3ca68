/*
 * Holds a loaded Bitmap with its id and type, e.g. TYPE_PROFILE or TYPE_TEAM.
 */
package com.ixbeto.teamstuff.model;

import android.graphics.Bitmap;

public final class ImageState {

    public static final String TYPE_PROFILE = "profile";

    public static final String TYPE_TEAM = "team";

    public String id;

    public String type;

    public Bitmap imageBitmap;
}
