/*
 * Builds a collapsible map block. A 'show map' button toggles a hidden ViewFlipper through
 * MapToggleClickListener. setGeocode loads the map image into that flipper and points one shared
 * GeoClickListener at the same location. That listener is attached to both the map and the
 * directions view.
 */
package com.ixbeto.teamstuff.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff.contact.GeoClickListener;
import com.ixbeto.teamstuff.contact.MapToggleClickListener;
import com.ixbeto.teamstuff.util.MapImageTask;
import com.ixbeto.teamstuff4clubs.R;

/**
 * A complex view that shows a map.
 */
public class MapView extends FrameLayout {
    protected final LanguageManager strings;

    protected final TRTextView showMapButton;
    protected final ViewFlipper mapFlipper;

    private final GeoClickListener mapListener;

    protected String geocode;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strings = LanguageManager.getInstance(context);

        View content = View.inflate(context, R.layout.map_view, null);
        showMapButton = (TRTextView) content.findViewById(R.id.show_map);
        mapFlipper = (ViewFlipper) content.findViewById(R.id.map_flipper);

        showMapButton.setOnClickListener(new MapToggleClickListener(mapFlipper, showMapButton));

        showMapButton.setResourceText(R.string.show_map);

        // The block starts collapsed: the flipper is hidden and the button shows a down arrow.
        showMapButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowsmall_down_selector, 0);
        mapFlipper.setVisibility(View.GONE);

        // One listener serves both the map image and the directions view, so a single setLocation
        // call updates both.
        mapListener = new GeoClickListener(getContext());
        mapFlipper.findViewById(R.id.map).setOnClickListener(mapListener);
        mapFlipper.findViewById(R.id.map_directions).setOnClickListener(mapListener);

        addView(content);
    }

    public void setGeocode(String newGeocode) {
        geocode = newGeocode;
        // Each call starts a new MapImageTask that fills the flipper for this geocode. The same
        // string then becomes the location the click listener uses.
        new MapImageTask(getContext(), mapFlipper, newGeocode).execute();
        mapListener.setLocation(newGeocode);
    }
}
