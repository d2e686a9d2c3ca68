/*
 * Saves images, roster entries, game scores and team messages in the background, with one task per
 * object that reports back through the SaveListener callbacks. currentlySaving maps a prefixed key
 * to the latest object requested for it. While a task for a key is running, a new request only
 * replaces the map entry, and the completion callback decides whether to save again. A failure
 * adds the key to failedSaves and posts a notification; tapping it sends ACTION_RETRY and
 * dismissing it sends ACTION_CANCEL, both handled in onStartCommand. When the map empties, every
 * notification is cancelled and the service stops itself.
 */
package com.ixbeto.teamstuff.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff.model.ImageState;
import com.ixbeto.teamstuff.model.RosterEntry;
import com.ixbeto.teamstuff.model.TeamMessage;
import com.ixbeto.teamstuff.service.listeners.SaveListener;
import com.ixbeto.teamstuff.service.request.GameScoreUpdateRequest;
import com.ixbeto.teamstuff.service.task.SaveImageTask;
import com.ixbeto.teamstuff.service.task.SaveMessageTask;
import com.ixbeto.teamstuff.service.task.UpdateGameAttendanceTask;
import com.ixbeto.teamstuff.service.task.UpdateGameScoreTask;
import com.ixbeto.teamstuff4clubs.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This service performs saves in the background. If a save fails, it shows a notification
 * allowing the user to retry or cancel the failed saves. Otherwise, it stops itself when finished.
 */
public final class BackgroundSaveService extends Service implements SaveListener
{
	private static final String TAG = "BackgroundSaveService";
	/**
	 * These ids are used with the notification manager: SAVE_NOTIFICATION is cancelled when a save
	 * fails or only failed saves remain, and the retry notification is posted under
	 * SAVE_FAILED_NOTIFICATION.
	 */
	private static final int SAVE_NOTIFICATION = 1;
	private static final int SAVE_FAILED_NOTIFICATION = 2;
	/**
	 * Carried by the PendingIntents built in showRetryNotification and dispatched in
	 * onStartCommand.
	 */
	private static final String ACTION_RETRY = "retry";
	private static final String ACTION_CANCEL = "cancel";
	private final BackgroundSaveBinder binder = new BackgroundSaveBinder();

	// key prefixes telling which kind of object a saving key belongs to
	private static final String IMAGE_KEY_PREFIX = "i|";
	/**
	 * Besides keeping equal keys of different kinds apart, retryFailedSaves reads the prefix to
	 * pick which task to restart; no prefix is the start of another, so its order of checks cannot
	 * match the wrong kind.
	 */
	private static final String GAME_SCORE_KEY_PREFIX = "gs|";
	private static final String MESSAGE_KEY_PREFIX = "msg|";
	private static final String ROSTER_ENTRY_KEY_PREFIX = "re|";

	private NotificationManager notificationMgr;
	/**
	 * Keys whose last attempt failed; each stays in currentlySaving until a retry succeeds or a
	 * cancel drops it.
	 */
	private final ArrayList<String> failedSaves = new ArrayList<String>(5);
	/**
	 * Key to the newest object requested for it; a key is present from the first save request
	 * until success or cancel, including while it is failed.
	 */
	private final HashMap<String, Object> currentlySaving = new HashMap<String, Object>(5);

	/**
	 * Resolves the notification texts.
	 */
	protected LanguageManager lang;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// onCreate runs before any bind or start command, so the save methods and callbacks can
		// rely on notificationMgr and lang.
		notificationMgr = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		lang = LanguageManager.getInstance(this);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Only the two notification actions do anything here; any other start just keeps the
		// service running.
		String action = intent.getAction();
		if(ACTION_RETRY.equals(action))
			retryFailedSaves();
		else if(ACTION_CANCEL.equals(action))
			clearFailedSaves();

