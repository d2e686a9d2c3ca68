/*
 * Tests the club details screen reached from the home drawer: address lines, map, phone, email and
 * web entries, the intents their clicks start, and how empty values are hidden. shown reduces each
 * view to its text, "+" for a visible non-text view, or "-" for a hidden one, so one string can
 * check several views at once. Switching clubs goes through HomeActivityTest.pickClub. The After
 * method restores club "1" because the selection is static.
 */
package com.ixbeto.teamstuff4clubs.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixbeto.teamstuff.Backend;
import com.ixbeto.teamstuff.TeamstuffActivity;
import com.ixbeto.teamstuff.model.Club;
import com.ixbeto.teamstuff.model.ClubMembership;
import com.ixbeto.teamstuff4clubs.HomeActivityTest;
import com.ixbeto.teamstuff4clubs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest
{
	@After
	public void selectFirstClubAgain()
	{
		TeamstuffActivity.setSelectedClub("1");
	}

	private static AboutActivity openAbout()
	{
		Activity home = Backend.startLoggedIn(Backend.MANAGER, Backend.MANAGER_PASSWORD);
		home.findViewById(R.id.about_menu_item).performClick();
		return (AboutActivity) Backend.follow(home);
	}

	/** The text of the view, or "-" when it is hidden. */
	private static String shown(Activity activity, int id)
	{
		View view = activity.findViewById(id);
		// Visibility is checked before type, so a hidden text view also gives "-".
		return view.getVisibility() != View.VISIBLE ? "-" : view instanceof TextView ? ((TextView) view).getText().toString() : "+";
	}

	/** Clicks the view and gives the action and data of the intent it started. */
	private static String click(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Joins action and data with a space so one string comparison checks both; the click has
		// to have started an activity for there to be an intent to read.
		return intent.getAction() + " " + intent.getData();
	}

	@Test
	public void aboutShowsTheClubsDetailsThatOpenTheirAppsAndHidesEmptyOnes()
	{
		AboutActivity about = openAbout();
		assertEquals("Riverside Park\n12 Park Lane\nRiverside RS1 2AB", shown(about, R.id.address));
		assertEquals("+", shown(about, R.id.map_view));
		assertEquals("+44 20 7946 0001", shown(about, R.id.call));
		assertEquals(Intent.ACTION_DIAL + " tel:+44 20 7946 0001", click(about, R.id.call));
		assertEquals("manager@club.test", shown(about, R.id.email));
		assertEquals(Intent.ACTION_SENDTO + " mailto:manager@club.test", click(about, R.id.email));
		assertEquals("https://riverside-rovers.example", shown(about, R.id.web));
		assertEquals(Intent.ACTION_VIEW + " https://riverside-rovers.example", click(about, R.id.web));
		// With activity checking on, none of these intents resolves, and the two clicks must still
		// run without throwing.
		shadowOf(about.getApplication()).checkActivities(true); // as on a device with no dialer or mail app
		about.findViewById(R.id.call).performClick();
		about.findViewById(R.id.email).performClick();
		shadowOf(about.getApplication()).checkActivities(false);

		HomeActivityTest.pickClub(about, 1);
		assertEquals("Hillside School Courts\nHill Road", shown(about, R.id.address));
		// The second club has only an email, so map, call and web all read "-".
		assertEquals("- - taylor@club.test -", shown(about, R.id.map_view) + " " + shown(about, R.id.call) + " "
				+ shown(about, R.id.email) + " " + shown(about, R.id.web));
	}

	@Test
	public void theAddressGetsOneLinePerNonBlankPartAndAManagerWithoutMemberGivesNoEmail()
	{
		AboutActivity about = openAbout();
		Club club = new Club();
		ClubMembership manager = new ClubMembership();
		manager.memberType = "manager";
		club.clubMemberships = new ArrayList<ClubMembership>(Collections.singletonList(manager));
		club.address = "Clubhouse";
		about.showClub(club);
		assertEquals("Clubhouse", shown(about, R.id.address));
		// Parts are split at commas, trimmed, and blank ones skipped, so these five parts give
		// three lines.
		club.address = " , Clubhouse ,,1 High St,  Town";
		about.showClub(club);
		assertEquals("Clubhouse\n1 High St\nTown", shown(about, R.id.address));
		// The only membership is a manager with no member attached, so there is no address to take
		// an email from and the view is hidden.
		assertEquals("-", shown(about, R.id.email));
	}
}
