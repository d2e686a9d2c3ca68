/*
 * Robolectric test of the sponsors screen, opened from the home screen's sponsors menu item as the
 * manager. It waits for the list, compares the visible name and description texts of every row,
 * waits for the first row's image, then checks that a pull-down refresh and a change to the other
 * club each load the list again.
 */
package com.ixbeto.teamstuff4clubs.sponsors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.Backend;
import com.ixbeto.teamstuff.TeamstuffActivity;
import com.ixbeto.teamstuff4clubs.HomeActivityTest;
import com.ixbeto.teamstuff4clubs.R;
import com.ixbeto.teamstuff4clubs.teams.TeamsActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SponsorsActivityTest
{
	/**
	 * The selected club is set through a static call, so it outlives the activity; setting "1"
	 * back after each test means the next test starts on the same club, whatever pickClub chose.
	 */
	@After
	public void selectFirstClubAgain()
	{
		TeamstuffActivity.setSelectedClub("1");
	}

	/** The shown name and description of every sponsor row; hidden texts are left out. */
	private static String rows(SponsorsActivity sponsors, ListView list)
	{
		// Each row contributes its visible texts, each followed by '|', then a newline. A row with
		// a hidden description gives only "Park Dental|" and the newline, as the expected text in
		// the test shows.
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < sponsors.adapter.getCount(); i++)
		{
			// Rows come straight from the adapter with a null convertView, so each is a freshly
			// bound view rather than one of the list's laid-out children.
			View row = sponsors.adapter.getView(i, null, list);
			for (int id : new int[]{R.id.sponsor_name, R.id.sponsor_description})
			{
				TextView text = (TextView) row.findViewById(id);
				if (text.getVisibility() == View.VISIBLE)
					shown.append(text.getText()).append('|');
			}
			shown.append('\n');
		}
		return shown.toString();
	}

	@Test
	public void sponsorsOfEverySlotShowWithImagesAndReloadOnRefreshAndClubChange()
	{
		Activity home = Backend.startLoggedIn(Backend.MANAGER, Backend.MANAGER_PASSWORD);
		home.findViewById(R.id.sponsors_menu_item).performClick();
		SponsorsActivity sponsors = (SponsorsActivity) Backend.follow(home);
		ListView list = (ListView) sponsors.findViewById(android.R.id.list);
		// Child 1 of loadingSwitcher is taken as the loaded state. Also waiting for laid-out
		// children makes sure getChildAt(0) below finds a row.
		Backend.waitUntil(() -> sponsors.loadingSwitcher.getDisplayedChild() == 1 && list.getChildCount() > 0);
		assertEquals("Acme Sports|Kit and equipment|\nRiverside Bakery|Half-time oranges and pies|\nPark Dental|\nAn anonymous supporter|\n",
				rows(sponsors, list));
		ViewSwitcher image = (ViewSwitcher) list.getChildAt(0).findViewById(R.id.switcher);
		Backend.waitUntil(() -> HomeActivityTest.showsServerImage(image));

		SwipeRefreshLayout ptr = (SwipeRefreshLayout) sponsors.findViewById(R.id.ptr_layout);
		// The pull-down gesture must start the refresh right away, since isRefreshing is asserted
		// before any waiting. The row count is then checked once the spinner stops.
		TeamsActivityTest.pullDown(ptr);
		assertTrue(ptr.isRefreshing());
		Backend.waitUntil(() -> !ptr.isRefreshing());
		assertEquals(4, sponsors.adapter.getCount());

		HomeActivityTest.pickClub(sponsors, 1);
		// Straight after the club change the switcher is back on child 0, so the old rows are not
		// shown while the new club loads.
		assertEquals(0, sponsors.loadingSwitcher.getDisplayedChild());
		Backend.waitUntil(() -> sponsors.loadingSwitcher.getDisplayedChild() == 1);
		assertEquals("Hill Cafe|Coffee for courtside|\n", rows(sponsors, list));
	}
}
