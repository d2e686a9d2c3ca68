/*
 * Drives the logged-in home screen against the test backend: the navigation drawer, the club
 * picker and the message badge. Tests start through Backend.startLoggedIn and poll with
 * Backend.waitUntil for asynchronous loads rather than asserting right after a click. Selecting a
 * club changes static state in TeamstuffActivity, so the After method puts club "1" back before
 * the next test. pickClub and showsServerImage are public statics that the other screens' tests
 * reuse, since those screens carry the same drawer.
 */
package com.ixbeto.teamstuff4clubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.Backend;
import com.ixbeto.teamstuff.TeamstuffActivity;
import com.ixbeto.teamstuff.settings.SettingsActivity;
import com.ixbeto.teamstuff4clubs.about.AboutActivity;
import com.ixbeto.teamstuff4clubs.games.GamesActivity;
import com.ixbeto.teamstuff4clubs.messages.MessagesActivity;
import com.ixbeto.teamstuff4clubs.sponsors.SponsorsActivity;
import com.ixbeto.teamstuff4clubs.teams.TeamsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest
{
	/**
	 * Club selection is static and outlives the activity, so a test that switches clubs would
	 * otherwise leave the next test on the second club.
	 */
	@After
	public void selectFirstClubAgain()
	{
		TeamstuffActivity.setSelectedClub("1");
	}

	/** Opens the drawer unless it is open, flips to the club grid and picks the club at the position. */
	public static void pickClub(Activity screen, int position)
	{
		// Clicks the home icon only when the drawer is closed, because outside home that icon
		// toggles the drawer and would shut one that is already open.
		if (!((DrawerLayout) screen.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START))
			shadowOf(screen).clickMenuItem(android.R.id.home);
		((View) screen.findViewById(R.id.club_image_switcher).getParent()).performClick();
		GridView grid = (GridView) screen.findViewById(R.id.clubs_grid);
		// Grid children appear only after the clubs load and the grid lays out, so clicking before
		// the count matches the club list could reach for a child that does not exist yet.
		Backend.waitUntil(() -> grid.getChildCount() == TeamstuffActivity.getClubs().size());
		grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
	}

	/** Whether the switcher shows its image child holding the backend's 64-px image (placeholders are 48 px). */
	public static boolean showsServerImage(ViewSwitcher switcher)
	{
		Drawable image = ((ImageView) switcher.getChildAt(1)).getDrawable();
		// Child 1 is the image view and child 0 the placeholder. Requiring a width of 64 tells the
		// loaded bitmap apart from a 48 px placeholder bitmap, which would also be a
		// BitmapDrawable.
		return switcher.getDisplayedChild() == 1 && image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap().getWidth() == 64;
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsTheDrawerWithTheClubAndSwitchesClubsFromTheGrid()
	{
		Activity home = Backend.startLoggedIn(Backend.MANAGER, Backend.MANAGER_PASSWORD);
		assertTrue(home instanceof HomeActivity);
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		// Home keeps the drawer locked open, unlike the other screens, where the home icon toggles
		// it, as the second test checks.
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_OPEN, drawer.getDrawerLockMode(Gravity.START));
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		assertEquals("Logout\nMorgan", text(home, R.id.logout_player_name));
		assertEquals("Riverside Rovers FC", text(home, R.id.club_name));
		assertEquals(View.VISIBLE, home.findViewById(R.id.message_badge).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.games_menu_item).getVisibility());
		ViewSwitcher logo = (ViewSwitcher) home.findViewById(R.id.club_image_switcher);
		Backend.waitUntil(() -> showsServerImage(logo));

		ViewSwitcher menu = (ViewSwitcher) home.findViewById(R.id.menu_switcher);
		((View) logo.getParent()).performClick();
		assertEquals(1, menu.getDisplayedChild());
		GridView grid = (GridView) home.findViewById(R.id.clubs_grid);
		// This manager belongs to two clubs, so the grid settles at two children; picking position
		// 1 must flip the menu back to child 0.
		Backend.waitUntil(() -> grid.getChildCount() == 2);
		grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
		assertEquals(0, menu.getDisplayedChild());
		assertEquals("Hillside Netball Club", text(home, R.id.club_name));
		// On the second club the games item is hidden and the badge reads one message, so both
		// follow the selected club, not the login.
		assertEquals(View.GONE, home.findViewById(R.id.games_menu_item).getVisibility());
		assertEquals("1", text(home, R.id.message_badge));

		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void drawerItemsOpenTheirScreensAndElsewhereTheHomeIconTogglesTheDrawer()
	{
		Activity home = Backend.startLoggedIn(Backend.MANAGER, Backend.MANAGER_PASSWORD);
		int[] items = {R.id.messages_menu_item, R.id.games_menu_item, R.id.sponsors_menu_item, R.id.about_menu_item,
				R.id.settings_menu_item, R.id.teams_menu_item};
		Class<?>[] screens = {MessagesActivity.class, GamesActivity.class, SponsorsActivity.class, AboutActivity.class,
				SettingsActivity.class, TeamsActivity.class};
		// The loop stops before the last item, teams, because clicking it also finishes home
		// instead of only starting a screen; that case is checked separately below.
		for (int i = 0; i < items.length - 1; i++)
		{
			home.findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		home.findViewById(R.id.teams_menu_item).performClick();
		assertTrue(home.isFinishing());
		Activity teams = Backend.follow(home);
		assertTrue(teams instanceof TeamsActivity);

		DrawerLayout drawer = (DrawerLayout) teams.findViewById(R.id.drawer_layout);
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		// Outside home the drawer starts closed, and each home-icon click flips it.
		shadowOf(teams).clickMenuItem(android.R.id.home);
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		shadowOf(teams).clickMenuItem(android.R.id.home);
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		teams.onBackPressed();
		assertTrue(teams.isFinishing());
	}

	@Test
	public void theMessageBadgeCountsUpTo99ThenShows99PlusAndHidesWithoutMessages()
	{
		HomeActivity home = (HomeActivity) Backend.startLoggedIn(Backend.PARENT, Backend.PARENT_PASSWORD);
		View badge = home.findViewById(R.id.message_badge);
		// 99 is shown as a number, anything above becomes "99+", and zero hides the badge rather
		// than showing "0".
		home.setMessageBadge(99);
		assertEquals("99", text(home, R.id.message_badge));
		home.setMessageBadge(100);
		assertEquals("99+", text(home, R.id.message_badge));
		assertEquals(View.VISIBLE, badge.getVisibility());
		home.setMessageBadge(0);
		assertEquals(View.GONE, badge.getVisibility());
	}
}
