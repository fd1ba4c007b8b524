/*
 * Stand-in for the analytics SDK's EasyTracker, which is not served: it keeps the members the app
 * calls and writes each hit to the log (tag "Analytics") instead of sending it.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker {

	static final EasyTracker instance = new EasyTracker();
	static final Tracker tracker = new Tracker();

	public static EasyTracker getInstance() {
		return instance;
	}

	public static Tracker getTracker() {
		return tracker;
	}

	public void activityStart(Activity activity) {
		Log.i("Analytics", "session start: " + activity.getClass().getSimpleName());
	}

}
