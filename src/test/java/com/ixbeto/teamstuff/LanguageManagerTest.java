/*
 * Tests LanguageManager, which resolves mapped string resources through the current translation
 * pack and falls back to the resource text. The tests cover a saved pack coming back at the next
 * start and a pack the server no longer lists being dropped. The manager is process-wide, so each
 * test gets a fresh one through restart() and clears it again in tearDown. restart() nulls the
 * static "instance" field by reflection and then calls getInstance. forget() and restart() are
 * public static because other test classes, such as TranslationPickerDialogTest, use them the same
 * way.
 */
package com.ixbeto.teamstuff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.ixbeto.teamstuff.model.Translation;
import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff.util.Preferences;
import com.ixbeto.teamstuff4clubs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest
{
	/**
	 * Drops the process-wide LanguageManager, which would otherwise outlive the test (and its application) in
	 * this JVM; the next application start makes a new one.
	 */
	public static void forget()
	{
		try
		{
			// getDeclaredField with setAccessible reaches the field whatever its visibility, and
			// the null first argument to Field.set is the target that a static field takes.
			java.lang.reflect.Field instance = LanguageManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		catch (ReflectiveOperationException e)
		{
			// If the field is renamed or gone, the test fails at once instead of running against
			// the manager left over from an earlier test.
			throw new AssertionError(e);
		}
	}

	/** As at a new start of the app: a new LanguageManager for this test's application restores the stored pack. */
	public static LanguageManager restart()
	{
		forget();
		return LanguageManager.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Builds a pack from alternating key/value arguments. For example, pack(5, "logout",
	 * "Abmelden") maps logout to "Abmelden" and is named "Test pack 5", the name later checked
	 * after a restart. An odd number of strings would throw ArrayIndexOutOfBoundsException at the
	 * last key.
	 */
	private static Translation pack(long id, String... keysAndValues)
	{
		Map<String, String> strings = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			strings.put(keysAndValues[i], keysAndValues[i + 1]);
		return new Translation(id, "Testisch", "Test pack " + id, "Tester", "1", 1L, strings);
	}

	@Before
	public void freshStart()
	{
		restart();
	}

	@After
	public void tearDown()
	{
		forget();
	}

	@Test
	public void aPackOverridesTheKeysItMapsAndFallsBackToTheResources()
	{
		Context app = RuntimeEnvironment.getApplication();
		LanguageManager lang = LanguageManager.getInstance(app);
		// "language_pack_removed" has a value in this pack but still resolves to the resource text
		// below, so a pack only overrides keys the manager maps.
		lang.setTranslation(pack(5, "logout", "Abmelden", "settings", "Einstellungen %s", "language_pack_removed", "unmapped"));

		assertEquals("Abmelden", lang.getString(R.string.logout));
		// The pack value is used as a format string: "Einstellungen %s" with the argument 2 gives
		// "Einstellungen 2".
		assertEquals("Einstellungen 2", lang.getString(R.string.settings, 2));
		assertEquals(app.getString(R.string.home), lang.getString(R.string.home)); // mapped, not in the pack
		assertEquals(app.getString(R.string.language_pack_removed), lang.getString(R.string.language_pack_removed)); // not mapped
		// TRTextView takes its text and hint from the trText and trHint attributes through the
		// manager. The text comes from the pack, the hint from the resources, and the hint is
		// shown with a trailing colon.
		TRTextView label = new TRTextView(app, Robolectric.buildAttributeSet().addAttribute(R.attr.trText, "@string/logout").addAttribute(R.attr.trHint, "@string/home").build());
		assertEquals("Abmelden | " + app.getString(R.string.home) + ":", label.getText() + " | " + label.getHint());

		// A pack whose string map is null leaves every key on the resource text.
		lang.setTranslation(new Translation(6L, "Testisch", "Empty", "Tester", "1", 1L, null));
		assertEquals("Logout", lang.getString(R.string.logout));

		lang.setTranslation(pack(5, "logout", "Abmelden"));
		// Null goes back to Translation.DEFAULT, not to the pack set before it.
		lang.setTranslation(null);
		assertSame(Translation.DEFAULT, lang.translation);
		assertEquals("Logout", lang.getString(R.string.logout));
	}

	@Test
	public void aSavedPackIsRestoredAtTheNextStartUntilReset() throws IOException
	{
		Context app = RuntimeEnvironment.getApplication();
		Translation pack = pack(5, "logout", "Abmelden");
		// save writes the pack under files/lang with its getFilename and also makes it current in
		// the running manager.
		LanguageManager.getInstance(app).save(pack);
		assertTrue(new File(app.getFilesDir(), "lang/" + pack.getFilename()).isFile());
		assertEquals("Abmelden", LanguageManager.getInstance(app).getString(R.string.logout));

		// After the restart the pack can only have come from the file and the stored filename, not
		// from memory.
		LanguageManager restarted = restart();
		assertEquals("Test pack 5", restarted.translation.name);
		assertEquals("Abmelden", restarted.getString(R.string.logout));

		// pack(404) is used only for its filename: loading a file that does not exist keeps the
		// current pack.
		restarted.load(pack(404).getFilename()); // no such file: nothing changes
		assertEquals("Test pack 5", restarted.translation.name);

		// reset clears the stored filename, so the following restart comes up with DEFAULT.
		restarted.reset();
		assertNull(Preferences.getInstance(app).getTranslationFilename());
		assertSame(Translation.DEFAULT, restart().translation);
	}

	@Test
	public void atStartAPackTheServerNoLongerHasIsDroppedWithItsToast() throws IOException
	{
		Backend.start();
		// Pack 404 is saved and then restored by the restart, so the login below starts with it
		// and then finds it gone from the server.
		LanguageManager.getInstance(RuntimeEnvironment.getApplication()).save(pack(404, "logout", "Abmelden"));
		restart();

		Activity home = Backend.startLoggedIn(Backend.PARENT, Backend.PARENT_PASSWORD);
		assertEquals("Your language pack is no longer available and has been removed", ShadowToast.getTextOfLatestToast());
		assertEquals("Logout\nPat", ((TextView) home.findViewById(R.id.logout_player_name)).getText().toString());
		assertSame(Translation.DEFAULT, LanguageManager.getInstance(home).translation);
		assertNull(Preferences.getInstance(home).getTranslationFilename());
	}
}
