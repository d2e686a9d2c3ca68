/*
 * Tests the language picker reached from settings. It lists the default pack followed by the two
 * packs from the server, three rows in all. Picking a row restarts settings in that language with
 * a "Language changed to" toast, the choice comes back after a restart, and picking the default
 * clears it. A failed list load closes the picker, and the next opening loads the list again. Each
 * test starts and ends with a fresh LanguageManager from LanguageManagerTest, because the manager
 * lives for the whole JVM.
 */
package com.ixbeto.teamstuff.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbeto.teamstuff.Backend;
import com.ixbeto.teamstuff.LanguageManagerTest;
import com.ixbeto.teamstuff.model.Translation;
import com.ixbeto.teamstuff.service.helper.TeamstuffCache;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.settings.SettingsActivity;
import com.ixbeto.teamstuff.util.Preferences;
import com.ixbeto.teamstuff4clubs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslationPickerDialogTest
{
	@Before
	public void freshStart()
	{
		LanguageManagerTest.restart();
	}

	@After
	public void tearDown()
	{
		LanguageManagerTest.forget();
	}

	private static String logoutLabel(Activity activity)
	{
		return ((TextView) activity.findViewById(R.id.logout_player_name)).getText().toString();
	}

	/** Scrolls the list to the row and gives the name it shows. */
	private static String packName(ListView packs, int position)
	{
		// A ListView only has views for visible rows, so the row is scrolled into view first. Its
		// child index is the position minus the first visible position: position 2 with row 1 at
		// the top gives child 1.
		packs.setSelection(position);
		ShadowLooper.idleMainLooper();
		return ((TextView) packs.getChildAt(position - packs.getFirstVisiblePosition()).findViewById(R.id.pack_name)).getText().toString();
	}

	/** Opens settings from the drawer and waits until its sections have loaded. */
	private static Activity openSettings(Activity from)
	{
		from.findViewById(R.id.settings_menu_item).performClick();
		Activity settings = Backend.follow(from);
		ListView sections = settings.findViewById(android.R.id.list);
		// The two sections are the account section and the language section; both must be present
		// before the picker can be reached.
		Backend.waitUntil(() -> settings.findViewById(R.id.loading_layout).getVisibility() == View.GONE && sections.getChildCount() == 2);
		return settings;
	}

	/** Opens the picker from the language section and gives its list of packs. */
	private static ListView openPicker(Activity settings)
	{
		ListView sections = settings.findViewById(android.R.id.list);
		// The second section holds the language entry, which shows once the section is expanded.
		sections.getChildAt(1).findViewById(R.id.group_title).performClick();
		sections.getChildAt(1).findViewById(R.id.change_language).performClick();
		return ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.list);
	}

	/** Opens settings from the drawer, then the picker from the language section, and picks the pack at the position, then follows the new settings screen. */
	private static Activity pick(Activity from, int position, String name)
	{
		Activity settings = openSettings(from);
		ListView packs = openPicker(settings);
		// 3 rows means the default pack plus the two packs from the server.
		Backend.waitUntil(() -> packs.isShown() && packs.getCount() == 3);
		assertEquals(Translation.DEFAULT.name, packName(packs, 0));
		assertEquals(name, packName(packs, position));
		// The click passes the row's own view, position and id, as a tap on the row would.
		packs.performItemClick(packs.getChildAt(position - packs.getFirstVisiblePosition()), position, packs.getItemIdAtPosition(position));
		// Picking a pack replaces the settings screen with a new one, which follow() returns.
		Activity next = Backend.follow(settings);
		assertTrue(next instanceof SettingsActivity);
		assertEquals("Language changed to " + name + ".", ShadowToast.getTextOfLatestToast());
		return next;
	}

	@Test
	public void aPickedPackTranslatesTheScreensAndComesBackAtTheNextStart()
	{
		Activity home = Backend.startLoggedIn(Backend.PARENT, Backend.PARENT_PASSWORD);
		assertEquals("Logout\nPat", logoutLabel(home));

		Activity settings = pick(home, 1, "Deutsch (Verein)");
		// Both the drawer label and the screen title are in the new language on the new screen.
		assertEquals("Abmelden\nPat", logoutLabel(settings));
		assertEquals("Einstellungen", settings.getTitle().toString());
		ListView sections = settings.findViewById(android.R.id.list);
		Backend.waitUntil(() -> sections.getChildCount() == 2);
		assertEquals("Deutsch (Verein)", ((TextView) sections.getChildAt(1).findViewById(R.id.pack_name)).getText().toString());

		// The restart drops the in-memory manager, so the German label has to come from the stored
		// pack.
		LanguageManagerTest.restart();
		assertEquals("Abmelden\nPat", logoutLabel(Backend.startLoggedIn(Backend.PARENT, Backend.PARENT_PASSWORD)));
	}

	@Test
	public void pickingTheDefaultPackResetsTheStrings()
	{
		Activity home = Backend.startLoggedIn(Backend.PARENT, Backend.PARENT_PASSWORD);
		Activity french = pick(home, 2, "Français");
		assertEquals("Déconnexion\nPat", logoutLabel(french));

		Activity reset = pick(french, 0, Translation.DEFAULT.name);
		assertEquals("Logout\nPat", logoutLabel(reset));
		// Choosing the default pack also removes the stored filename, not just the strings.
		assertNull(Preferences.getInstance(reset).getTranslationFilename());
	}

	@Test
	public void aPickerOpenedAgainAfterAFailedLoadLoadsTheListAnew()
	{
		Activity settings = openSettings(Backend.startLoggedIn(Backend.PARENT, Backend.PARENT_PASSWORD));
		// Clearing the cache makes the picker ask the server, and without credentials that request
		// is refused.
		TeamstuffCache.getInstance().clearAll();
		Preferences.getInstance(settings).clearCredentials(); // the list is refused
		openPicker(settings);
		Backend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(settings.getString(R.string.translation_load_failed), ShadowToast.getTextOfLatestToast());
		// On failure the picker closes instead of staying open empty.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// After logging in again, the second opening must request the list anew and get all three
		// rows.
		TeamstuffService.login(settings, Backend.PARENT, Backend.PARENT_PASSWORD);
		ListView packs = openPicker(settings);
		Backend.waitUntil(() -> packs.isShown() && packs.getCount() == 3);
	}
}
