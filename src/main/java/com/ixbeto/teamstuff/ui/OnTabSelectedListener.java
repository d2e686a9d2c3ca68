/*
 * Callback receiving the index of the tab the user picked, from the tab bar or its overflow list.
 */
package com.ixbeto.teamstuff.ui;

public interface OnTabSelectedListener {
    void onTabSelected(int position);
}
