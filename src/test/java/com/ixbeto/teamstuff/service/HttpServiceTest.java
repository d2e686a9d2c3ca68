package com.ixbeto.teamstuff.service;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixbeto.teamstuff.Backend;
import com.ixbeto.teamstuff.model.Club;
import com.ixbeto.teamstuff.model.Translation;
import com.ixbeto.teamstuff.service.helper.TeamstuffCache;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.response.LoginResponse;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.util.Preferences;
import com.squareup.okhttp.ConnectionPool;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest
{
	Context context;
	Preferences prefs;

	@Before
	public void setUp()
	{
		Backend.start();
		TeamstuffCache.getInstance().clearAll();
		context = RuntimeEnvironment.getApplication();
		prefs = Preferences.getInstance(context);
	}

	/** Connections of the client's pool still held by a response that was not released. */
	static int busyConnections()
	{
		return ConnectionPool.getDefault().getConnectionCount() - ConnectionPool.getDefault().getIdleConnectionCount();
	}

	@Test
	public void forbiddenLogsInAgainAndRetriesExactlyOnce()
	{
		// a stale token with a good stored login: logged in again, the request is sent again and answered
		prefs.saveLogin(Backend.PARENT, Backend.PARENT_PASSWORD, "stale-token", "2", "Pat", null);
		int busy = busyConnections();
		ServiceResponse<Club[]> clubs = TeamstuffService.getClubs(context);
		assertTrue(busyConnections() <= busy); // the refused answer's connection went back to the pool too
		assertEquals(200, clubs.statusCode);
		assertEquals(2, clubs.result.length);
		assertNotEquals("stale-token", prefs.getApiToken());

		// still forbidden after the new log-in: one log-in and retry, then an error (not a lost login)
		final int[] logins = { 0 };
		SharedPreferences.OnSharedPreferenceChangeListener counter = (stored, key) -> logins[0] += "api_key".equals(key) ? 1 : 0;
		context.getSharedPreferences("teamstuff", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(counter);
		ServiceResponse<Map> other = HttpService.put(Map.class, context, "/members/1", Collections.singletonMap("nickname", "x"));
		assertEquals(403, other.statusCode);
		assertNull(other.result);
		assertFalse(other.error.invalidLogin);
		assertEquals(1, logins[0]);

		// the stored login itself is refused: no retry, marked as an invalid login
		prefs.saveLogin(Backend.PARENT, "wrong-password", "stale-token", "2", "Pat", null);
		TeamstuffCache.getInstance().clearAll();
		ServiceResponse<Club[]> refused = TeamstuffService.getClubs(context);
		assertEquals(403, refused.statusCode);
		assertTrue(refused.error.invalidLogin);
		assertNull(refused.result);
	}

	@Test
	public void unprocessableIsReadAsABodyOtherCodesAsErrors()
	{
		ServiceResponse<LoginResponse> wrong = TeamstuffService.login(context, Backend.PARENT, "wrong-password");
		assertEquals(422, wrong.statusCode);
		assertNull(wrong.error);
		assertTrue(wrong.result.hasError("invalid_credentials"));
		assertEquals("", prefs.getApiToken());

		TeamstuffService.login(context, Backend.PARENT, Backend.PARENT_PASSWORD);
		int busy = busyConnections();
		ServiceResponse<Translation> missing = HttpService.get(Translation.class, context, "/translations/999?include_strings=true");
		assertTrue(busyConnections() <= busy);
		assertEquals(404, missing.statusCode);
		assertNotNull(missing.error);
		assertNull(missing.result);
	}
}
