/*
 * Tests how the section page works with the loader: ready shows the pending section with a
 * progress dialog, a pick made before ready waits for it, loader.hide cancels the timeout, an
 * unanswered load runs again, reload restarts it, and page log lines reach the log.
 */
package com.braberio.emol;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class PageTest extends AppCase {

	Dialog loader() {
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void readyShowsPendingSectionWithLoader() {
		call(section().webView, "ready");
		assertEquals("javascript:app.views.SectionList.show('home')", lastLoaded(section().webView));
		assertTrue(loader().isShowing());
		assertEquals("Cargando...", shadowOf((ProgressDialog) loader()).getMessage());
	}

	@Test
	public void sectionPickedBeforeReadyShowsOnReady() {
		// Section 2 is picked before the page is ready, so nothing beyond the index file is loaded
		// yet.
		activity.goToSection(2);
		assertEquals("file:///android_asset/www/index.html", lastLoaded(section().webView));
		// Ready then shows the pending section, whose key is internacional.
		call(section().webView, "ready");
		assertEquals("javascript:app.views.SectionList.show('internacional')", lastLoaded(section().webView));
	}

	@Test
	public void loaderHideStopsTheTimeout() {
		call(section().webView, "ready");
		call(section().webView, "loader.hide");
		assertFalse(loader().isShowing());
		// Well past the timeout, the count of shown dialogs stays at one because hide removed the
		// pending timeout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void loadRunsAgainWithoutAnswerInTime() {
		call(section().webView, "ready");
		// The timeout falls between 4.9 and 5.1 seconds: at 4.9 there is still one show, at 5.1
		// the timeout has hidden the dialog and its callback showed it again with the same script.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertTrue(loader().isShowing());
		assertEquals("javascript:app.views.SectionList.show('home')", lastLoaded(section().webView));
	}

	@Test
	public void reloadButtonReloadsPage() {
		call(section().webView, "ready");
		call(section().webView, "loader.hide");
		// Reload sends reload() to the page and starts the loader again.
		shadowOf(activity).clickMenuItem(R.id.reload_button);
		assertEquals("javascript:app.views.SectionList.reload()", lastLoaded(section().webView));
		assertTrue(loader().isShowing());
	}

	@Test
	public void pageLogIsWritten() {
		// The logger.debug argument is expected in the log under the tag read below.
		call(section().webView, "logger.debug", "No se pudo leer sections/x.json");
		assertTrue(ShadowLog.getLogsForTag("LOL").stream().anyMatch(log -> log.msg.contains("No se pudo leer sections/x.json")));
	}

}
