/*
 * Shows a news section list in a web view loaded from a local page, and links that page's named
 * actions to methods of this fragment. Section requests that arrive before the page reports ready
 * are stored in pendingSectionId and replayed by viewReady. Each load or reload runs script in the
 * page and starts a Loader whose callback names the same method and arguments; the page's
 * loader.hide action closes that Loader. Articles and external pages are added above this fragment
 * on the back stack under the names "article" and "external", which the host activity reads to set
 * its action bar.
 */
package com.braberio.emol;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;

public class SectionFragment extends SherlockFragment {

	ActiveWebView webView;
	Loader loader;
	/**
	 * Null until the page's ready action runs; loadSection only tests for null.
	 */
	Boolean ready;
	String pendingSectionId;
	ProgressDialog progressDialog;
	private final int LOADING_TIMEOUT = 5000;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Bundle arguments = getArguments();
		// MainActivity passes "home" here, so that section loads once the page is ready.
		if(arguments != null && arguments.containsKey("sectionId")) {
			this.pendingSectionId = arguments.getString("sectionId");
			Log.d("LOL", "Storing pending section: " + this.pendingSectionId);
		}

		View v = inflater.inflate(R.layout.section_fragment, container, false);

		webView = (ActiveWebView) v.findViewById(R.id.webview);
		// Each page action is tied to a method of this fragment that is named by a string.
		webView.registerAction("ready", this, "viewReady");
		webView.registerAction("logger.debug", this, "logDebug");
		webView.registerAction("article.load", this, "loadArticle");
		webView.registerAction("loader.hide", this, "hideLoader");
		webView.registerAction("analytics.track", this, "trackAnalytics");
		webView.loadFile("index.html", "www");

		loader = new Loader(getActivity(), "Cargando...");

		return v;
	}

	public void viewReady(String[] args) {
		this.ready = true;
		if(pendingSectionId != null) {
			loadSection(pendingSectionId, null);
			pendingSectionId = null;
		}
	}

	public void reload(String[] args) {
		Log.d("LOL", "Reloading section");
		String code = "app.views.SectionList.reload()";
		runJS(code);

		// The callback names this method with one null argument, matching its String[] parameter.
		Loader.Callback callback = new Loader.Callback(this, "reload", new Class[]{ String[].class });
		callback.setArguments(new Object[1]);
		loader.start(LOADING_TIMEOUT, callback);
	}

	public void loadArticle(String[] args) {
		if(args.length != 0) {
			MainActivity host = (MainActivity) getActivity();
			Bundle arguments = new Bundle();
			arguments.putString("articleId", args[0]);
			ArticleFragment articleView = new ArticleFragment();
			articleView.setArguments(arguments);

			FragmentTransaction ft = host.getSupportFragmentManager().beginTransaction();
			// Added to the container holding this fragment and tagged "article", so the activity's
			// share and comments buttons can find it.
			ft.add(getId(), articleView, "article");
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.addToBackStack("article");
			ft.commit();
		}
	}

	public void loadSection(String sectionId, String sectionTitle) {
		if(this.ready == null) {
			this.pendingSectionId = sectionId;
		}
		else {
			String code = String.format("app.views.SectionList.show('%s')", sectionId);
			runJS(code);

			Loader.Callback callback = new Loader.Callback(this, "loadSection", new Class[]{ String.class, String.class });
			// The callback repeats the same section id, with an empty title.
			callback.setArguments(new Object[]{ sectionId, "" });
			loader.start(LOADING_TIMEOUT, callback);

			webView.scrollTo(0, 0);
		}
	}

	public void openExternal(String[] args) {
		
		ExternalFragment externalFragment = new ExternalFragment();
		ActionBar actionBar = getSherlockActivity().getSupportActionBar();

		actionBar.setDisplayShowTitleEnabled(true);

		// args holds the URL, then an optional title, then an optional subtitle. MainActivity
		// passes URL and label, so the label becomes the title and any old subtitle is cleared.
		if(args.length > 1) {
			actionBar.setTitle(args[1]);
			actionBar.setSubtitle(null);
		}

		if(args.length > 2) {
			actionBar.setSubtitle(args[2]);
		}
		
		Bundle arguments = new Bundle();
		arguments.putString("url", args[0]);
		externalFragment.setArguments(arguments);

		FragmentTransaction ft = getSherlockActivity().getSupportFragmentManager().beginTransaction();
		ft.add(getId(), externalFragment, "external");
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.addToBackStack("external");
		ft.commit();
	}

	public void logDebug(String[] args) {
		Log.d("LOL", "Page: " + args[0]);
	}

	public void trackAnalytics(String[] args) {
		Analytics.track(args);
	}

	public void hideLoader(String[] args) {
		if(loader != null) {
			loader.hide();
		}
	}

	private void runJS(final String jsCode) {
		// Web view calls are posted to the UI thread, so this can be called from other threads.
		getSherlockActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.runJS(jsCode);
			}
		});
	}

}
