/*
 * Feeds the overflow popup's list with the TabEntry items of tabs that did not fit in the bar.
 * Each row shows the entry's label. A click selects the tab in the owning SectionTab by its
 * adapter index, notifies that tab bar's listener, and closes the popup.
 */
package com.ixbeto.teamstuff.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.ixbeto.teamstuff.ui.popup.OverflowPopup;
import com.ixbeto.teamstuff4clubs.R;

import java.util.List;

/**
 * Lists the tabs that did not fit into the tab bar.
 */
public class OverflowAdapter extends BaseAdapter implements ListAdapter {
    final SectionTab sectionTab;
    private final List<TabEntry> items;
    private final LayoutInflater inflater;
    final OverflowPopup popup;

    /**
     * items is a raw List, so it must hold only TabEntry objects, or getTabItem fails when it
     * reads one.
     */
    public OverflowAdapter(SectionTab tab, List items, LayoutInflater layoutInflater, OverflowPopup popup) {
        sectionTab = tab;
        this.items = items;
        this.inflater = layoutInflater;
        this.popup = popup;
    }

    public int getCount() {
        return this.items.size();
    }

    public TabEntry getTabItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return getTabItem(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. The click listener below is replaced on every
        // call, so a reused row always selects its current entry.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.overflow_item, parent, false);
        }
        final TabEntry entry = getTabItem(position);
        ((TRTextView) convertView).setText(entry.label);
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // entry.index is the tab's position in the section adapter, not in this list, so
                // selectTab shows the matching section.
                sectionTab.selectTab(entry.index);
                if (sectionTab.onTabChangedListener != null) {
                    sectionTab.onTabChangedListener.onTabSelected(entry.index);
                }
                OverflowAdapter.this.popup.dismiss();
            }
        });
        return convertView;
    }
}
