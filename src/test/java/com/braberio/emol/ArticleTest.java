/*
 * Tests the article screen opened from a section page: the back stack, action bar and menu state
 * while it is on top, the script sent once its page is ready, the share route for each service
 * with its fallbacks, and the comments path into an external page.
 */
package com.braberio.emol;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ArticleTest extends AppCase {

	/**
	 * Plays the section page's article.load action and returns whatever fragment then carries the
	 * "article" tag.
	 */
	ArticleFragment open(String... id) {
		call(section().webView, "article.load", id);
		return (ArticleFragment) activity.getSupportFragmentManager().findFragmentByTag("article");
	}

	@Test
	public void articleLoadPushesArticleView() {
		// With no id, no article fragment is expected.
		assertNull(open());
		ArticleFragment article = open("7");
		FragmentManager fm = activity.getSupportFragmentManager();
		assertEquals("article", fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
		// The masked bit is zero while the bar hides its title.
		assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
		assertFalse(activity.mDrawerToggle.isDrawerIndicatorEnabled());
		assertTrue(activity.menu.findItem(R.id.share_button).isVisible());
		assertTrue(activity.menu.findItem(R.id.comments_button).isVisible());
		assertFalse(activity.menu.findItem(R.id.reload_button).isVisible());

		// The ready action puts the id into the script quoted: "7" gives
		// app.views.Article.show('7').
		call(article.webView, "ready");
		assertEquals("javascript:app.views.Article.show('7')", lastLoaded(article.webView));

		// The home icon acts as Back while the article is stacked.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		idle();
		assertNull(fm.findFragmentByTag("article"));
		assertTrue(activity.mDrawerToggle.isDrawerIndicatorEnabled());
	}

	@Test
	public void shareReachesServiceAppThenWebThenChooser() {
		ArticleFragment article = open("7");
		// The share item does not share by itself; it asks the page to choose, and the calls below
		// play the page's answer.
		shadowOf(activity).clickMenuItem(R.id.share_button);
		assertEquals("javascript:Sharer.Choose()", lastLoaded(article.webView));

		call(article.webView, "share", "twitter", "T", "u");
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.twitter.android", send.getPackage());
		// The text is the title, two line breaks, then the url: "T" and "u" give "T\n\nu".
		assertEquals("T\n\nu", send.getStringExtra(Intent.EXTRA_TEXT));

		call(article.webView, "share", "facebook", "T", "u");
		// Facebook receives only the url as its text.
		assertEquals("u", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

		call(article.webView, "share", "any", "T", "u");
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

		// No app takes the service's intent: its web share page opens in a browser.
		shadowOf(activity.getApplication()).checkActivities(true);
		// With activity checking on, only intents that have a registered resolver can start, so
		// the twitter app intent fails and this browser entry for the web share page is taken.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// The web url takes the url first and the title as text: "u" and "T" give "?url=u&text=T".
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?url=u&text=T")), browser);
		call(article.webView, "share", "twitter", "T", "u");
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://twitter.com/intent/tweet?url=u&text=T", web.getDataString());

		// Neither the mail app nor its web page opens: a toast tells of it.
		call(article.webView, "share", "mail", "T", "u");
		// No resolver is registered for mail or its page, so the expected result is a toast
		// instead of a started activity.
		assertEquals("Error al compartir via E-Mail", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentsOpenAsExternalPage() {
		ArticleFragment article = open("7");
		// The comments item also asks the page first; the page answers with url, title and
		// subtitle.
		shadowOf(activity).clickMenuItem(R.id.comments_button);
		assertEquals("javascript:Sharer.Comments()", lastLoaded(article.webView));

		call(article.webView, "external.open", "https://example.com/c", "Comentarios", "Titular");
		// external.open was registered on the section fragment, which is expected to push the
		// external page under the "external" tag.
		ExternalFragment external = (ExternalFragment) activity.getSupportFragmentManager().findFragmentByTag("external");
		assertEquals("https://example.com/c", shadowOf(external.webView).getLastLoadedUrl());
		assertEquals("Comentarios", activity.getSupportActionBar().getTitle());
		assertEquals("Titular", activity.getSupportActionBar().getSubtitle());
	}

}
