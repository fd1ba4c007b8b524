/*
 * Shows the page named by the "url" argument in a web view built in code, with script turned on;
 * the view is kept in a field so its last loaded url can be read.
 */
package com.braberio.emol;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Shows the address "url". The links it follows open inside the same view.
 */
public class ExternalFragment extends SherlockFragment {

	WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		// Without a client, the WebView hands followed links to another app; this default client
		// keeps them in this view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getArguments().getString("url"));
		return webView;
	}

}
