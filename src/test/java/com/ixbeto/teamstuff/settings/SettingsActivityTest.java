/*
 * Drives SettingsActivity under Robolectric against the test backend: opening it from the home
 * screen's drawer, changing the account email, and recovering from a failed load. Each test starts
 * from the default strings and forgets them afterwards. The helpers wait for the list to finish
 * loading, expand the account section to reach its email field, and type text followed by the
 * keyboard action key, which is what submits a change.
 */
package com.ixbeto.teamstuff.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbeto.teamstuff.Backend;
import com.ixbeto.teamstuff.LanguageManagerTest;
import com.ixbeto.teamstuff.model.Translation;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.util.LoginHelper;
import com.ixbeto.teamstuff.util.Preferences;
import com.ixbeto.teamstuff4clubs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest
{
	@Before
	public void freshStart()
	{
		LanguageManagerTest.restart(); // the default strings, whatever an earlier test left
	}

	@After
	public void tearDown()
	{
		LanguageManagerTest.forget();
	}

	/** Waits until the loaded settings list shows its sections. */
	private static ListView loadedList(Activity settings)
	{
		ListView list = settings.findViewById(android.R.id.list);
		// Both conditions are needed so that the returned list already holds its rows.
		Backend.waitUntil(() -> settings.findViewById(R.id.loading_layout).getVisibility() == View.GONE && list.getChildCount() > 0);
		return list;
	}

	/** Expands the account section and gives its email field. */
	private static EditText emailField(ListView list)
	{
		// Child 0 of the list is the account section.
		View login = list.getChildAt(0);
		// The title is clicked only while the expanded part is hidden, so an already open section
		// is left as it is.
		if (login.findViewById(R.id.login_settings_expanded).getVisibility() != View.VISIBLE)
			login.findViewById(R.id.group_title).performClick();
		return login.findViewById(R.id.email);
	}

	/** Types the text and presses the keyboard's action key. */
	private static void enter(EditText field, String text)
	{
		field.setText(text);
		Backend.pressKeyboardAction(field);
	}

	@Test
	public void theDrawerOpensSettingsWithTheAccountAndTheLanguagePacks()
	{
		Activity home = Backend.startLoggedIn(Backend.PARENT, Backend.PARENT_PASSWORD);
		home.findViewById(R.id.settings_menu_item).performClick();
		Activity settings = Backend.follow(home);
		assertTrue(settings instanceof SettingsActivity);

		ListView list = loadedList(settings);
		// Two rows: the account section and a single language pack, the default one.
		assertEquals(2, list.getChildCount());
		assertEquals(Translation.DEFAULT.name, ((TextView) list.getChildAt(1).findViewById(R.id.pack_name)).getText().toString());
		EditText email = emailField(list);
		assertEquals(Backend.PARENT, email.getText().toString());

		// an address in use by another member is refused by the server and the field goes back
		enter(email, Backend.MANAGER);
		// The server's refusal arrives asynchronously as a toast, hence the wait.
		Backend.waitUntil(() -> "That email address is already in use".equals(ShadowToast.getTextOfLatestToast()));
		// Both the field and the stored credentials keep the old address.
		assertEquals(Backend.PARENT, email.getText().toString());
		assertEquals(Backend.PARENT, Preferences.getInstance(settings).getCredentials().email);
	}

	@Test
	public void anEmailChangeReachesTheServerAndTheStoredLogin()
	{
		// A fresh account; its password is the one the login check near the end uses.
		Backend.newAccount("fresh123");
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		EditText email = emailField(loadedList(settings));

		enter(email, "not-an-address");
		// An invalid address is refused locally: the toast is there at once, without waiting, and
		// it is the first shown.
		assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());

		String changed = "changed" + System.nanoTime() + "@club.test";
		// The stored address equals changed, so the spaces around it are trimmed before saving.
		enter(email, "  " + changed + " ");
		// The second toast marks the server's answer.
		Backend.waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("Your details have been updated", ShadowToast.getTextOfLatestToast());
		assertEquals(changed, Preferences.getInstance(settings).getCredentials().email);
		// Logging in with the new address works, so the server holds it too.
		assertFalse(LoginHelper.isLoginFailed(TeamstuffService.login(settings, changed, "fresh123")));

		// the same address again is no change: nothing is sent
		enter(email, changed);
		// The toast count stays at 2: no request and no message.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void aFailedEmailsCallFailsTheLoadAndRetryLoadsAgain()
	{
		// This test neither starts logged in nor makes an account, so it starts the backend
		// itself.
		Backend.start();
		TeamstuffService.login(RuntimeEnvironment.getApplication(), Backend.PARENT, Backend.PARENT_PASSWORD);
		Preferences prefs = Preferences.getInstance(RuntimeEnvironment.getApplication());
		String token = prefs.getApiToken();
		// the member id of another member of the club: the member loads, but their additional emails are refused
		prefs.saveLogin(Backend.PARENT, Backend.PARENT_PASSWORD, token, "1", "Pat", null);
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The failed load shows an alert with a Retry button while the loading layout stays
		// visible.
		Backend.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Retry", failed.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.loading_layout).getVisibility());

		// Retry restarts the loader
		prefs.saveLogin(Backend.PARENT, Backend.PARENT_PASSWORD, token, "2", "Pat", null);
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A full load after Retry shows the account's address.
		assertEquals(Backend.PARENT, emailField(loadedList(settings)).getText().toString());
	}
}
