package com.braberio.emol;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CommonUtils {
	/**
	 * Asks the device's push service for a token, and receives its answer, which is kept in the
	 * app's preferences.
	 */
	public static class Push extends BroadcastReceiver {

		static final String REGISTRATION_ID = "registration_id";

		/**
		 * Does nothing when a token is already kept.
		 */
		public static void requestToken(Context context) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

			if(preferences.getString(REGISTRATION_ID, null) == null) {
				Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
				intent.setPackage("com.google.android.gsf");
				intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
				intent.putExtra("sender", context.getString(R.string.gcm_sender_id));
				context.startService(intent);
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String token = intent.getStringExtra(REGISTRATION_ID);

			if(token != null) {
				PreferenceManager.getDefaultSharedPreferences(context).edit()
						.putString(REGISTRATION_ID, token).commit();
			}
		}
	}
}
