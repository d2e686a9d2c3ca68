/*
 * Tests the log-in screen. The button is enabled only with both fields filled, a wrong password
 * shows login_invalid and keeps the button usable, and Enter in the password field submits and
 * opens home. The collapsible players/parents part has an HTML link and a tell-your-coach share.
 * open() and clickable() are also used by ForgottenPasswordActivityTest and SignUpActivityTest.
 */
package com.ixbeto.teamstuff.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbeto.teamstuff.Backend;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff4clubs.HomeActivity;
import com.ixbeto.teamstuff4clubs.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest
{
	@BeforeClass
	public static void backend()
	{
		Backend.start();
	}

	static LoginActivity open()
	{
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** The view showing exactly this text, or the nearest parent that takes its clicks (android:onClick). */
	static View clickable(View root, String text)
	{
		// findViewsWithText matches any case-insensitive substring, so the stream keeps only a
		// view whose text equals the given text exactly. get() throws if none does, and every
		// match is cast to TextView.
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		View view = found.stream().filter(v -> text.equals(((TextView) v).getText().toString())).findFirst().get();
		// Climbs parents until one has a click listener, since the label itself may not take the
		// click.
		while (!view.hasOnClickListeners())
			view = (View) view.getParent();
		return view;
	}

	@Test
	public void logInWithWrongThenRightPasswordByEnter()
	{
		// A member of no club was here before: the clubs cached for that session must not be shown.
		TeamstuffService.login(RuntimeEnvironment.getApplication(), "nobody@club.test", "nobody123");
		TeamstuffService.getClubs(RuntimeEnvironment.getApplication());
		LoginActivity login = open();
		EditText email = login.findViewById(R.id.email), password = login.findViewById(R.id.password);
		View button = login.findViewById(R.id.login_button);
		// The button stays disabled until both email and password have text.
		assertFalse(button.isEnabled());
		email.setText(Backend.PARENT);
		assertFalse(button.isEnabled());
		password.setText("wrong-password");
		assertTrue(button.isEnabled());

		button.performClick();
		Backend.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(login.getString(R.string.login_invalid), ShadowToast.getTextOfLatestToast());
		// After a refused log-in the button is enabled again, so the user can retry.
		assertTrue(button.isEnabled());

		password.setText(Backend.PARENT_PASSWORD);
		// Enter pressed in the password field submits as the button would, and the log-in screen
		// finishes once home is opened.
		password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(Backend.follow(login) instanceof HomeActivity);
		assertTrue(login.isFinishing());
	}

	@Test
	public void playersAndParentsPartOpensClosesAndNotifiesCoach()
	{
		LoginActivity login = open();
		View toggle = login.findViewById(R.id.players_parents_touchable);
		ViewGroup part = login.findViewById(R.id.login_signup_container);
		toggle.performClick();
		// The part opens to WRAP_CONTENT and collapses to a height of 0, and the arrow's selected
		// state follows each change.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, part.getLayoutParams().height);
		assertTrue(login.findViewById(R.id.players_parents_arrow).isSelected());
		toggle.performClick();
		assertEquals(0, part.getLayoutParams().height);
		assertFalse(login.findViewById(R.id.players_parents_arrow).isSelected());

		// The web view's loaded HTML contains the link as an anchor.
		String html = shadowOf((WebView) login.findViewById(R.id.login_web_view)).getLastLoadData().data;
		assertTrue(html.contains("<a href=\"https://sportsapp.example\">https://sportsapp.example</a>"));

		clickable(part, login.getString(R.string.tell_your_coach_teamstuff)).performClick();
		// The share goes through a chooser that wraps an ACTION_SEND intent whose text contains
		// the site address.
		Intent chooser = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("www.sportsapp.example"));
	}
}
