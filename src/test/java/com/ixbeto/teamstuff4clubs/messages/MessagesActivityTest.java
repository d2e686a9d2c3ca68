/*
 * Tests the club messages screen through the test backend: a manager posting from the add dialog,
 * a parent acknowledging a message, and the add menu following the role in the selected club.
 * openMessages logs in, follows the drawer item and waits for the loaded list. rowWith finds a row
 * by its message text among the rows currently laid out. Message texts get a nanoTime suffix so
 * each run's text is unique on the shared backend. The After method restores club "1" because club
 * selection is static.
 */
package com.ixbeto.teamstuff4clubs.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbeto.teamstuff.Backend;
import com.ixbeto.teamstuff.TeamstuffActivity;
import com.ixbeto.teamstuff.model.ClubMessage;
import com.ixbeto.teamstuff.service.helper.TeamstuffCallback;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.helper.TeamstuffServiceContext;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff4clubs.teams.TeamsActivityTest;
import com.ixbeto.teamstuff4clubs.HomeActivityTest;
import com.ixbeto.teamstuff4clubs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest
{
	@After
	public void selectFirstClubAgain()
	{
		TeamstuffActivity.setSelectedClub("1");
	}

	static MessagesActivity openMessages(String email, String password)
	{
		Activity home = Backend.startLoggedIn(email, password);
		home.findViewById(R.id.messages_menu_item).performClick();
		MessagesActivity messages = (MessagesActivity) Backend.follow(home);
		ListView list = (ListView) messages.findViewById(android.R.id.list);
		// Switcher child 1 is the loaded list; waiting for children as well keeps rowWith from
		// scanning an empty list.
		Backend.waitUntil(() -> messages.switcher.getDisplayedChild() == 1 && list.getChildCount() > 0);
		return messages;
	}

	static View rowWith(MessagesActivity messages, String text)
	{
		ListView list = (ListView) messages.findViewById(android.R.id.list);
		// Only laid-out children are searched, so a message scrolled out of view gives null.
		for (int i = 0; i < list.getChildCount(); i++)
			if (text.equals(((TextView) list.getChildAt(i).findViewById(R.id.message)).getText().toString()))
				return list.getChildAt(i);
		return null;
	}

	/** The add item's visibility in the options menu the screen builds. */
	static boolean addMenuShown(MessagesActivity messages)
	{
		// A fresh RoboMenu lets the screen's menu code run again, so the result reflects the
		// current role rather than the menu the activity built earlier.
		Menu menu = new RoboMenu(messages);
		messages.onCreateOptionsMenu(menu);
		return menu.findItem(R.id.add_message).isVisible();
	}

	static Dialog openAddDialog(MessagesActivity messages)
	{
		assertTrue(addMenuShown(messages));
		shadowOf(messages).clickMenuItem(R.id.add_message);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aManagerPostsAMessageThatTheListShowsAfterReloading()
	{
		MessagesActivity messages = openMessages(Backend.MANAGER, Backend.MANAGER_PASSWORD);
		// The badge here shows the number of loaded messages. The seeded welcome message sits
		// last, so the list is newest first, which is why the posted message is expected at index
		// 0.
		assertEquals(String.valueOf(messages.adapter.getCount()), ((TextView) messages.findViewById(R.id.message_badge)).getText().toString());
		assertEquals("Welcome to the new season! Training starts on Tuesday.", messages.adapter.getItem(messages.adapter.getCount() - 1).text);

		Dialog dialog = openAddDialog(messages);
		View send = dialog.findViewById(R.id.add_message);
		// Send stays disabled until the text is non-empty.
		assertFalse(send.isEnabled());
		String text = "Pitch closed tonight " + System.nanoTime();
		((EditText) dialog.findViewById(R.id.message_text)).setText(text);
		assertTrue(send.isEnabled());
		((CheckBox) dialog.findViewById(R.id.players)).setChecked(true);
		// Ticking players leaves everyone unticked, so the posted message goes to players only, as
		// the flags in the last assertion confirm.
		assertFalse(((CheckBox) dialog.findViewById(R.id.everyone)).isChecked());
		send.performClick();
		Backend.waitUntil(() -> !dialog.isShowing());
		Backend.waitUntil(() -> rowWith(messages, text) != null);
		// The author's own row shows no acknowledge button.
		assertEquals(View.GONE, rowWith(messages, text).findViewById(R.id.got_it).getVisibility());
		ClubMessage posted = messages.adapter.getItem(0);
		assertEquals(text + " false true", posted.text + " " + posted.sendToEveryone + " " + posted.sendToPlayers);
	}

	@Test
	public void aParentMarksAMessageReadOnTheServerAndGetsNoAddMenu()
	{
		Activity home = Backend.startLoggedIn(Backend.MANAGER, Backend.MANAGER_PASSWORD);
		ClubMessage message = new ClubMessage();
		message.text = "Car park closed " + System.nanoTime();
		message.sendToEveryone = true;
		boolean[] posted = new boolean[1];
		// Posts through the service directly as the manager, so the parent has a message to
		// acknowledge. The one-element array lets the callback set a flag that the waitUntil
		// lambda can read.
		TeamstuffService.addClubMessage(home, "1", message, new TeamstuffCallback<ClubMessage>()
		{
			@Override
			public void onSuccess(ServiceResponse<ClubMessage> result)
			{
				posted[0] = true;
			}
		});
		Backend.waitUntil(() -> posted[0]);

		MessagesActivity messages = openMessages(Backend.PARENT, Backend.PARENT_PASSWORD);
		assertFalse(addMenuShown(messages));
		View gotIt = rowWith(messages, message.text).findViewById(R.id.got_it);
		assertEquals(View.VISIBLE, gotIt.getVisibility());
		gotIt.performClick();
		// The button hides right after the click; waiting for this screen's active requests to
		// empty ensures the server call finished before reloading.
		Backend.waitUntil(() -> gotIt.getVisibility() == View.GONE);
		String requests = TeamstuffServiceContext.getId(messages);
		Backend.waitUntil(() -> TeamstuffServiceContext.ACTIVE_REQUESTS.get(requests).isEmpty());
		SwipeRefreshLayout ptr = (SwipeRefreshLayout) messages.findViewById(R.id.ptr_layout);
		// After the pull-to-refresh the row still has no button, so the read state came back from
		// the server, not only from the view.
		TeamsActivityTest.pullDown(ptr);
		assertTrue(ptr.isRefreshing());
		Backend.waitUntil(() -> !ptr.isRefreshing());
		assertEquals(View.GONE, rowWith(messages, message.text).findViewById(R.id.got_it).getVisibility());
	}

	@Test
	public void aBlankTextIsRefusedAndAnotherClubWithoutManagerRoleHidesTheAddMenu()
	{
		MessagesActivity messages = openMessages(Backend.MANAGER, Backend.MANAGER_PASSWORD);
		Dialog dialog = openAddDialog(messages);
		EditText text = (EditText) dialog.findViewById(R.id.message_text);
		View send = dialog.findViewById(R.id.add_message);
		text.setText("x");
		// Setting and then clearing the text checks that the button turns off again, not just that
		// it starts off.
		text.setText("");
		assertFalse(send.isEnabled());
		// Whitespace enables send, but the post fails: the field is disabled while posting, a
		// toast reports the failure and the dialog stays open.
		text.setText("   ");
		send.performClick();
		assertFalse(text.isEnabled());
		Backend.waitUntil(() -> text.isEnabled());
		assertEquals("Could not post the message", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		dialog.dismiss();

		HomeActivityTest.pickClub(messages, 1);
		assertFalse(addMenuShown(messages));
		// The second club's list holds one message, and the manager has no manager role there, so
		// the add item is hidden.
		Backend.waitUntil(() -> rowWith(messages, "The courts are being resurfaced next week.") != null);
		assertEquals(1, messages.adapter.getCount());
	}
}
