package com.ixbeto.teamstuff.ui.sections;

import android.view.View;

import com.ixbeto.teamstuff.ui.SectionTab;

/**
 * Supplies a SectionTab with its tabs and the section shown for each. Indexes run from 0 to
 * getCount() - 1 and are the ones the tab bar reports to its OnTabSelectedListener.
 */
public abstract class SectionAdapter {

    /**
     * The tab bar this adapter was last attached to, or null before that.
     */
    protected SectionTab sectionTab;

    /**
     * Called by the tab bar when the adapter is set, before any tab is built.
     */
    public void attach(SectionTab sectionTab) {
        this.sectionTab = sectionTab;
    }

    public abstract int getCount();

    /**
     * The background (usually a selector drawable) of the tab at this index, or -1 to leave the tab
     * out of the bar.
     */
    public abstract int getTabBackground(int index);

    /**
     * The tab's label, used as its content description and in the overflow list.
     */
    public abstract String getTabLabel(int index);

    /**
     * The view shown in the section container when the tab is selected, or null to keep the
     * current section.
     */
    public abstract View getSectionView(int index);
}
