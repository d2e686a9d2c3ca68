package com.ixbeto.teamstuff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixbeto.teamstuff.service.helper.TeamstuffCache;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test support: starts the backend stand-in (stubs/backend) once per test JVM, points the app at it
 * through the teamstuff.backend and teamstuff.maps properties, and runs the main looper until the app
 * has shown what a test waits for.
 */
public final class Backend
{
	public static final String MANAGER = "manager@club.test";
	public static final String MANAGER_PASSWORD = "manager123";
	public static final String PARENT = "parent@club.test";
	public static final String PARENT_PASSWORD = "parent123";

	private Backend()
	{
	}

	/** Starts the stand-in unless this JVM runs one already; returns its base URL for the app. */
	public static synchronized String start()
	{
		String url = System.getProperty("teamstuff.backend");
		if (url != null)
			return url;
		try
		{
			final Process process = new ProcessBuilder("python3", "stubs/backend/server.py", "0").redirectError(ProcessBuilder.Redirect.INHERIT).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = reader.readLine();
			if (line == null || !line.startsWith("READY "))
				throw new IllegalStateException("backend stand-in did not start: " + line);
			String host = "http://127.0.0.1:" + line.substring(6).trim();
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			System.setProperty("teamstuff.maps", host);
			System.setProperty("teamstuff.backend", host + "/data");
			return host + "/data";
		}
		catch (java.io.IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper, letting time pass, until the condition holds; fails after some 20 seconds. */
	public static void waitUntil(BooleanSupplier condition)
	{
		for (int round = 0; !condition.getAsBoolean(); round++)
		{
			if (round > 2000)
				throw new AssertionError("timed out waiting for the app");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the activity starts another one, then builds and shows that one from the intent. */
	public static Activity follow(Activity from)
	{
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		try
		{
			Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, next[0]).setup().get();
		}
		catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}

	/** Logs in through the app's own service, as the log-in screen does, and starts the app to its first screen. */
	public static Activity startLoggedIn(String email, String password)
	{
		start();
		TeamstuffCache.getInstance().clearAll();
		TeamstuffService.login(RuntimeEnvironment.getApplication(), email, password);
		return follow(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	/** Signs up a fresh account (no clubs) through the app's own service and logs it in; returns its email. */
	public static String newAccount(String password)
	{
		start();
		android.content.Context app = RuntimeEnvironment.getApplication();
		String email = "fresh" + System.nanoTime() + "@club.test";
		int terms = TeamstuffService.getTermsAndConditions(app).result.version;
		final boolean[] done = new boolean[1];
		TeamstuffService.signUp(app, new com.ixbeto.teamstuff.service.request.SignUpRequest(email, "Fresh", password, terms),
				new com.ixbeto.teamstuff.service.helper.TeamstuffCallback<com.ixbeto.teamstuff.service.response.LoginResponse>()
				{
					@Override
					public void onSuccess(com.ixbeto.teamstuff.service.response.ServiceResponse<com.ixbeto.teamstuff.service.response.LoginResponse> r)
					{
						done[0] = true;
					}
				});
		waitUntil(() -> done[0]);
		TeamstuffService.login(app, email, password);
		return email;
	}

	/** As a user does: taps the field (touch mode, focus, in a focused window) and presses the soft keyboard's action key. */
	public static void pressKeyboardAction(android.widget.TextView field)
	{
		field.getViewRootImpl().touchModeChanged(true);
		((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(field.getViewRootImpl())).callWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		field.requestFocus();
		shadowOf(Looper.getMainLooper()).idle();
		field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
