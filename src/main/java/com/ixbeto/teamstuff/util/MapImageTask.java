/*
 * Fetches a static map picture for a street address over HTTP and shows it in a ViewFlipper.
 * onPreExecute sizes the request from the display on the UI thread, and doInBackground builds the
 * request and decodes the returned bitmap. onPostExecute then picks the flipper child: 1 with the
 * image, 2 when there is no address or no bitmap. The map host can be replaced through the
 * teamstuff.maps system property.
 */
package com.ixbeto.teamstuff.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.ixbeto.teamstuff4clubs.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * Loads a static Google map image for the provided location into the flipper
 */
public final class MapImageTask extends AsyncTask<Void, Void, Bitmap> {

    private static final String tag = MapImageTask.class.getName();

    private final Context context;
    private final ViewFlipper flipper;
    private final ImageView imageView;
    private final String address;
    /**
     * These hold half the on-screen size in pixels; the request asks for scale=2, so the returned
     * image covers the full size.
     */
    private int mapWidth, mapHeight;

    public MapImageTask(Context context, ViewFlipper mapFlipper, String address) {
        this.context = context;
        flipper = mapFlipper;
        imageView = (ImageView) mapFlipper.findViewById(R.id.map);
        this.address = address;
    }

    @Override
    protected void onPreExecute() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // At density 2 on a screen 720 px wide, padding is 32 px, mapWidth is (720-64)/2 = 328 and
        // mapHeight is 400/2 = 200, so the requested scale=2 image is 656 by 400.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);
        mapWidth = (dm.widthPixels - padding*2) / 2;
        mapHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, dm) / 2;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {

        if (!TextUtils.isEmpty(address)) {
            // The address is percent-encoded except for commas, and the size uses the halved
            // dimensions from onPreExecute.
            String mapUrl = System.getProperty("teamstuff.maps", "http://maps.google.com") + "/maps/api/staticmap?markers=icon:http://mapicons.example/assets/map-pin-2x.png%7C"
                    + Uri.encode(this.address, ",")
                    + "&zoom=17&size=" + mapWidth + "x" + mapHeight + "&scale=2&sensor=false"
                    + "&key=YOUR_STATIC_MAPS_API_KEY";
            AndroidHttpClient http = AndroidHttpClient.newInstance("Android");
            HttpEntity mapEntity = null;
            InputStream receivedMapStream = null;
            Bitmap mapBitmap = null;
            try {
                HttpGet request = new HttpGet(mapUrl);
                HttpResponse mapResponse = http.execute(request);
                mapEntity = mapResponse.getEntity();
                receivedMapStream = mapEntity.getContent();
                // decode the image returned from the request
                mapBitmap = BitmapFactory.decodeStream(receivedMapStream);
            }
            catch (IOException e) {
                // An I/O failure is logged and leaves mapBitmap null, which onPostExecute treats
                // as no map.
                Log.e(tag, "Failed to get map for geocode " + this.address, e);
            }
            finally {
                if (receivedMapStream != null) {
                    try {
                        receivedMapStream.close();
                    } catch (IOException e) {
                        Log.d(tag, "Failed to close map input stream");
                    }
                }
                if (mapEntity != null) {
                    try {
                        mapEntity.consumeContent();
                    } catch (IOException e) {
                        Log.d(tag, "Failed to consume map content");
                    }
                }
                http.close();
            }
            return mapBitmap;
        }
        else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {

        // An empty address also lands here, because doInBackground returns null for it.
        if (TextUtils.isEmpty(this.address) || bitmap == null) {
            flipper.setDisplayedChild(2);
        }
        else {
            imageView.setImageBitmap(bitmap);
            flipper.setDisplayedChild(1);
        }
    }
}
