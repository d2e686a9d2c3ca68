/*
 * Drives the change-password dialog opened from the first settings section, for a new backend
 * account. Save stays disabled until all three fields are filled. After that, mismatch and length
 * are rejected with toasts, a wrong old password is refused by the server, and a correct change
 * closes the dialog. The stored credentials and the server password then both hold the new value.
 * The dialog field is set once the dialog opens and is used by type().
 */
package com.ixbeto.teamstuff.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ixbeto.teamstuff.Backend;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.settings.SettingsActivity;
import com.ixbeto.teamstuff.util.LoginHelper;
import com.ixbeto.teamstuff.util.Preferences;
import com.ixbeto.teamstuff4clubs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordDialogTest
{
	private AlertDialog dialog;

	/**
	 * All three fields are overwritten on every call, so each attempt starts from a known state.
	 */
	private void type(String oldPassword, String newPassword, String confirm)
	{
		((EditText) dialog.findViewById(R.id.old_password)).setText(oldPassword);
		((EditText) dialog.findViewById(R.id.new_password)).setText(newPassword);
		((EditText) dialog.findViewById(R.id.confirm_new_password)).setText(confirm);
	}

	@Test
	public void saveNeedsThreeFieldsThenChecksMatchLengthAndTheOldPassword()
	{
		// A fresh account for each run keeps the password change away from the shared test
		// accounts.
		String email = Backend.newAccount("fresh123");
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView list = settings.findViewById(android.R.id.list);
		// The list only gets rows once loading_layout is gone, so clicking earlier would find no
		// child.
		Backend.waitUntil(() -> settings.findViewById(R.id.loading_layout).getVisibility() == View.GONE && list.getChildCount() > 0);
		// Expanding the first section makes its change_password entry available to click.
		list.getChildAt(0).findViewById(R.id.group_title).performClick();
		list.getChildAt(0).findViewById(R.id.change_password).performClick();
		// The dialog is shown through the main looper, so it has to run before
		// getLatestAlertDialog sees it.
		ShadowLooper.idleMainLooper();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		Button save = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

		assertFalse(save.isEnabled());
		type("fresh123", "newpass1", "");
		assertFalse(save.isEnabled());
		// Save is enabled once the three fields are non-empty, even when the two new passwords
		// differ.
		type("fresh123", "newpass1", "newpass2");
		assertTrue(save.isEnabled());
		save.performClick();
		assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());

		// the keyboard's action key in the confirm field submits too
		type("fresh123", "short", "short");
		// "short" has 5 characters, one under the minimum of 6.
		Backend.pressKeyboardAction(dialog.findViewById(R.id.confirm_new_password));
		assertEquals("Your password must be at least 6 characters long", ShadowToast.getTextOfLatestToast());

		type("wrong123", "newpass1", "newpass1");
		save.performClick();
		// Only the server knows the old password is wrong, so the test waits for the toast; the
		// dialog stays open for another try.
		Backend.waitUntil(() -> "Your old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.isShowing());

		type("fresh123", "newpass1", "newpass1");
		save.performClick();
		Backend.waitUntil(() -> !dialog.isShowing());
		assertEquals("newpass1", Preferences.getInstance(settings).getCredentials().password);
		// The new password now logs in and the old one fails.
		assertFalse(LoginHelper.isLoginFailed(TeamstuffService.login(settings, email, "newpass1")));
		assertTrue(LoginHelper.isLoginFailed(TeamstuffService.login(settings, email, "fresh123")));
	}
}
