package com.braberio.emol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;

import java.util.HashMap;

/**
 * A web view whose page calls the app by action name through the "Android" object, and in which
 * the app runs script. Each action maps to a public method of its target that takes String[].
 */
@SuppressLint("SetJavaScriptEnabled")
public class ActiveWebView extends WebView {

	HashMap<String, Loader.Callback> actions = new HashMap<String, Loader.Callback>();

	public ActiveWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		// The page is loaded from file:// and reads the news server.
		getSettings().setAllowUniversalAccessFromFileURLs(true);
		addJavascriptInterface(new Bridge(), "Android");
	}

	public void registerAction(String name, Object target, String method) {
		actions.put(name, new Loader.Callback(target, method, new Class[] { String[].class }));
	}

	public void loadFile(String file, String folder) {
		loadUrl(String.format("file:///android_asset/%s/%s", folder, file));
	}

	public void runJS(String code) {
		loadUrl("javascript:" + code);
	}

	/**
	 * The page calls Android.call(name, argsJson), args being a JSON array of strings. The action
	 * runs on the UI thread.
	 */
	public class Bridge {
		@JavascriptInterface
		public void call(final String name, final String argsJson) {
			post(new Runnable() {
				@Override
				public void run() {
					Loader.Callback action = actions.get(name);
					try {
						JSONArray json = new JSONArray(argsJson);
						String[] args = new String[json.length()];
						for(int i = 0; i < args.length; i++) {
							args[i] = json.getString(i);
						}
						action.setArguments(new Object[] { args });
						action.run();
					}
					catch(Exception e) {
						Log.e("ActiveWebView", "Action failed: " + name, e);
					}
				}
			});
		}
	}

}
