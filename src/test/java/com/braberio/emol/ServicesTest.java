/*
 * Tests what launch sends to services: the push token request and its end once a token is kept,
 * and the analytics session and page views.
 */
package com.braberio.emol;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class ServicesTest extends AppCase {

	static boolean logged(String message) {
		return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals(message));
	}

	@Test
	public void launchRequestsTokenUntilOneIsKept() {
		Intent register = shadowOf(activity).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("com.google.android.gsf", register.getPackage());
		assertEquals(activity.getString(R.string.gcm_sender_id), register.getStringExtra("sender"));
		// The "app" extra holds a pending intent.
		assertNotNull(register.getParcelableExtra("app"));

		// The answer carries a token, which the receiver keeps in the default preferences under
		// registration_id.
		activity.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.addCategory("com.braberio.emol").putExtra("registration_id", "token"));
		idle();
		// A second launch finds the kept token, so it is expected to start no register service.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	public void pageTrackReportsView() {
		// Launch has already opened a tracking session for MainActivity.
		assertTrue(logged("session start: MainActivity"));
		// analytics.track passes its first argument as the screen of the view hit.
		call(section().webView, "analytics.track", "/seccion/nacional");
		assertTrue(logged("view: /seccion/nacional"));
	}

}
