/*
 * Shares a title and URL as plain text, either through the system chooser or sent to one app by
 * its package name. When that app cannot take the intent, usingService opens the service's web
 * share page with URL-encoded values. Any further failure shows a toast naming the service. Every
 * method uses the static context, which must be set before the first call.
 */
package com.braberio.emol;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.net.URLEncoder;

public class Sharer {

	/**
	 * Each service array holds a display name, a package, an activity class and a web share format
	 * whose first %s takes the URL and second the title; the activity class is not read here.
	 */
	static final String[] SERVICE_TWITTER = new String[] {
		"Twitter",
		"com.twitter.android",
		"com.twitter.android.PostActivity",
		"https://twitter.com/intent/tweet?url=%s&text=%s" 
	};

	static final String[] SERVICE_FACEBOOK = new String[] {
			"Facebook",
			"com.facebook.katana",
			"com.facebook.katana.ShareLinkActivity",
			"https://www.facebook.com/sharer/sharer.php?u=%s" 
	};

	static final String[] SERVICE_EMAIL = new String[] {
			"E-Mail",
			"com.android.email",
			"com.android.email.activity.MessageCompose",
			"" 
	};

	public static Context context;

	public static void shareByAny(String title, String url) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, String.format("%s\n\n%s", title, url));
		context.startActivity(Intent.createChooser(share, "Compartir via..."));
	}

	public static void shareByMail(String title, String url, String body) {
		// With an empty body the text is just the URL; otherwise the body follows the URL after a
		// blank line.
		usingService(SERVICE_EMAIL, title, body.equals("") ? url : String.format("%s\n\n%s", url, body));
	}

	public static void shareByFacebook(String title, String url) {
		// The empty title makes usingService send the URL alone.
		usingService(SERVICE_FACEBOOK, "", url);
	}

	public static void shareByTwitter(String title, String url) {
		usingService(SERVICE_TWITTER, title, url);
	}

	public static void usingService(String[] serviceInfo, String title, String url) {
		try {
			String text;

			// Example: title "T" and url "U" give "T", a blank line, then "U".
			if(title.equals("")) {
				text = url;
			}
			else {
				text = String.format("%s\n\n%s", title, url);
			}

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// Setting the package restricts the intent to that one app, so when it is absent
			// startActivity throws ActivityNotFoundException and the web fallback runs.
			shareIntent.setPackage(serviceInfo[1]);
			shareIntent.putExtra(Intent.EXTRA_TEXT, text);
			context.startActivity(shareIntent);
		}
		catch(ActivityNotFoundException e) {
			// App not installed: fall back to the service's web share page
			try {
				String encodedUrl = URLEncoder.encode(url, "UTF-8");
				String encodedText = URLEncoder.encode(title, "UTF-8");
				// Facebook's format has one %s, so the encoded title is ignored there.
				String shareUrl = String.format(serviceInfo[3], encodedUrl, encodedText);
				Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
				context.startActivity(shareIntent);
				Log.d("WTF", "Redirecting to " + shareUrl);
			}
			catch (Exception doubleError) {
				Toast.makeText(context, "Error al compartir via " + serviceInfo[0], Toast.LENGTH_LONG).show();
			}
		}
		catch (Exception e) {
			Toast.makeText(context, "Error al compartir via " + serviceInfo[0], Toast.LENGTH_LONG).show();
		}
	}
}
