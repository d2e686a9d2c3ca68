/*
 * Checks MapView's flipper, which stays on child 0 while fetching, turns to 1 once a map arrives
 * and to 2 with a failure text when fetching fails. The map service address comes from the
 * teamstuff.maps system property; the first test points it at a port where nothing listens and
 * sets the old value back in finally.
 */
package com.ixbeto.teamstuff.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixbeto.teamstuff.Backend;
import com.ixbeto.teamstuff4clubs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

    @Test
    public void aMapThatCannotBeFetchedShowsTheFailureText() {
        Backend.start();
        String maps = System.getProperty("teamstuff.maps");
        // Port 1 on the local host, where the connection is refused.
        System.setProperty("teamstuff.maps", "http://127.0.0.1:1");
        try {
            MapView map = new MapView(RuntimeEnvironment.getApplication());
            ViewFlipper flipper = (ViewFlipper) map.findViewById(R.id.map_flipper);
            map.setGeocode("51.5007,-0.1246");
            // Waits until the flipper leaves the loading child.
            Backend.waitUntil(() -> flipper.getDisplayedChild() != 0);
            assertEquals(2, flipper.getDisplayedChild());
            assertEquals("The map could not be loaded", ((TextView) flipper.getCurrentView()).getText().toString());
        } finally {
            System.setProperty("teamstuff.maps", maps);
        }
    }

    @Test
    public void anAddressWithSpacesGetsItsMap() {
        Backend.start();
        MapView map = new MapView(RuntimeEnvironment.getApplication());
        ViewFlipper flipper = (ViewFlipper) map.findViewById(R.id.map_flipper);
        // A street address with spaces and a comma instead of coordinates.
        map.setGeocode("12 Park Lane, Riverside");
        Backend.waitUntil(() -> flipper.getDisplayedChild() != 0);
        assertEquals(1, flipper.getDisplayedChild());
    }
}
