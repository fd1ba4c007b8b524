/*
 * Base for the app tests: each test gets a freshly launched MainActivity, and the helpers act as
 * the page by calling the view's "Android" bridge with a JSON array of string arguments.
 */
package com.braberio.emol;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Launches MainActivity as the app does; the tests play the page through the "Android" object.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	MainActivity activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	SectionFragment section() {
		return (SectionFragment) activity.getSupportFragmentManager().findFragmentByTag("section");
	}

	/**
	 * Each argument becomes one string in the JSON array, so no arguments gives "[]".
	 */
	static void call(ActiveWebView view, String name, String... args) {
		ActiveWebView.Bridge bridge = (ActiveWebView.Bridge) shadowOf(view).getJavascriptInterface("Android");
		bridge.call(name, new JSONArray(Arrays.asList(args)).toString());
		// Bridge.call only posts the action to the view, so the main looper must be drained before
		// the action has run.
		idle();
	}

	static String lastLoaded(ActiveWebView view) {
		return shadowOf(view).getLastLoadedUrl();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

}
