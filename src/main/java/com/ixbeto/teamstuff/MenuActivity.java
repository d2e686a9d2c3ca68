/*
 * Base screen that places each subclass's content inside a navigation drawer. onCreate sets the
 * subclass's container layout, wires the drawer toggle, applies menuAvailable, and labels the
 * logout entry with the stored user's name. After that, setContentView swaps only the drawer's
 * first child. The home icon either toggles the drawer or leaves the screen. Logout clears the
 * cache, sends an unregister request to the service, and on the reply wipes preferences and opens
 * login. refresh restarts a loader with a cache-refresh flag.
 */
package com.ixbeto.teamstuff;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixbeto.teamstuff.login.LoginActivity;
import com.ixbeto.teamstuff.service.helper.TeamstuffCache;
import com.ixbeto.teamstuff.service.helper.TeamstuffCallback;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.settings.SettingsActivity;
import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff.util.ActivityLauncher;
import com.ixbeto.teamstuff.util.Preferences;
import com.ixbeto.teamstuff4clubs.R;

public abstract class MenuActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    protected DrawerLayout drawerLayout;
    protected ActionBarDrawerToggle drawerToggle;
    /**
     * The initial value is applied in onCreate. setMenuAvailable changes it afterwards and also
     * updates the drawer lock and the indicator.
     */
    protected boolean menuAvailable = true;
    protected LanguageManager lang;
    protected Preferences prefs;

    private HomeIconClickListener homeIconClickListener;

    @SuppressWarnings("unused")
    private static final String TAG = "MenuActivity";

    public MenuActivity() {
        super();
        lang = LanguageManager.getInstance(this);
    }

    /**
     * Subclasses must return a layout that contains drawer_layout and logout_player_name, because
     * onCreate looks both up. The default -1 names no layout.
     */
    protected int getMenuContainer() {
        return -1;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls super directly so the layout reaches the window itself and not the overrides
        // below, which need drawerLayout to exist already.
        super.setContentView(getMenuContainer());

        homeIconClickListener = new HomeIconClickListener(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
        };
        drawerLayout.setDrawerListener(drawerToggle);

        // Must come after the toggle is created, because setMenuAvailable uses both drawerToggle
        // and drawerLayout.
        setMenuAvailable(menuAvailable);

        prefs = Preferences.getInstance(this);
        String playerName = prefs.getUser().name;

        TRTextView playerNameView = (TRTextView)findViewById(R.id.logout_player_name);
        playerNameView.setText(String.format("%s\n%s", lang.getString(R.string.logout), playerName));
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(View.inflate(this, layoutResID, null), null);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    /**
     * Child 0 of the drawer layout is the content slot. It is removed and the new view is inserted
     * there, so the drawer panel stays. The given params are not applied.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        drawerLayout.removeViewAt(0);
        drawerLayout.addView(view, 0);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Sends the icon through the same logic as HomeIconClickListener. onClick never
                // reads its view, so null is accepted.
                homeIconClickListener.onClick(null);
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the indicator to the drawer state once the activity's saved state has been
        // restored.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // When the drawer is locked open, back finishes the screen directly instead of taking the
        // default back path.
        boolean notLockedOpen = drawerLayout.getDrawerLockMode(Gravity.START) != DrawerLayout.LOCK_MODE_LOCKED_OPEN;

        if (notLockedOpen) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.root_menu, menu);
        return true;
    }

    @Override
    public void onRefresh() {

    }

    protected void setMenuAvailable(boolean available) {
        menuAvailable = available;
        drawerToggle.setDrawerIndicatorEnabled(available);
        // An unavailable menu locks the drawer closed so a swipe can't open it, and it also turns
        // off the drawer indicator.
        drawerLayout.setDrawerLockMode(available ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }


    public void settingsMenuItemClicked(View v) {
        ActivityLauncher.startActivityByClass(MenuActivity.this, SettingsActivity.class, true, true);
    }

    /**
     * Shows a progress dialog until the unregister request gets a reply, then tears down the
     * session and moves to the login screen.
     */
    public void logoutMenuItemClicked(View v) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(lang.getString(R.string.logging_out));
        dialog.show();

        final Preferences prefs = Preferences.getInstance(this);

        String gcmRegId = com.a.a.a.a_2.a(this);

        // The cache is emptied at once, before the request is sent.
        TeamstuffCache.getInstance().clearAll();
        TeamstuffService.unregisterGcmId(this, gcmRegId, null, new TeamstuffCallback<Void>() {
            @Override
            public void onResponse(final ServiceResponse<Void> response) {
                // Runs on any reply and never looks at the response. The dialog is dismissed only
                // if it is still showing, and then the screen finishes with a left-to-right slide.
                unregisterGCM();
                prefs.clear();
                ActivityLauncher.startActivityByClass(MenuActivity.this, LoginActivity.class, false, true);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                finish();
                overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right);
            }
        });
    }

    /**
     * Hook that subclasses can override. It does nothing here and runs before preferences are
     * cleared.
     */
    protected void unregisterGCM() {

    }

    protected void toggleDrawer() {
        // Toggles only while the menu is available and the drawer is unlocked. A drawer locked
        // open or locked closed stays as it is.
        boolean menuUnlocked = drawerLayout.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_UNLOCKED;

        if (menuAvailable && menuUnlocked) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
        }
    }

    /**
     * Destroys the loader and then restarts it with args holding refresh_cache=true, so the loader
     * created through the callback receives that flag.
     */
    public <T> void refresh(final int loaderId, LoaderManager.LoaderCallbacks<T> callback) {
        Bundle args = new Bundle(1);
        args.putBoolean("refresh_cache", true);

        getSupportLoaderManager().destroyLoader(loaderId);
        getSupportLoaderManager().restartLoader(loaderId, args, callback);
    }
}
