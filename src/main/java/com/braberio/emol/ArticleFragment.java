package com.braberio.emol;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Shows the article "articleId" in the same web page as the sections. Its share choices reach
 * Sharer, and its comments open through the section fragment as an external page.
 */
public class ArticleFragment extends SherlockFragment {

	ActiveWebView webView;
	String articleId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		articleId = getArguments().getString("articleId");

		View v = inflater.inflate(R.layout.section_fragment, container, false);

		webView = (ActiveWebView) v.findViewById(R.id.webview);
		webView.registerAction("ready", this, "viewReady");
		webView.registerAction("share", this, "share");
		webView.registerAction("external.open", getFragmentManager().findFragmentByTag("section"), "openExternal");
		webView.loadFile("index.html", "www");

		return v;
	}

	public void viewReady(String[] args) {
		webView.runJS(String.format("app.views.Article.show('%s')", articleId));
	}

	/**
	 * args[0] is the service (twitter, facebook, mail or any), args[1] the title, args[2] the url.
	 */
	public void share(String[] args) {
		Sharer.context = getActivity();
		String service = args[0];

		if(service.equals("twitter")) {
			Sharer.shareByTwitter(args[1], args[2]);
		}
		else if(service.equals("facebook")) {
			Sharer.shareByFacebook(args[1], args[2]);
		}
		else if(service.equals("mail")) {
			Sharer.shareByMail(args[1], args[2], "");
		}
		else if(service.equals("any")) {
			Sharer.shareByAny(args[1], args[2]);
		}
	}

}
