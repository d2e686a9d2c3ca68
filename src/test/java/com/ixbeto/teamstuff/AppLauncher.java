package com.ixbeto.teamstuff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbeto.teamstuff.login.LoginActivity;
import com.ixbeto.teamstuff4clubs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;

/**
 * Runs the app in Robolectric for stubs/start (not a test: its name keeps it out of `mvn test`). Builds the
 * Application and the manifest's launcher activity, follows each activity started, and prints every screen
 * reached with its visible text and toasts. Given teamstuff.email / teamstuff.password, it types them into the
 * log-in screen and logs in. Writes to the file named by teamstuff.report, else to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher
{
	private PrintStream out = System.out;
	private int toastsSeen;
	private final StringBuilder toasts = new StringBuilder();

	@Test
	public void launch() throws Exception
	{
		if (System.getProperty("teamstuff.report") != null)
			out = new PrintStream(new FileOutputStream(System.getProperty("teamstuff.report"), true), true, "UTF-8");
		Backend.start();
		String email = System.getProperty("teamstuff.email", ""), password = System.getProperty("teamstuff.password", "");
		boolean loginTyped = email.isEmpty();
		Application app = RuntimeEnvironment.getApplication();
		out.println("Application " + app.getClass().getName() + ", backend " + System.getProperty("teamstuff.backend"));
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		for (int screens = 0; intent != null && screens < 12; screens++)
		{
			if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName()))
			{
				out.println("\n-- the app starts something outside it: " + intent);
				break;
			}
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			intent = settle(activity);
			print(activity);
			if (intent == null && !loginTyped && activity instanceof LoginActivity)
			{
				loginTyped = true;
				((EditText) activity.findViewById(R.id.email)).setText(email);
				((EditText) activity.findViewById(R.id.password)).setText(password);
				View login = activity.findViewById(R.id.login_button);
				out.println("\n-- typed email " + email + " and a password of " + password.length() + " characters; log in button "
						+ (login.isEnabled() ? "clicked" : "is disabled"));
				if (login.isEnabled())
					login.performClick();
				intent = settle(activity);
				if (intent == null)
					print(activity);
			}
		}
		out.println("\n-- the app has settled.");
	}

	/** Runs the main looper until the activity starts another (returned), or its screen stays the same for a while with no request running. */
	private Intent settle(Activity activity) throws InterruptedException
	{
		String last = null;
		long stableSince = System.currentTimeMillis(), deadline = stableSince + 30000;
		while (System.currentTimeMillis() < deadline)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (ShadowToast.shownToastCount() > toastsSeen)
			{
				toastsSeen = ShadowToast.shownToastCount();
				toasts.append("   toast: ").append(ShadowToast.getTextOfLatestToast().replace('\n', ' ')).append('\n');
			}
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null)
				return next;
			String now = screen(activity) + toastsSeen;
			if (!now.equals(last) || busy())
			{
				last = now;
				stableSince = System.currentTimeMillis();
			}
			else if (System.currentTimeMillis() - stableSince > 1000)
				return null;
			Thread.sleep(20);
		}
		return null;
	}

	/** Whether an AsyncTask or a loader (stubs/java) is working, e.g. waiting for the backend. */
	private static boolean busy()
	{
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if ((thread.getName().startsWith("AsyncTask #") || thread.getName().startsWith("loader-")) && thread.getState() == Thread.State.RUNNABLE)
				return true;
		return false;
	}

	private void print(Activity activity)
	{
		out.println("\n== Screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
		out.print(screen(activity));
		out.print(toasts);
		toasts.setLength(0);
	}

	private static String screen(Activity activity)
	{
		StringBuilder text = new StringBuilder();
		walk(activity.getWindow().getDecorView(), text);
		return text.toString();
	}

	/** Appends the text of every visible TextView (buttons too) and field, in view tree order; a collapsed view hides its own. */
	private static void walk(View view, StringBuilder text)
	{
		if (view.getVisibility() != View.VISIBLE || (view.isLaidOut() && view.getHeight() == 0))
			return;
		if (view instanceof EditText)
		{
			EditText field = (EditText) view;
			boolean hidden = (field.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD;
			text.append("   [").append(field.getHint()).append(": ")
					.append(hidden ? field.getText().toString().replaceAll(".", "*") : field.getText()).append("]\n");
		}
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			text.append("   ").append(((TextView) view).getText().toString().replace("\n", "\n   ")).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				walk(((ViewGroup) view).getChildAt(i), text);
	}
}
