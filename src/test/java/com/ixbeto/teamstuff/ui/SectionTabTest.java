/*
 * Checks SectionTab on a 320dp mdpi screen: tabs that fit stay in the bar, the rest go to an
 * overflow popup, and a tab whose background is -1 is left out. show() builds a fresh screen with
 * the bar above a FrameLayout container. It records each picked index in picked, sets a Sections
 * adapter and runs the main looper so layout is done. Each call replaces tabs and container.
 * shownSection() reads the text view the bar put into the container.
 */
package com.ixbeto.teamstuff.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbeto.teamstuff.ui.sections.SectionAdapter;
import com.ixbeto.teamstuff4clubs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** At 320 px (mdpi) the bar has 320 - 16 padding - 48 = 256 px, room for four 64dp tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class SectionTabTest
{
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Indices given to the tab-changed listener, in order.
	 */
	private final List<Integer> picked = new ArrayList<Integer>();
	private SectionTab tabs;
	private FrameLayout container;

	/** A screen's adapter: one text section per tab, each tab a selector background but the hidden one. */
	private final class Sections extends SectionAdapter
	{
		private final TextView[] views;
		private final int hidden;

		Sections(int count, int hidden)
		{
			this.hidden = hidden;
			views = new TextView[count];
			for(int i = 0; i < count; i++)
			{
				views[i] = new TextView(activity);
				views[i].setText("Section " + i);
			}
		}

		public int getCount()
		{
			return views.length;
		}

		public int getTabBackground(int index)
		{
			// -1 marks the tab to be left out of the bar.
			return index == hidden ? -1 : R.drawable.menu_item_selector;
		}

		public String getTabLabel(int index)
		{
			return "Tab " + index;
		}

		public View getSectionView(int index)
		{
			// Null for indices past the end.
			return index < views.length ? views[index] : null;
		}
	}

	private void show(int tabCount)
	{
		show(tabCount, -1);
	}

	private void show(int tabCount, int hidden)
	{
		LinearLayout screen = new LinearLayout(activity);
		screen.setOrientation(LinearLayout.VERTICAL);
		tabs = new SectionTab(activity);
		container = new FrameLayout(activity);
		screen.addView(tabs);
		screen.addView(container);
		activity.setContentView(screen);
		tabs.setSectionContainer(container);
		tabs.setOnTabChangedListener(picked::add);
		tabs.setSectionAdapter(new Sections(tabCount, hidden));
		// Idling runs layout, where the bar measures itself and decides which tabs overflow.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String shownSection()
	{
		return ((TextView)container.getChildAt(0)).getText().toString();
	}

	private ListPopupWindow openOverflow()
	{
		// When tabs overflow, the last child of the bar is the overflow button.
		tabs.getChildAt(tabs.getChildCount() - 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity.getApplication()).getLatestListPopupWindow();
	}

	@Test
	public void tabsShowTheirSectionsAndThoseThatDoNotFitArePickedFromTheOverflow()
	{
		show(6);
		assertEquals("Section 0", shownSection());
		tabs.getChildAt(2).performClick();
		assertEquals("Section 2", shownSection());
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());

		ListPopupWindow popup = openOverflow();
		assertTrue(popup.isShowing());
		// With six tabs, four fit, so the overflow lists Tab 4 and Tab 5 and row 1 is Tab 5.
		TextView row = (TextView)popup.getListView().getChildAt(1);
		assertEquals("Tab 5", row.getText().toString());
		row.performClick();
		assertEquals("Section 5", shownSection());
		assertFalse(popup.isShowing());
		// Only the clicks are recorded; the Section 0 shown by setSectionAdapter adds nothing.
		assertEquals(List.of(2, 5), picked);
		assertTrue(openOverflow().isShowing()); // one tap opens it again after a pick
	}

	@Test
	public void onlyTabsBeyondTheWidthGoToTheOverflowUnlessOnlyTheLastOneWould()
	{
		// 4 x 64 = 256, exactly the room available.
		show(4); // fills the 256 px exactly
		assertEquals(4, tabs.getChildCount());
		show(5); // only the last does not fit: it stays in the bar
		assertEquals(5, tabs.getChildCount());
		assertFalse(tabs.getChildAt(4) instanceof ImageButton);
		// Seven tabs give four tabs plus the button, 5 children, with three in the list starting
		// at Tab 4.
		show(7); // four tabs, then the overflow button with the other three
		assertEquals(5, tabs.getChildCount());
		assertTrue(tabs.getChildAt(4) instanceof ImageButton);
		ListView list = openOverflow().getListView();
		assertEquals(3, list.getCount());
		assertEquals("Tab 4", ((TextView)list.getChildAt(0)).getText().toString());
	}

	@Test
	public void aLeftOutTabKeepsTheOthersAtTheirAdapterIndexAndNoTabsLeaveAnEmptyBar()
	{
		show(3, 0);
		// With tab 0 left out, two children remain, and child 0 is adapter index 1.
		assertEquals(2, tabs.getChildCount());
		tabs.getChildAt(0).performClick();
		assertEquals("Section 1", shownSection());
		assertTrue(tabs.getChildAt(0).isSelected());
		// The listener gets the adapter index 1, not the child position 0.
		assertEquals(List.of(1), picked);
		show(0);
		// An empty adapter leaves the bar with no children.
		assertEquals(0, tabs.getChildCount());
	}
}
