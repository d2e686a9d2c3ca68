/*
 * Checks two static helpers under Robolectric. resolveLaunchIntent maps a "launch_section" extra
 * on an incoming intent to the screen it names, and otherwise keeps the given home intent.
 * applyTranslation takes a server reply for a language pack and either stores it, ignores it or
 * drops the stored pack. The translation test works on the shared LanguageManager singleton, so it
 * resets that singleton in finally and later tests see the default pack again.
 */
package com.ixbeto.teamstuff.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff.model.Translation;
import com.ixbeto.teamstuff.service.response.ServiceError;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff4clubs.HomeActivity;
import com.ixbeto.teamstuff4clubs.R;
import com.ixbeto.teamstuff4clubs.about.AboutActivity;
import com.ixbeto.teamstuff4clubs.games.GamesActivity;
import com.ixbeto.teamstuff4clubs.messages.MessagesActivity;
import com.ixbeto.teamstuff4clubs.sponsors.SponsorsActivity;
import com.ixbeto.teamstuff4clubs.teams.TeamsActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest
{
	final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds a home intent and an empty incoming intent, adds the extra only for a non-null
	 * argument, and returns the class name the helper picked. A null argument therefore tests an
	 * intent with no extra at all, which differs from the empty string.
	 */
	String section(String launchSection)
	{
		Intent home = new Intent(context, HomeActivity.class);
		Intent given = new Intent();
		if (launchSection != null)
			given.putExtra("launch_section", launchSection);
		return LoginHelper.resolveLaunchIntent(context, home, given).getComponent().getClassName();
	}

	@Test
	public void launchSectionNamesItsScreenElseHome()
	{
		assertEquals(MessagesActivity.class.getName(), section("messages"));
		assertEquals(GamesActivity.class.getName(), section("games"));
		assertEquals(TeamsActivity.class.getName(), section("teams"));
		assertEquals(SponsorsActivity.class.getName(), section("sponsors"));
		assertEquals(AboutActivity.class.getName(), section("about"));
		// "settings" names a real screen but not one the helper routes to, so, like blank and
		// absent values, it falls back to the home intent.
		assertEquals(HomeActivity.class.getName(), section("settings"));
		assertEquals(HomeActivity.class.getName(), section(""));
		assertEquals(HomeActivity.class.getName(), section(null));
	}

	/**
	 * Fakes a reply. Status 200 carries a pack with the given version and a single "logout"
	 * string; any other status carries only an error, so callers read result only after passing
	 * 200.
	 */
	static ServiceResponse<Translation> pack(int status, long version)
	{
		ServiceResponse<Translation> response = new ServiceResponse<>();
		response.statusCode = status;
		if (status == 200)
			response.result = new Translation(7L, "Deutsch", "Deutsch (Verein)", "", "1", version, Collections.singletonMap("logout", "Abmelden"));
		else
			response.error = new ServiceError("Bad response from server.");
		return response;
	}

	@Test
	public void onlyAHigherVersionIsSavedAndAGonePackIsDropped()
	{
		LanguageManager lang = LanguageManager.getInstance(context);
		try
		{
			// Storing version 3 first makes the next reply equal rather than higher, so no toast
			// may appear.
			lang.setTranslation(pack(200, 3).result);
			LoginHelper.applyTranslation(context, pack(200, 3));
			assertNull(ShadowToast.getLatestToast());

			LoginHelper.applyTranslation(context, pack(200, 4));
			assertEquals(context.getString(R.string.updated_language_pack), ShadowToast.getTextOfLatestToast());
			assertEquals(4L, (long) lang.translation.versionNum);
			assertEquals("Abmelden", lang.getString(R.string.logout));

			// Each removal status stores version 4 again first, because the previous pass replaced
			// it with the default pack. Resetting toasts keeps the assertion from seeing the
			// earlier one.
			for (int status : new int[] { 404, 403 })
			{
				ShadowToast.reset();
				lang.setTranslation(pack(200, 4).result);
				LoginHelper.applyTranslation(context, pack(status, 0));
				assertEquals(context.getString(R.string.language_pack_removed), ShadowToast.getTextOfLatestToast());
				assertSame(Translation.DEFAULT, lang.translation);
				assertEquals(context.getString(R.string.logout), lang.getString(R.string.logout));
			}
		}
		finally
		{
			lang.reset();
		}
	}
}
