/*
 * Pairs a tab's label with its index in the section adapter, for the overflow list.
 */
package com.ixbeto.teamstuff.ui;

public class TabEntry {
    public final int index;
    public final String label;

    public TabEntry(int index, String label) {
        this.index = index;
        this.label = label;
    }
}
