package com.braberio.emol;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;

/**
 * Shows a progress dialog while something loads. When hide does not come in time, the dialog
 * hides and the callback runs, so the load can run again.
 */
public class Loader {

	ProgressDialog dialog;
	Handler handler = new Handler();
	Runnable timeout;

	public Loader(Activity activity, String message) {
		dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
	}

	public void start(int timeout, final Callback callback) {
		hide();
		dialog.show();
		this.timeout = new Runnable() {
			@Override
			public void run() {
				hide();
				callback.run();
			}
		};
		handler.postDelayed(this.timeout, timeout);
	}

	public void hide() {
		handler.removeCallbacks(timeout);
		timeout = null;
		if(dialog.isShowing()) dialog.dismiss();
	}

	/**
	 * Runs target.method(arguments) by reflection.
	 */
	public static class Callback {
		Object target;
		String method;
		Class[] parameterTypes;
		Object[] arguments;

		public Callback(Object target, String method, Class[] parameterTypes) {
			this.target = target;
			this.method = method;
			this.parameterTypes = parameterTypes;
		}

		public void setArguments(Object[] arguments) {
			this.arguments = arguments;
		}

		public void run() {
			try {
				target.getClass().getMethod(method, parameterTypes).invoke(target, arguments);
			}
			catch(Exception e) {
				Log.e("Loader", "Callback failed: " + method, e);
			}
		}
	}

}
