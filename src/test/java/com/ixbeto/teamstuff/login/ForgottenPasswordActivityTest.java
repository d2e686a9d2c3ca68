/*
 * Tests the reset-password screen. It is opened from the log-in screen with the typed email
 * carried over, and a sent reset link switches the ViewSwitcher to its second child, the
 * check-your-email view. An unknown email gets reset_password_failure, a malformed one gets
 * email_invalid, and in both cases the first child stays shown.
 */
package com.ixbeto.teamstuff.login;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.Backend;
import com.ixbeto.teamstuff4clubs.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgottenPasswordActivityTest
{
	@BeforeClass
	public static void backend()
	{
		Backend.start();
	}

	/**
	 * Clears earlier toasts, so a toast from a previous call cannot satisfy the wait. It returns
	 * the toast text, or null when the switcher moved to child 1 without one.
	 */
	static String send(ForgottenPasswordActivity screen, String email)
	{
		ShadowToast.reset();
		((EditText) screen.findViewById(R.id.email)).setText(email);
		screen.findViewById(R.id.reset_password_button).performClick();
		Backend.waitUntil(() -> ShadowToast.getLatestToast() != null || screen.switcher.getDisplayedChild() == 1);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void resetLinkIsSentForTheEmailTypedOnTheLoginScreen()
	{
		LoginActivity login = LoginActivityTest.open();
		((EditText) login.findViewById(R.id.email)).setText(Backend.PARENT);
		// The forgot-password link is found by its text and clicked through the nearest parent
		// that handles clicks.
		LoginActivityTest.clickable(login.findViewById(R.id.login_scroll_view), login.getString(R.string.forgot_password)).performClick();
		ForgottenPasswordActivity screen = (ForgottenPasswordActivity) Backend.follow(login);
		EditText email = screen.findViewById(R.id.email);
		assertEquals(Backend.PARENT, email.getText().toString());

		screen.findViewById(R.id.reset_password_button).performClick();
		ViewSwitcher switcher = screen.findViewById(R.id.forgotten_password_switcher);
		Backend.waitUntil(() -> switcher.getDisplayedChild() == 1);
		assertTrue(screen.findViewById(R.id.check_your_email).isShown());
	}

	@Test
	public void unknownOrMalformedEmailGetsItsMessage()
	{
		ForgottenPasswordActivity screen = Robolectric.buildActivity(ForgottenPasswordActivity.class).setup().get();
		assertEquals(screen.getString(R.string.reset_password_failure), send(screen, "stranger@club.test"));
		// A domain without a dot is rejected as invalid just like a missing @, while a well-formed
		// unknown address gets the failure message instead.
		assertEquals(screen.getString(R.string.email_invalid), send(screen, "stranger@club"));
		assertEquals(screen.getString(R.string.email_invalid), send(screen, "stranger"));
		assertEquals(0, screen.switcher.getDisplayedChild());
	}
}
