package com.ixbeto.teamstuff.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixbeto.teamstuff.ui.popup.OverflowPopup;
import com.ixbeto.teamstuff.ui.sections.SectionAdapter;
import com.ixbeto.teamstuff4clubs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab bar built from a SectionAdapter. Tabs that don't fit the screen width go into an overflow
 * popup, and the selected tab's section view is shown in the section container.
 */
public final class SectionTab extends LinearLayout implements View.OnClickListener {
    /**
     * The adapter for this tab bar, if not null.
     */
    private SectionAdapter sectionAdapter;

    /**
     * The container that owns the tabs contents.
     */
    private ViewGroup sectionContainer;

    /**
     * The currently shown section.
     */
    private View currentSection;

    private LayoutInflater inflater;

    /**
     * The tab bar indicator views.
     */
    private final ArrayList<View> tabViews = new ArrayList<View>(10);

    /**
     * The currently selected tab.
     */
    private int selectedTab = -1;

    /**
     * The height of the individual tabs.
     */
    private int tabHeight;

    /**
     * A callback if the tab changes.
     */
    OnTabSelectedListener onTabChangedListener;

    public SectionTab(Context context) {
        super(context);
        init();
    }

    public SectionTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SectionTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Initialise the utility instances used by the list.
     */
    private void init() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every tab is 50dp high, converted to pixels for the current display.
        this.tabHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
    }

    /**
     * The adapter for this tab bar, if not null.
     */
    public SectionAdapter getSectionAdapter() {
        return this.sectionAdapter;
    }

    /**
     * The adapter for this tab bar, if not null.
     */
    public final void setSectionAdapter(SectionAdapter adapter) {
        attachAdapter(adapter, true, 0);
    }

    /**
     * The adapter for this tab bar, if not null.
     */
    public final void attachAdapter(SectionAdapter adapter, boolean rebuild, int existingIndex) {
        this.sectionAdapter = adapter;
        // The adapter is attached before the tabs are rebuilt. existingIndex is selected even when
        // rebuild is false, so it must be a valid index in tabViews.
        adapter.attach(this);
        if (rebuild) {
            rebuildTabs();
        }
        selectTab(existingIndex);
    }

    public ViewGroup getSectionContainer() {
        return sectionContainer;
    }

    public void setSectionContainer(ViewGroup sectionContainer) {
        // Any views already in the container are removed before the container is kept.
        sectionContainer.removeAllViews();
        this.sectionContainer = sectionContainer;
    }

    private void rebuildTabs() {
        removeAllViews();// need to redraw tabs
        tabViews.clear();

        int tabCount = sectionAdapter.getCount();
        if (tabCount > 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    this.tabHeight);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            DisplayMetrics dm = getResources().getDisplayMetrics();
            float listPadding = getResources().getDimension(R.dimen.list_padding);
            // Screen width minus the list padding, with 48dp more held back. For example, at 1080
            // px wide, 32 px padding and a density of 3, this leaves 1080 - 32 - 144 = 904 px.
            float availableWidth = (dm.widthPixels - listPadding)
                    - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources()
                            .getDisplayMetrics());

            int totalWidth = 0;
            boolean alreadyAddedOverflowTab = false;
            List<TabEntry> overflowTabs = new ArrayList<TabEntry>();
            for (int i = 0; i < tabCount; i++) {
                int selectorId = this.sectionAdapter.getTabBackground(i);
                String label = this.sectionAdapter.getTabLabel(i);
                // A background of -1 leaves the tab out of the bar.
                if (selectorId != -1) {
                    LinearLayout wrapper = (LinearLayout) this.inflater.inflate(
                            R.layout.section_tab_indicator, null);
                    TRTextView tab = (TRTextView) wrapper.findViewById(R.id.section_tab_text);
                    tab.setBackgroundResource(selectorId);
                    tab.setContentDescription(label);
                    wrapper.setOnClickListener(this);
                    // The wrapper is inserted at the adapter position, so indexOf in onClick gives
                    // back the adapter index.
                    this.tabViews.add(i, wrapper);

                    // The tab is measured at its unconstrained width so the running total can be
                    // compared with the available width.
                    wrapper.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    totalWidth = totalWidth + wrapper.getMeasuredWidth();
                    // Once one tab has gone to the overflow, every later tab goes there too, even
                    // a narrower one. The exception is when only the last tab would overflow: it
                    // is added to the bar anyway, so no overflow button is created for a single
                    // tab.
                    if (totalWidth > availableWidth || alreadyAddedOverflowTab) {
                        if (i == tabCount - 1 && !alreadyAddedOverflowTab) {
                            addView(wrapper, lp);
                        } else {
                            overflowTabs.add(new TabEntry(i, label));
                            alreadyAddedOverflowTab = true;
                        }
                    } else {
                        addView(wrapper, lp);
                    }
                } else {
                    // A left-out tab keeps its place with null, so later wrappers keep their
                    // adapter index.
                    this.tabViews.add(null);
                }
            }

            if (!overflowTabs.isEmpty()) {
                final ImageButton button = (ImageButton) this.inflater.inflate(R.layout.overflow,
                        this, false);
                // The overflow button is built only when at least one tab overflowed, and is added
                // after the visible tabs.
                button.setFocusable(false);
                final OverflowPopup overflowPopup = new OverflowPopup(getContext());
                overflowPopup.setAdapter(new OverflowAdapter(this, overflowTabs, this.inflater,
                        overflowPopup));
                overflowPopup.setAnchor(button);
                overflowPopup.setDropDownWidth(200);
                button.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // Asks the popup, since a pick or a touch outside also dismisses it.
                        if (overflowPopup.isShowing()) {
                            overflowPopup.dismiss();
                        } else {
                            overflowPopup.show();
                        }
                    }
                });

                addView(button);
            }
        }
    }

    /**
     * Manually updates the visibility (shown or hidden) of this {@link com.ixbeto.teamstuff.ui.SectionTab}
     * and all its child views.
     * @param visibility One of {@link android.view.View#VISIBLE}, {@link android.view.View#INVISIBLE}, or
     * {@link android.view.View#GONE}.
     */
    public void setTabVisibility(int visibility) {
        setVisibility(visibility);
    }

    public void onClick(View clickedView) {
        // Clicks come from the wrapper views stored in tabViews.
        int newSelectedTabIndex = this.tabViews.indexOf(clickedView);
        selectTab(newSelectedTabIndex);
        if (this.onTabChangedListener != null) {
            this.onTabChangedListener.onTabSelected(newSelectedTabIndex);
        }
    }

    private void setSelected(int newSelectedTabIndex) {
        // Both indexes are checked against the current list size, because a rebuild may leave
        // fewer tabs, and an adapter may have none. A left-out tab has no view to mark.
        if (this.selectedTab != -1 && this.tabViews.size() > this.selectedTab && this.tabViews.get(this.selectedTab) != null) {
            this.tabViews.get(this.selectedTab).setSelected(false);
        }

        if (this.tabViews.size() > newSelectedTabIndex && this.tabViews.get(newSelectedTabIndex) != null) {
            this.tabViews.get(newSelectedTabIndex).setSelected(true);
        }
        this.selectedTab = newSelectedTabIndex;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    /**
     * Select a tab by replacing the section view displayed.
     */
    public void selectTab(int tabIndex) {
        // When the adapter returns null for this tab, the current section stays in place, but the
        // tab is still marked as selected.
        View view = this.sectionAdapter.getSectionView(tabIndex);
        if (view != null) {
            setCurrentSection(view);
        }

        setSelected(tabIndex);
    }

    /**
     * Sets the current section to the provided {@link android.view.View}.
     * If you need anything more complex than this you should call {@link com.ixbeto.teamstuff.ui.SectionTab#selectTab(int)}.
     */
    public void setCurrentSection(View view) {
        this.currentSection = view;
        sectionContainer.removeAllViews();

        // A view can have only one parent, and addView throws if it still has one. The view is
        // therefore removed from its old parent first. sectionContainer must be set before this is
        // called.
        ViewGroup parent = (ViewGroup)view.getParent();
        if(parent != null)
            parent.removeView(view);

        sectionContainer.addView(view);
    }

    // The pressed state is intentionally ignored.
    @Override
    public void setPressed(boolean pressed) {
    }

    public void setOnTabChangedListener(OnTabSelectedListener listener) {
        onTabChangedListener = listener;
    }

    /**
     * Unlike selectTab, this also notifies the tab listener.
     */
    public void setTabPosition(int tabPosition) {
        selectTab(tabPosition);
        if(onTabChangedListener != null)
            onTabChangedListener.onTabSelected(tabPosition);
    }

    public View getCurrentSection() {
        return currentSection;
    }
}