		// With START_NOT_STICKY the system does not recreate the service after killing it unless
		// start intents are pending.
		return START_NOT_STICKY;
	}

	private static String getRosterEntryKey(RosterEntry re)
	{
		// A roster entry whose key is 42 gets the key "re|42".
		return String.format("%s%s", ROSTER_ENTRY_KEY_PREFIX, re.getKey());
	}

	private static String getGameScoreKey(GameScoreUpdateRequest gsr)
	{
		return String.format("%s%s", GAME_SCORE_KEY_PREFIX, gsr.getKey());
	}

	private static String getMessageKey(TeamMessage msg)
	{
		return String.format("%s%s", MESSAGE_KEY_PREFIX, msg.getKey());
	}

	private static String getImageKey(ImageState image)
	{
		// Type and id together form the key, so an image of type T with id 12 becomes "i|T|12".
		return String.format("%s%s|%s", IMAGE_KEY_PREFIX, image.type, image.id);
	}

	public synchronized void saveImage(ImageState image)
	{
		// If a save for this key is running, the running object receives the new bitmap and the
		// map then holds the new object; no second task starts, so imageSaved for the running task
		// settles the key.
		String imageKey = getImageKey(image);
		ImageState savedImage = (ImageState)currentlySaving.get(imageKey);

		if(savedImage != null)
			savedImage.imageBitmap = image.imageBitmap;
		currentlySaving.put(imageKey, image);

		if(savedImage == null)
		{
			Log.d(TAG, "Saving image");
			startSavingImage(image);
		}
	}

	private void startSavingImage(ImageState imageState)
	{
		// SaveImageTask reports through imageSaved on this service.
		new SaveImageTask(this.getApplication(), this, imageState).execute();
	}

	public synchronized void saveRosterEntry(RosterEntry rosterEntry)
	{
		String rosterEntryKey = getRosterEntryKey(rosterEntry);
		RosterEntry savedRosterEntry = (RosterEntry)currentlySaving.get(rosterEntryKey);

		// make sure the entry keeps the id of an entry that is already being saved
		updateRosterEntryId(rosterEntry, savedRosterEntry);
		currentlySaving.put(rosterEntryKey, rosterEntry);

		// A non-null earlier entry means a task is already running; its rosterEntrySaved compares
		// status and saves this newer entry if needed.
		if(savedRosterEntry == null)
		{
			// if null we need to start the save process.
			Log.d(TAG, "Saving roster entry");
			startSavingRosterEntry(rosterEntry);
		}
	}

	public synchronized void updateGameScore(GameScoreUpdateRequest gameScoreUpdate)
	{
		String gameScoreKey = getGameScoreKey(gameScoreUpdate);
		GameScoreUpdateRequest savedGameScoreUpdate = (GameScoreUpdateRequest)currentlySaving.get(gameScoreKey);
		// Replacing the stored request before the running task finishes lets gameScoreSaved
		// compare what was sent with the latest request.
		currentlySaving.put(gameScoreKey, gameScoreUpdate);

		if(savedGameScoreUpdate == null)
		{
			// if null we need to start the save process.
			Log.d(TAG, "Updating game score");
			startUpdatingGameScore(gameScoreUpdate);
		}
	}

	private void startUpdatingGameScore(GameScoreUpdateRequest gsr)
	{
		new UpdateGameScoreTask(this.getApplication(), this, gsr).execute();
	}

	private void startSavingRosterEntry(RosterEntry entry)
	{
		// The attendance task reports through rosterEntrySaved.
		new UpdateGameAttendanceTask(this.getApplicationContext(), this, entry).execute();
	}

	/**
	 * Compares counts only: nothing is in flight when every tracked key has failed, so 2 tracked
	 * and 2 failed gives true and 3 tracked and 2 failed gives false.
	 */
	private boolean isNotSaving()
	{
		return failedSaves.size() >= currentlySaving.size();
	}

	/**
	 * True once nothing is pending or failed; callbacks then stop the service.
	 */
	private boolean isNotProcessingSaves()
	{
		return currentlySaving.isEmpty();
	}

	/**
	 * Copies the id only when the target has none and the source has one, so an existing id is
	 * never overwritten; used both for a running entry's id and for the id from the server result.
	 */
	private void updateRosterEntryId(RosterEntry rosterEntry, RosterEntry savedRosterEntry)
	{
		if(rosterEntry != null && savedRosterEntry != null)
		{
			if(rosterEntry.id == null && savedRosterEntry.id != null)
				rosterEntry.id = savedRosterEntry.id;
		}
	}

	@Override
	public synchronized void gameScoreSaved(GameScoreUpdateRequest request, boolean failed)
	{
		if(failed)
		{
			// The key stays in currentlySaving so a retry can find the request again.
			failedSaves.add(getGameScoreKey(request));

			// cancel any previous notifications
			notificationMgr.cancel(SAVE_NOTIFICATION);
			showRetryNotification();
		}
		else
		{
			// If all four fields of the finished request match the latest one, nothing changed
			// during the save and the key is dropped; otherwise a new task saves the latest
			// request and the key stays.
			GameScoreUpdateRequest savedScoreRequest = (GameScoreUpdateRequest)currentlySaving.get(getGameScoreKey(request));
			if(savedScoreRequest.ourScore == request.ourScore && savedScoreRequest.theirScore == request.theirScore &&
					savedScoreRequest.result == request.result && savedScoreRequest.scoreCurrentAt == request.scoreCurrentAt)
			{
				currentlySaving.remove(getGameScoreKey(request));

				// Stop when nothing is left; if only failed keys remain, cancel SAVE_NOTIFICATION
				// and leave the retry notification showing.
				if(isNotProcessingSaves())
				{
					Log.d(TAG, "Stopping service");
					notificationMgr.cancelAll();
					stopSelf();
				}
				else if(isNotSaving())
					notificationMgr.cancel(SAVE_NOTIFICATION);
			}
			else
				new UpdateGameScoreTask(this.getApplicationContext(), this, savedScoreRequest).execute();
		}
	}

	@Override
	public synchronized void rosterEntrySaved(RosterEntry rosterEntry, RosterEntry result, boolean failed)
	{
		if(failed)
		{
			failedSaves.add(getRosterEntryKey(rosterEntry));

			// cancel any previous notifications
			notificationMgr.cancel(SAVE_NOTIFICATION);
			showRetryNotification();
		}
		else
		{
			// The latest entry takes the id from the result when it has none, so a resave carries
			// that id.
			RosterEntry toSave = (RosterEntry)currentlySaving.get(getRosterEntryKey(rosterEntry));
			updateRosterEntryId(toSave, result);

			// if the status does not equal the result status, we need to resave; otherwise it means nothing changed during the save
			if(!toSave.status.equals(result.status))
				new UpdateGameAttendanceTask(this, this, toSave).execute();
			else
			{
				currentlySaving.remove(getRosterEntryKey(rosterEntry));

				if(isNotProcessingSaves())
				{
					Log.d(TAG, "Stopping service");
					notificationMgr.cancelAll();
					stopSelf();
				}
				else if(isNotSaving())
					notificationMgr.cancel(SAVE_NOTIFICATION);
			}
		}
	}

	@Override
	public synchronized void imageSaved(ImageState imageState, boolean failed)
	{
		// Built from the callback's image, whose type and id match the stored entry.
		String imageKey = getImageKey(imageState);
		if(failed)
		{
			failedSaves.add(imageKey);

			// cancel any previous notifications
			notificationMgr.cancel(SAVE_NOTIFICATION);
			showRetryNotification();
		}
		else
		{
			// Images are removed on success without comparing against a newer object stored while
			// the task ran.
			currentlySaving.remove(imageKey);

			if(isNotProcessingSaves())
			{
				Log.d(TAG, "Stopping service");
				notificationMgr.cancelAll();
				stopSelf();
			}
			else if(isNotSaving())
				notificationMgr.cancel(SAVE_NOTIFICATION);
		}
	}

	public synchronized void saveTeamMessage(TeamMessage msg)
	{
		String messageKey = getMessageKey(msg);
		TeamMessage savedMessage = (TeamMessage)currentlySaving.get(messageKey);
		// As with images, messageSaved removes the key on success without comparing with a newer
		// message.
		currentlySaving.put(messageKey, msg);

		if(savedMessage == null)
		{
			Log.d(TAG, "Saving message");
			startSavingMessage(msg);
		}
	}

	private void startSavingMessage(TeamMessage msg)
	{
		new SaveMessageTask(this, this, msg).execute();
	}

	private void showRetryNotification()
	{
		// dismissing the notification cancels the failed saves; tapping it retries them
		Intent cancelIntent = new Intent(this, BackgroundSaveService.class);
		cancelIntent.setAction(ACTION_CANCEL);
		// Both PendingIntents use request code 0, but their actions differ, so Android treats them
		// as distinct and neither replaces the other.
		PendingIntent deleteNotificationIntent = PendingIntent.getService(this, 0, cancelIntent, 0);

		Intent retryIntent = new Intent(this, BackgroundSaveService.class);
		retryIntent.setAction(ACTION_RETRY);
		PendingIntent startSaveIntent = PendingIntent.getService(this, 0, retryIntent, 0);

		// Auto-cancel removes the notification on tap, and only-alert-once keeps the repeated
		// notify calls from alerting again while it is shown.
		Notification notification = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_notification)
				.setWhen(System.currentTimeMillis())
				.setTicker(lang.getString(R.string.save_failed))
				.setContentTitle(lang.getString(R.string.teamstuff_save_failed))
				.setContentText(lang.getString(R.string.save_failed_content))
				.setContentIntent(startSaveIntent)
				.setDeleteIntent(deleteNotificationIntent)
				.setAutoCancel(true)
				.setOnlyAlertOnce(true)
				.build();

		// Every failure posts under the same id, so several failures update one notification.
		notificationMgr.notify(SAVE_FAILED_NOTIFICATION, notification);
	}

	private synchronized void clearFailedSaves()
	{
		// drop the failed saves and the objects they were saving
		Log.d(TAG, "Clear failed saves.");
		// Removing the objects lets isNotProcessingSaves become true at a later callback.
		for(String failedSave : failedSaves)
			currentlySaving.remove(failedSave);

		failedSaves.clear();
	}

	private synchronized void retryFailedSaves()
	{
		Log.d(TAG, "Retry failed saves.");
		// Iterates over a copy because failedSaves shrinks inside the loop; removing during a
		// for-each over the list itself would throw ConcurrentModificationException.
		String[] failedSavesCopy = failedSaves.toArray(new String[failedSaves.size()]);
		for(String failedSave : failedSavesCopy)
		{
			failedSaves.remove(failedSave);
			if(failedSave.startsWith(ROSTER_ENTRY_KEY_PREFIX))
				startSavingRosterEntry((RosterEntry)currentlySaving.get(failedSave));
			else if(failedSave.startsWith(MESSAGE_KEY_PREFIX))
				startSavingMessage((TeamMessage)currentlySaving.get(failedSave));
			else if(failedSave.startsWith(GAME_SCORE_KEY_PREFIX))
				startUpdatingGameScore((GameScoreUpdateRequest)currentlySaving.get(failedSave));
			else if(failedSave.startsWith(IMAGE_KEY_PREFIX))
				startSavingImage((ImageState)currentlySaving.get(failedSave));
		}
	}

	@Override
	public void messageSaved(TeamMessage msg, boolean failed)
	{
		// Same flow as imageSaved: a failure records the key and shows the retry notification, a
		// success drops the key and may stop the service.
		String messageKey = getMessageKey(msg);
		if(failed)
		{
			failedSaves.add(messageKey);

			// cancel any previous notifications
			notificationMgr.cancel(SAVE_NOTIFICATION);
			showRetryNotification();
		}
		else
		{
			currentlySaving.remove(messageKey);

			if(isNotProcessingSaves())
			{
				Log.d(TAG, "Stopping service");
				notificationMgr.cancelAll();
				stopSelf();
			}
			else if(isNotSaving())
				notificationMgr.cancel(SAVE_NOTIFICATION);
		}
	}

	/**
	 * Gives bound clients access to the service.
	 */
	public class BackgroundSaveBinder extends Binder
	{
		/**
		 * Same-process clients get this binder and call the save methods directly on the returned
		 * instance.
		 */
		public BackgroundSaveService getService()
		{
			return BackgroundSaveService.this;
		}
	}
}
