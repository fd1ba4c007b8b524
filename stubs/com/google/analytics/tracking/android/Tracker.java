/*
 * Stand-in for the analytics SDK's Tracker: writes each view hit to the log (tag "Analytics").
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	public void sendView(String screen) {
		Log.i("Analytics", "view: " + screen);
	}

}
