/*
 * Logging out from the drawer shows a progress dialog while the push id is unregistered. It then
 * forgets the credentials, API token and club list, finishes home, and opens the log-in screen,
 * where the dialog is gone.
 */
package com.ixbeto.teamstuff;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.ixbeto.teamstuff.login.LoginActivity;
import com.ixbeto.teamstuff.service.HttpService;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.util.Preferences;
import com.ixbeto.teamstuff4clubs.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest
{
	@Test
	public void logoutUnregistersThePushIdForgetsTheLoginAndShowsTheLoginScreen()
	{
		Activity home = Backend.startLoggedIn(Backend.PARENT, Backend.PARENT_PASSWORD);
		// nanoTime makes the id unique for each run, so a registration left on the backend by an
		// earlier run cannot match.
		String pushId = "push-" + System.nanoTime();
		assertTrue(TeamstuffService.registerGcmId(home, pushId).isOk());
		// The id is stored in the push_registration preferences under registration_id, where the
		// logout is expected to read it.
		home.getSharedPreferences("push_registration", 0).edit().putString("registration_id", pushId).commit();

		((View) home.findViewById(R.id.logout_player_name).getParent()).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		assertTrue(Backend.follow(home) instanceof LoginActivity);
		assertTrue(home.isFinishing());
		assertFalse(progress.isShowing());
		Preferences prefs = Preferences.getInstance(home);
		assertFalse(prefs.hasCredentials());
		assertEquals("", prefs.getApiToken());
		assertTrue(TeamstuffActivity.getClubs().isEmpty());

		// The logout dropped the token, so a new log-in is needed to ask the backend. Deleting the
		// id again reports deleted=false, which shows the logout had already removed it.
		TeamstuffService.login(home, Backend.PARENT, Backend.PARENT_PASSWORD);
		assertEquals(false, HttpService.delete(Map.class, home, "/gcm-registration-ids/" + pushId).result.get("deleted"));
	}
}
