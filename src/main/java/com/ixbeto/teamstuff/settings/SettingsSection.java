/*
 * Base class for the settings list rows. It holds the activity, list view, progress dialog and
 * language manager shared by each section. It also handles showing and hiding a row's expanded
 * part. Subclasses build their row view in getSectionView, create an ExpandClickListener through
 * createExpandListener, and call applyExpandState whenever the row is bound.
 */
package com.ixbeto.teamstuff.settings;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff4clubs.R;

public abstract class SettingsSection {
    protected final FragmentActivity activity;
    protected final ListView listView;

    /**
     * The initial capacity of 5 only presizes the array; keys not yet stored read as false, so
     * sections start collapsed.
     */
    protected final SparseBooleanArray expandedState;
    /**
     * One dialog per section, created with the activity as its window owner, so it must not
     * outlive that activity.
     */
    protected final ProgressDialog progressDialog;
    protected final LanguageManager languageManager;

    public abstract View getSectionView(SettingsData settingsData, int position);

    public SettingsSection(final FragmentActivity activity, final ListView listView) {
        this.activity = activity;
        this.listView = listView;
        expandedState = new SparseBooleanArray(5);
        progressDialog = new ProgressDialog(activity);
        languageManager = LanguageManager.getInstance(activity);
    }

    protected ExpandClickListener createExpandListener(final View expandedLayout, final ImageView groupArrow) {
        return new ExpandClickListener(this, expandedLayout, groupArrow);
    }

    public void applyExpandState(final View expandedLayout, final ImageView groupArrow) {
        // Reads the state stored under key 0, so this section's expanded flag is the same whatever
        // list position the row is at.
        final boolean isExpanded = expandedState.get(0);

        expandedLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        groupArrow.setImageResource(isExpanded ? R.drawable.arrow_up_selector : R.drawable.arrow_down_selector);
    }
}
