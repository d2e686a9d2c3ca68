/*
 * Robolectric tests of the teams screen opened from the home menu as the manager. They check the
 * row texts of number, name and win count, and that tapping a row expands it to load the team's
 * contacts once and collapses it again. They also check the mail, dial, text and email intents a
 * contact starts. A pull-down refresh and a club change must each load the teams again. openTeams,
 * text and row are helpers for these tests, and pullDown is also used by SponsorsActivityTest. One
 * test changes a game score through TeamstuffService and puts it back in a finally block, so a
 * failed assertion does not leave the changed score behind.
 */
package com.ixbeto.teamstuff4clubs.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.Backend;
import com.ixbeto.teamstuff.TeamstuffActivity;
import com.ixbeto.teamstuff.model.Game;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.request.GameScoreUpdateRequest;
import com.ixbeto.teamstuff4clubs.HomeActivityTest;
import com.ixbeto.teamstuff4clubs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TeamsActivityTest
{
	@After
	public void selectFirstClubAgain()
	{
		// Same reset as in the sponsors test: the selected club is static, so each test starts
		// again on club "1".
		TeamstuffActivity.setSelectedClub("1");
	}

	static TeamsActivity openTeams()
	{
		Activity home = Backend.startLoggedIn(Backend.MANAGER, Backend.MANAGER_PASSWORD);
		home.findViewById(R.id.teams_menu_item).performClick();
		TeamsActivity teams = (TeamsActivity) Backend.follow(home);
		ListView list = (ListView) teams.findViewById(android.R.id.list);
		// Waiting for both the win counts and one laid-out child per adapter item means every row
		// exists and is filled before the tests read texts through getChildAt.
		Backend.waitUntil(() -> teams.winCountsLoaded && list.getChildCount() == teams.adapter.getCount());
		return teams;
	}

	static String text(View row, int id)
	{
		// findViewById gives null for an id not in the view, so a wrong id fails here with a
		// NullPointerException rather than a wrong text.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static String row(View row)
	{
		// Joins four texts with single spaces, e.g. "1.", "Under 10 Reds", "2" and "wins" give "1.
		// Under 10 Reds 2 wins". The singular "win" of a count of 1 comes from the wins view
		// itself, as the second row shows.
		return text(row, R.id.team_number) + " " + text(row, R.id.team_name) + " " + text(row, R.id.win_count) + " " + text(row, R.id.wins);
	}

	public static void pullDown(View layout)
	{
		// Every event shares the same downTime t, so the four events form one gesture.
		long t = SystemClock.uptimeMillis();
		// The drag keeps x at 100 and runs from y 10 through 200 to 500 over 150 ms. That is long
		// enough that callers can assert isRefreshing straight after it.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 500, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	@Test
	public void teamsShowWinCountsAndMembersWhoCanBeContacted()
	{
		TeamsActivity teams = openTeams();
		ListView list = (ListView) teams.findViewById(android.R.id.list);
		assertEquals("1. Under 10 Reds 2 wins", row(list.getChildAt(0)));
		assertEquals("2. Under 12 Blues 1 win", row(list.getChildAt(1)));
		assertEquals("3. Veterans 0 wins", row(list.getChildAt(2)));

		// Tapping the first row expands it; its contacts layout is then polled until all four
		// contacts are added.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		LinearLayout contacts = (LinearLayout) list.getChildAt(0).findViewById(R.id.contacts);
		Backend.waitUntil(() -> contacts.getChildCount() == 4);
		View casey = contacts.getChildAt(0);
		assertEquals("Casey Coach", text(casey, R.id.coach_name) + " " + text(casey, R.id.coach_position));
		ViewSwitcher photo = (ViewSwitcher) casey.findViewById(R.id.switcher);
		Backend.waitUntil(() -> HomeActivityTest.showsServerImage(photo));

		View sam = contacts.getChildAt(1);
		assertEquals("Sam Player", text(sam, R.id.coach_name) + " " + text(sam, R.id.coach_position));
		// A tap on Sam starts a mailto intent directly, while a tap on Casey opens a dialog.
		// getNextStartedActivity takes the oldest intent not yet read, so each check sees the
		// intent of the click just before it.
		sam.performClick();
		assertEquals("mailto:sam@club.test", shadowOf(teams).getNextStartedActivity().getDataString());

		casey.performClick();
		// getRootView climbs from a view known to be in the dialog to the dialog's root, where the
		// three buttons are looked up.
		View view = ShadowDialog.getLatestDialog().findViewById(R.id.player_name).getRootView();
		assertEquals("Casey", text(view, R.id.player_name));
		assertEquals("Coach - Under 10 Reds", text(view, R.id.parent_name_or_position));
		view.findViewById(R.id.call_button).performClick();
		Intent call = shadowOf(teams).getNextStartedActivity();
		// The dial intent carries a tel: URI whose scheme-specific part is the number itself.
		assertEquals(Intent.ACTION_DIAL + " tel +44 7700 900003", call.getAction() + " " + call.getData().getScheme() + " " + call.getData().getSchemeSpecificPart());
		view.findViewById(R.id.text_button).performClick();
		assertEquals("sms", shadowOf(teams).getNextStartedActivity().getData().getScheme());
		view.findViewById(R.id.email_button).performClick();
		// The email button wraps its mail intent in a chooser; the mail intent sits in
		// EXTRA_INTENT with the address as the first element of EXTRA_EMAIL.
		Intent chooser = shadowOf(teams).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("coach@club.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
		// for an intent no installed activity resolves. The two clicks below must not throw for
		// the test to pass.
		shadowOf(teams.getApplication()).checkActivities(true); // as on a tablet with no dialer or messaging app
		view.findViewById(R.id.call_button).performClick();
		view.findViewById(R.id.text_button).performClick();
		shadowOf(teams.getApplication()).checkActivities(false);
	}

	@Test
	public void pullToRefreshAndAClubChangeLoadTheTeamsAgain()
	{
		TeamsActivity teams = openTeams();
		ListView list = (ListView) teams.findViewById(android.R.id.list);
		SwipeRefreshLayout ptr = (SwipeRefreshLayout) teams.findViewById(R.id.ptr_layout);
		// a 3:2 win instead of the 2:2 draw of game 103 gives the Under 10 Reds a third win
		Game draw = TeamstuffService.getGame(teams, "103", true).result;
		TeamstuffService.updateGameScore(teams, new GameScoreUpdateRequest("103", "3", "2", "win", draw.scoreCurrentAt));
		try
		{
			pullDown(ptr);
			assertTrue(ptr.isRefreshing());
			Backend.waitUntil(() -> !ptr.isRefreshing());
			// The refresh keeps the same three teams; only the first row's win count may change.
			assertEquals(3, list.getCount());
			// The row text is polled rather than asserted at once, since the win counts are a
			// separate load (openTeams waits on winCountsLoaded).
			Backend.waitUntil(() -> row(list.getChildAt(0)).equals("1. Under 10 Reds 3 wins"));
		}
		finally
		{
			TeamstuffService.updateGameScore(teams, new GameScoreUpdateRequest("103", draw.ourScore, draw.theirScore, draw.result, draw.scoreCurrentAt));
		}

		// Picking the other club sets the loading switcher back to child 0 at once. The test then
		// waits for its two teams, the header's club name and the club image.
		HomeActivityTest.pickClub(teams, 1);
		assertEquals(0, teams.loadingSwitcher.getDisplayedChild());
		Backend.waitUntil(() -> teams.loadingSwitcher.getDisplayedChild() == 1 && list.getChildCount() == 2);
		assertEquals("Hillside Netball Club", text(teams.findViewById(R.id.club_header), R.id.header_club_name));
		Backend.waitUntil(() -> HomeActivityTest.showsServerImage((ViewSwitcher) teams.findViewById(R.id.header_club_image_switcher)));
		Backend.waitUntil(() -> row(list.getChildAt(0)).equals("1. Hillside A 1 win"));
		assertEquals("2. Hillside B 0 wins", row(list.getChildAt(1)));
	}

	@Test
	public void aTappedTeamExpandsLoadsItsMembersOnceAndCollapses()
	{
		TeamsActivity teams = openTeams();
		ListView list = (ListView) teams.findViewById(android.R.id.list);
		// The third row is used, the Veterans, whose contact area is gone before any tap.
		View contacts = list.getChildAt(2).findViewById(R.id.contact_switcher);
		assertEquals(View.GONE, contacts.getVisibility());

		list.performItemClick(list.getChildAt(2), 2, 0);
		// A fresh view from the adapter shows the state the adapter now binds: contacts visible,
		// on child 0 while members load.
		ViewSwitcher loading = (ViewSwitcher) teams.adapter.getView(2, null, list).findViewById(R.id.contact_switcher);
		assertEquals(View.VISIBLE + " 0", loading.getVisibility() + " " + loading.getDisplayedChild());
		Backend.waitUntil(() -> ((ViewGroup) list.getChildAt(2).findViewById(R.id.contacts)).getChildCount() == 1);
		// The switcher found before the tap now shows child 1, the loaded contacts.
		assertEquals(1, ((ViewSwitcher) contacts).getDisplayedChild());

		list.performItemClick(list.getChildAt(2), 2, 0);
		// A second tap collapses the row, so the adapter binds the contact area as gone again.
		assertEquals(View.GONE, teams.adapter.getView(2, null, list).findViewById(R.id.contact_switcher).getVisibility());
		list.performItemClick(list.getChildAt(2), 2, 0);
		ViewSwitcher again = (ViewSwitcher) teams.adapter.getView(2, null, list).findViewById(R.id.contact_switcher);
		// On the third tap the contacts show on child 1 straight away with no loading step, so the
		// members loaded by the first tap are reused.
		assertEquals(View.VISIBLE + " 1", again.getVisibility() + " " + again.getDisplayedChild());
	}
}
