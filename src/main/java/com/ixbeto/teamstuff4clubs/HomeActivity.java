/*
 * Shows the main layout and locks the navigation drawer open, so user gestures cannot close it.
 */
package com.ixbeto.teamstuff4clubs;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;

import com.ixbeto.teamstuff.TeamstuffActivity;

public class HomeActivity extends TeamstuffActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
    }

}
