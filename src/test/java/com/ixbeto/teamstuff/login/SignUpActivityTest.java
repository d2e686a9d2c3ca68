/*
 * Tests the sign-up screen, reached from the players/parents part of the log-in screen with the
 * typed email carried over. Once its switcher shows the form, the terms link opens a dialog with
 * the terms in a web view. A valid sign-up logs the new member in, finds no clubs, and returns to
 * the log-in screen with name, email and API token stored. Each form fault and a taken email get
 * their own toast, and none of them starts another screen.
 */
package com.ixbeto.teamstuff.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.Backend;
import com.ixbeto.teamstuff.util.Preferences;
import com.ixbeto.teamstuff4clubs.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest
{
	@BeforeClass
	public static void backend()
	{
		Backend.start();
	}

	/**
	 * Sets every field, including the checkbox, so each call fully replaces the previous attempt;
	 * it returns the screen so the call can feed signUp.
	 */
	static SignUpActivity fill(SignUpActivity screen, String name, String email, String password, String confirm, boolean accept)
	{
		((EditText) screen.findViewById(R.id.name)).setText(name);
		((EditText) screen.findViewById(R.id.email)).setText(email);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		((EditText) screen.findViewById(R.id.confirm_password)).setText(confirm);
		((CheckBox) screen.findViewById(R.id.accept_tcs)).setChecked(accept);
		return screen;
	}

	static String signUp(SignUpActivity screen)
	{
		// Old toasts are cleared first, and the wait needs a toast, so every attempt passed here
		// must end in one.
		ShadowToast.reset();
		LoginActivityTest.clickable(screen.switcher, screen.getString(R.string.sign_me_up)).performClick();
		Backend.waitUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Waits until the switcher shows its second child before the form is filled or clicked.
	 */
	static SignUpActivity loaded(SignUpActivity screen)
	{
		ViewSwitcher switcher = screen.findViewById(R.id.sign_up_switcher);
		Backend.waitUntil(() -> switcher.getDisplayedChild() == 1);
		return screen;
	}

	@Test
	public void signUpFromTheLoginScreenWithTermsLogsTheNewMemberIn()
	{
		// A unique address for each run keeps it from already being taken on the backend.
		String email = "signup-" + System.nanoTime() + "@club.test";
		LoginActivity login = LoginActivityTest.open();
		((EditText) login.findViewById(R.id.email)).setText(email);
		// The sign-up link is inside the collapsible part, which is opened first.
		login.findViewById(R.id.players_parents_touchable).performClick();
		LoginActivityTest.clickable(login.findViewById(R.id.login_signup_container), login.getString(R.string.sign_up)).performClick();
		SignUpActivity screen = loaded((SignUpActivity) Backend.follow(login));
		assertEquals(email, ((EditText) screen.findViewById(R.id.email)).getText().toString());

		LoginActivityTest.clickable(screen.switcher, screen.getString(R.string.terms_and_conditions)).performClick();
		AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(terms.isShowing());
		// The terms dialog's view is the web view, and its loaded data holds the terms text.
		assertTrue(shadowOf((WebView) shadowOf(terms).getView()).getLastLoadData().data.contains("Be kind to referees."));
		terms.dismiss();

		fill(screen, "Robin Rookie", email, "rookie123", "rookie123", true);
		// A new member belongs to no club yet: logged in, the clubs are fetched and the log-in screen follows.
		assertEquals(screen.getString(R.string.no_clubs), signUp(screen));
		assertTrue(Backend.follow(screen) instanceof LoginActivity);
		assertTrue(screen.isFinishing());
		Preferences.Credentials stored = Preferences.getInstance(screen).getCredentials();
		assertEquals(email, stored.email);
		assertEquals("Robin Rookie", stored.name);
		// A non-empty API token shows the new member was logged in, not just registered.
		assertFalse(Preferences.getInstance(screen).getApiToken().isEmpty());
	}

	@Test
	public void eachFormFaultAndATakenEmailGetTheirMessage()
	{
		SignUpActivity screen = loaded(Robolectric.buildActivity(SignUpActivity.class).setup().get());
		// A name of only a space counts as no name.
		assertEquals(screen.getString(R.string.must_enter_name), signUp(fill(screen, " ", "a@b.test", "secret1", "secret1", true)));
		assertEquals(screen.getString(R.string.wrong_email), signUp(fill(screen, "Al", "ab.test", "secret1", "secret1", true)));
		// "short" has 5 characters, under the minimum of 6.
		assertEquals("Your password must be at least 6 characters long", signUp(fill(screen, "Al", "a@b.test", "short", "short", true)));
		assertEquals(screen.getString(R.string.password_not_match), signUp(fill(screen, "Al", "a@b.test", "secret1", "secret2", true)));
		assertEquals(screen.getString(R.string.must_accept_terms), signUp(fill(screen, "Al", "a@b.test", "secret1", "secret1", false)));
		// The manager account already exists, so the server refuses the address as taken.
		assertEquals(screen.getString(R.string.email_address_taken_message), signUp(fill(screen, "Al", Backend.MANAGER, "secret1", "secret1", true)));
		// An address whose domain has no dot gets wrong_email, the same as one without an @.
		assertEquals(screen.getString(R.string.wrong_email), signUp(fill(screen, "Al", "al@nowhere", "secret1", "secret1", true)));
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}
}
