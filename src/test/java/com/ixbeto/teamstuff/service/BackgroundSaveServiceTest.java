/*
 * Exercises BackgroundSaveService against the test backend, which is started once for the class.
 * Each test logs in and binds the service through the application context as a caller would. It
 * then queues saves and waits until the service stops itself before reading the results back from
 * the server through TeamstuffService. bind(), stopped() and send() share the controller field, so
 * the last two always act on the service made by the most recent bind(). Failed saves are checked
 * through the notification with id 2, whose content intent retries the save and whose delete
 * intent drops it.
 */
package com.ixbeto.teamstuff.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.ixbeto.teamstuff.Backend;
import com.ixbeto.teamstuff.model.Game;
import com.ixbeto.teamstuff.model.ImageState;
import com.ixbeto.teamstuff.model.Member;
import com.ixbeto.teamstuff.model.RosterEntry;
import com.ixbeto.teamstuff.model.TeamMessage;
import com.ixbeto.teamstuff.service.helper.TeamstuffCallback;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.request.GameScoreUpdateRequest;
import com.ixbeto.teamstuff.service.request.SignUpRequest;
import com.ixbeto.teamstuff.service.response.LoginResponse;
import com.ixbeto.teamstuff.service.response.ServiceResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSaveServiceTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the system notification manager; JUnit makes a new test instance per test, so each
	 * test gets its own shadow.
	 */
	private final ShadowNotificationManager notifications = shadowOf((NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE));
	/**
	 * Replaced by every bind(), so stopped() after a second bind() watches the newer service.
	 */
	private ServiceController<BackgroundSaveService> controller;

	@BeforeClass
	public static void startBackend()
	{
		// Runs once before any test; every TeamstuffService and HttpService call below goes to it.
		Backend.start();
	}

	/** Binds the service through the app context, as a caller does, and gives the bound service. */
	private BackgroundSaveService bind()
	{
		// create() only runs onCreate; the service is never started here, so it lives only through
		// the bind.
		controller = Robolectric.buildService(BackgroundSaveService.class).create();
		Intent intent = new Intent(app, BackgroundSaveService.class);
		// Robolectric does not create services for bindService; registering the component with the
		// binder from onBind lets app.bindService hand that binder to the connection below.
		shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), controller.get().onBind(intent));
		// A one-element array lets the anonymous connection write back to an effectively final
		// local.
		final BackgroundSaveService[] bound = new BackgroundSaveService[1];
		app.bindService(intent, new ServiceConnection()
		{
			public void onServiceConnected(ComponentName name, IBinder binder)
			{
				bound[0] = ((BackgroundSaveService.BackgroundSaveBinder)binder).getService();
			}

			public void onServiceDisconnected(ComponentName name)
			{
			}
		}, Context.BIND_AUTO_CREATE);
		// The connection callback may only run once the looper advances, so the test waits instead
		// of reading bound[0] at once.
		Backend.waitUntil(() -> bound[0] != null);
		return bound[0];
	}

	private boolean stopped()
	{
		// True once the service has called stopSelf; the tests use this as the sign that every
		// queued save has ended.
		return shadowOf(controller.get()).isStoppedBySelf();
	}

	/** Sends a notification's intent as the system does, and hands the started service its command. */
	private void send(PendingIntent pendingIntent) throws Exception
	{
		// Empties the started-service queue so that the entry taken after send() is the one the
		// pending intent started.
		while(shadowOf(app).getNextStartedService() != null)
			; // the bind is queued there too
		pendingIntent.send();
		// Robolectric records the started intent but does not call onStartCommand; the controller
		// delivers it with flags 0 and start id 1.
		controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
	}

	/**
	 * A null id marks a new entry for which the server assigns the id; the game id is stored as
	 * eventId.
	 */
	private static RosterEntry entry(String id, String gameId, String memberId, String status)
	{
		RosterEntry entry = new RosterEntry();
		entry.id = id;
		entry.eventId = gameId;
		entry.memberId = memberId;
		entry.status = status;
		return entry;
	}

	private static ImageState image(String type, String id)
	{
		ImageState image = new ImageState();
		image.type = type;
		image.id = id;
		// An 8x8 bitmap gives the upload some image data; its pixels do not matter to the checks.
		image.imageBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		return image;
	}

	private static TeamMessage message(String teamId, String text, long createdAt)
	{
		TeamMessage message = new TeamMessage();
		message.teamId = teamId;
		message.memberId = "1";
		message.text = text;
		message.createdAt = new Date(createdAt);
		return message;
	}

	private Game game(String id)
	{
		return TeamstuffService.getGame(app, id, true).result;
	}

	private String status(String gameId, String memberId)
	{
		// Gives the status of the first entry for that member, or null if the game has none.
		for(RosterEntry entry : game(gameId).rosterEntries)
			if(entry.memberId.equals(memberId))
				return entry.status;
		return null;
	}

	private String lastTeamMessage(String teamId)
	{
		TeamMessage[] messages = TeamstuffService.getTeamMessages(app, teamId).result;
		// Takes the first element as the newest, since callers compare it with the message they
		// just saved.
		return messages.length == 0 ? null : messages[0].text;
	}

	private void restoreScore(Game game)
	{
		// Writes every score field of the earlier copy back, scoreCurrentAt included.
		TeamstuffService.updateGameScore(app, new GameScoreUpdateRequest(game.id, game.ourScore, game.theirScore, game.result, game.scoreCurrentAt));
	}

	@Test
	public void aBoundCallerSavesAttendanceScoreMessageAndImageOnTheServer()
	{
		TeamstuffService.login(app, Backend.MANAGER, Backend.MANAGER_PASSWORD);
		// Read before binding so that the original score can be put back afterwards.
		Game before = game("101");
		// nanoTime makes the text unique, so the last check cannot match a message from an earlier
		// run.
		String text = "Kit wash rota " + System.nanoTime();
		BackgroundSaveService service = bind();
		service.saveRosterEntry(entry("501", "107", "4", RosterEntry.ATTENDANCE_NOT_ATTENDING));
		service.updateGameScore(new GameScoreUpdateRequest("101", "2", "2", "draw", "2020-05-01T10:00:00.000+0000"));
		service.saveTeamMessage(message("12", text, System.currentTimeMillis()));
		Backend.waitUntil(this::stopped);
		// Results are read before restoring, because the restore calls overwrite them.
		Game after = game("101");
		String attendance = status("107", "4");
		restoreScore(before);
		// Puts the attendance of entry 501 back to attending.
		TeamstuffService.updateRosterEntry(app, entry("501", "107", "4", RosterEntry.ATTENDANCE_ATTENDING));
		assertEquals("2:2 draw", after.ourScore + ":" + after.theirScore + " " + after.result);
		assertEquals(RosterEntry.ATTENDANCE_NOT_ATTENDING, attendance);
		assertEquals(text, lastTeamMessage("12"));
		// No notification means none of the three saves failed.
		assertTrue(notifications.getAllNotifications().isEmpty());

		// a profile image, saved by a fresh account for itself
		final String email = "saver" + System.nanoTime() + "@club.test";
		final ServiceResponse<?>[] signedUp = new ServiceResponse<?>[1];
		TeamstuffService.signUp(app, new SignUpRequest(email, "Saver", "secret1", 2), new TeamstuffCallback<LoginResponse>()
		{
			@Override
			public void onResponse(ServiceResponse<LoginResponse> response)
			{
				signedUp[0] = response;
			}
		});
		Backend.waitUntil(() -> signedUp[0] != null);
		String memberId = TeamstuffService.login(app, email, "secret1").result.id;
		// A fresh bind(), so the following stopped() watches this new service.
		bind().saveImage(image(ImageState.TYPE_PROFILE, memberId));
		Backend.waitUntil(this::stopped);
		String photo = HttpService.get(Member.class, app, "/members/" + memberId).result.profilePhotoSmallUrl;
		assertTrue(photo, photo.contains("/uploads/member-" + memberId));
	}

	@Test
	public void requestsForOneKeyWhileASaveRunsAreMerged()
	{
		TeamstuffService.login(app, Backend.MANAGER, Backend.MANAGER_PASSWORD);
		Game before = game("101");
		long now = System.currentTimeMillis();
		BackgroundSaveService service = bind();
		// attendance: the newer entry waits, takes the id the server gave the first and is sent after it
		RosterEntry newer = entry(null, "107", "4", RosterEntry.ATTENDANCE_ATTENDING);
		service.saveRosterEntry(entry(null, "107", "4", RosterEntry.ATTENDANCE_NOT_ATTENDING));
		service.saveRosterEntry(newer);
		// score: the newest request is sent once the running one is done
		service.updateGameScore(new GameScoreUpdateRequest("101", "5", "0", "win", null));
		service.updateGameScore(new GameScoreUpdateRequest("101", "4", "2", "win", null));
		// message: the same message asked again is not sent twice
		service.saveTeamMessage(message("12", "first " + now, now));
		service.saveTeamMessage(message("12", "again " + now, now));
		Backend.waitUntil(this::stopped);
		Game after = game("101");
		restoreScore(before);
		// The waiting entry took id 501, the id the server gave the first one, through the merge.
		assertEquals("501", newer.id);
		assertEquals(RosterEntry.ATTENDANCE_ATTENDING, status("107", "4"));
		// 4:2 shows that the later score request was sent after the first.
		assertEquals("4:2", after.ourScore + ":" + after.theirScore);
		// The two messages share team and creation time and differ only in text; only the first
		// reaches the server.
		assertEquals("first " + now, lastTeamMessage("12"));
	}

	@Test
	public void aFailedSavePostsTheNotificationWhoseRetryResendsAndWhoseCancelDrops() throws Exception
	{
		TeamstuffService.login(app, Backend.MANAGER, Backend.MANAGER_PASSWORD);
		BackgroundSaveService service = bind();
		service.saveRosterEntry(entry(null, "109", "3", RosterEntry.ATTENDANCE_ATTENDING)); // game 109 refuses one save
		// Waits for the failure notice in slot 2, which the service posts asynchronously.
		Backend.waitUntil(() -> notifications.getNotification(2) != null);
		Notification failed = notifications.getNotification(2);
		assertEquals("Could not save your changes", shadowOf(failed).getContentTitle());
		service.saveRosterEntry(entry(null, "109", "3", RosterEntry.ATTENDANCE_NOT_ATTENDING)); // waits with the failed one
		// A failed save keeps the service running until it is retried or dropped.
		assertFalse(stopped());
		// The content intent retries; afterwards the later, waiting entry is the status the server
		// holds.
		send(failed.contentIntent);
		Backend.waitUntil(this::stopped);
		// A successful retry removes the failure notice.
		assertTrue(notifications.getAllNotifications().isEmpty());
		assertEquals(RosterEntry.ATTENDANCE_NOT_ATTENDING, status("109", "3"));

		// team 13 refuses every save; cancel drops it, so asking again starts a new save
		service = bind();
		service.saveImage(image(ImageState.TYPE_TEAM, "13"));
		Backend.waitUntil(() -> notifications.getNotification(2) != null);
		final Notification refused = notifications.getNotification(2);
		// The delete intent drops the failed image save.
		send(refused.deleteIntent);
		service.saveImage(image(ImageState.TYPE_TEAM, "13"));
		// A new notification object in slot 2 shows that the second request made its own attempt
		// rather than joining the dropped one.
		Backend.waitUntil(() -> notifications.getNotification(2) != refused);
		assertFalse(stopped());

		// an image of a type that nothing uploads is a failed save too
		final Notification teamFailed = notifications.getNotification(2);
		// "club" is a type with no upload, so the save fails and yet another notification replaces
		// the last.
		service.saveImage(image("club", "1"));
		Backend.waitUntil(() -> notifications.getNotification(2) != teamFailed);
	}
}
