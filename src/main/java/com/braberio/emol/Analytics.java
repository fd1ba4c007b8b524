package com.braberio.emol;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Reports screen views. start opens the tracking session for the activity.
 */
public class Analytics {

	public static void start(Activity activity) {
		EasyTracker.getInstance().activityStart(activity);
	}

	/**
	 * args[0] is the screen.
	 */
	public static void track(String[] args) {
		EasyTracker.getTracker().sendView(args[0]);
	}

}
