/*
 * Runs on a background thread to compress an image to JPEG and upload it as either a profile or a
 * team image, then reports the outcome on the UI thread. The constructor captures the context, the
 * image state and the listener. doInBackground picks the service call from the image type and
 * returns its response. onPostExecute turns that response into a single failure flag for the
 * listener.
 */
package com.ixbeto.teamstuff.service.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.ixbeto.teamstuff.model.ImageState;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.listeners.SaveListener;
import com.ixbeto.teamstuff.service.response.ServiceResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class SaveImageTask extends AsyncTask<Void, Void, ServiceResponse<Void>> {
    private static final String TAG = "SaveImageTask";

    /**
     * JPEG quality on Android's 0–100 scale; higher keeps more detail but gives a bigger upload.
     */
    private static final int IMAGE_QUALITY = 90;

    private final SaveListener saveListener;

    private final Context context;

    private final ImageState imageState;

    public SaveImageTask(final Context context, final SaveListener saveListener, final ImageState imageState) {
        this.context = context;
        this.saveListener = saveListener;
        this.imageState = imageState;
    }

    @Override
    protected ServiceResponse<Void> doInBackground(final Void... params) {
        // Stays null when the image type is neither "profile" nor "team", and onPostExecute then
        // reports a failure.
        ServiceResponse<Void> response = null;
        try {
            final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // The bitmap is compressed fully into memory before any upload, so the whole encoded
            // image is held as one byte array.
            imageState.imageBitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, byteStream);

            switch (imageState.type) {
                case "profile":
                    response = TeamstuffService.setProfileImage(context, imageState.id, byteStream.toByteArray());
                    break;
                case "team":
                    response = TeamstuffService.setTeamImage(context, imageState.id, byteStream.toByteArray());
                    break;
                default:
                    break;
            }
            byteStream.close();
        } catch (IOException e) {
            // Only close() declares IOException here; errors from compressing or uploading are not
            // caught by this block.
            Log.e(TAG, "Failed to close profile image byte stream");
        }
        return response;
    }

    @Override
    protected void onPostExecute(final ServiceResponse<Void> response) {
        // The flag passed to the listener is true when nothing was uploaded or the response carries
        // an error.
        saveListener.imageSaved(imageState, response == null || response.error != null);
    }
}
