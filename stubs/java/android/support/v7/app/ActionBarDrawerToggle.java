// Stand-in for the support library's ActionBarDrawerToggle, on the framework's action bar: it turns
// on the home button and, while the drawer indicator is enabled, describes it with the open or
// close string for the drawer's state. It listens to the DrawerLayout to follow that state.
// Toggling the drawer on the home button is done by the app itself (MenuActivity).
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int openDescription;
    private final int closeDescription;
    private boolean indicatorEnabled = true;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.openDescription = openDescription;
        this.closeDescription = closeDescription;
    }

    /** Brings the home button in line with the drawer's state. */
    public void syncState() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (indicatorEnabled) {
            actionBar.setHomeActionContentDescription(drawerLayout.isDrawerOpen(Gravity.START) ? closeDescription : openDescription);
        } else {
            actionBar.setHomeActionContentDescription(0);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    public void setDrawerIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
        syncState();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        syncState();
    }
}
