/*
 * Tests the start path of MainActivity. With a log-in in the "credentials" extra, it logs in,
 * fetches the clubs and the chosen pack, and opens home or the section asked for. Without a
 * log-in, with a refused one or with no clubs, it ends on LoginActivity. fresh() clears the shared
 * club cache, the static club list and the selected club before each test, since they would
 * otherwise carry over from the previous test. launch() builds the intent, and Backend.follow
 * gives the activity the splash went on to.
 */
package com.ixbeto.teamstuff;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixbeto.teamstuff.login.LoginActivity;
import com.ixbeto.teamstuff.model.Translation;
import com.ixbeto.teamstuff.service.helper.TeamstuffCache;
import com.ixbeto.teamstuff.util.Preferences;
import com.ixbeto.teamstuff4clubs.HomeActivity;
import com.ixbeto.teamstuff4clubs.R;
import com.ixbeto.teamstuff4clubs.about.AboutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Before
	public void fresh()
	{
		Backend.start();
		// Static state survives between tests in this JVM, so all three pieces are reset here.
		TeamstuffCache.getInstance().clearAll();
		TeamstuffActivity.CLUBS.clear();
		TeamstuffActivity.selectedClub = null;
	}

	/** Starts the app as the launcher does, with a log-in handed over in the "credentials" extra when given. */
	static Activity launch(String email, String password, String... extras)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		if (email != null)
		{
			Preferences.Credentials credentials = new Preferences.Credentials();
			credentials.email = email;
			credentials.password = password;
			intent.putExtra("credentials", credentials);
		}
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return Backend.follow(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
	}

	@Test
	public void withoutStoredLoginTheSplashLeadsToTheLoginScreen()
	{
		Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Backend.follow(splash) instanceof LoginActivity);
	}

	@Test
	public void storedLoginFetchesClubsAndTheChosenPackThenOpensHome()
	{
		LanguageManager lang = LanguageManager.getInstance(RuntimeEnvironment.getApplication());
		// Pack 7 is set with no strings. The launch fetches it anew, shows updated_language_pack,
		// and the drawer then shows "Abmelden" from the fetched strings.
		lang.setTranslation(new Translation(7L, "Deutsch", "Deutsch (Verein)", "", "1", 1L, null));
		try
		{
			Activity home = launch(Backend.PARENT, Backend.PARENT_PASSWORD);
			assertTrue(home instanceof HomeActivity);
			assertEquals(home.getString(R.string.updated_language_pack), ShadowToast.getTextOfLatestToast());
			assertEquals("Abmelden\nPat", ((TextView) home.findViewById(R.id.logout_player_name)).getText().toString());
			assertEquals("Riverside Rovers FC", ((TextView) home.findViewById(R.id.club_name)).getText().toString());
		}
		finally
		{
			// Reset in finally, so the stored filename cannot reach later tests even when an
			// assertion fails.
			lang.reset();
		}
	}

	@Test
	public void launchSectionOpensItsScreenForTheClubGiven()
	{
		// "about" opens AboutActivity instead of home, and club_id 2 makes Hillside the club shown
		// in its header.
		Activity about = launch(Backend.PARENT, Backend.PARENT_PASSWORD, "launch_section", "about", "club_id", "2");
		assertTrue(about instanceof AboutActivity);
		assertEquals("Hillside Netball Club", ((TextView) about.findViewById(R.id.header_club_name)).getText().toString());
	}

	@Test
	public void aClubListWithoutTheSelectedClubSelectsItsFirstClub()
	{
		// This launch stores club 2 as the selected club. The coach's club list lacks it, so the
		// second launch falls back to the first club in that list.
		launch(Backend.PARENT, Backend.PARENT_PASSWORD, "club_id", "2");
		TeamstuffCache.getInstance().clearAll();
		Activity home = launch("coach@club.test", "coach123");
		assertEquals("Riverside Rovers FC", ((TextView) home.findViewById(R.id.club_name)).getText().toString());
	}

	@Test
	public void noClubsOrARefusedLoginLeadBackToTheLoginScreen()
	{
		// This account has no clubs: the log-in screen comes back with the no_clubs toast.
		assertTrue(launch("nobody@club.test", "nobody123") instanceof LoginActivity);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_clubs), ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// Without clearing, the second launch could reuse the club list cached by the first
		// log-in.
		TeamstuffCache.getInstance().clearAll();
		assertTrue(launch(Backend.PARENT, "wrong-password") instanceof LoginActivity);
		// A refused log-in returns to the log-in screen without any toast.
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
