package com.ixbeto.teamstuff;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixbeto.teamstuff.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void withoutStoredLoginTheSplashLeadsToTheLoginScreen()
	{
		Backend.start();
		Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Backend.follow(splash) instanceof LoginActivity);
	}
}
