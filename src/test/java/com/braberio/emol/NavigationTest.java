/*
 * Tests the drawer and Back at the activity level: the rows and their look at launch, picking a
 * section, the rows that leave the section page, the order in which Back unwinds, and the home
 * icon and menu key toggling the drawer.
 */
package com.braberio.emol;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

public class NavigationTest extends AppCase {

	@Test
	public void launchShowsDrawerBarAndPage() {
		ListView list = activity.mDrawerList;
		assertEquals(10, list.getAdapter().getCount());
		// The expected labels in row order; the section keys seen in scripts below follow the same
		// rows, such as row 1 with "nacional".
		String[] labels = { "Portada", "Nacional", "Mundo", "Deportes", "Economía", "Tecnologia",
				"Cultura y Espectáculos", "Tendencias y Mujer", "Emol TV", "Más" };
		for(int i = 0; i < 10; i++) {
			TextView label = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.drawer_item_label);
			assertEquals(labels[i], label.getText().toString());
			// Each row is expected to carry an icon at its start.
			assertNotNull(label.getCompoundDrawables()[0]);
		}
		// Row 0, Portada, the section shown at launch, is expected with background 0xff232323, and
		// row 1 with a different one, 0xff333333.
		assertEquals(0xff232323, ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor());
		assertEquals(0xff333333, ((ColorDrawable) list.getAdapter().getView(1, null, list).getBackground()).getColor());

		assertTrue(activity.mDrawerToggle.isDrawerIndicatorEnabled());
		assertEquals("Portada", activity.getSupportActionBar().getTitle());
		assertTrue(activity.menu.findItem(R.id.reload_button).isVisible());
		assertFalse(activity.menu.findItem(R.id.share_button).isVisible());
		assertFalse(activity.menu.findItem(R.id.comments_button).isVisible());
		// At launch only the index file has loaded, since no ready action has come from the page.
		assertEquals("file:///android_asset/www/index.html", lastLoaded(section().webView));
	}

	void pick(int position) {
		// The clicked view is null; the position also serves as the row id.
		activity.mDrawerList.performItemClick(null, position, position);
		idle();
	}

	String title() {
		return activity.getSupportActionBar().getTitle().toString();
	}

	/**
	 * The drawer slides only while its window draws: its slide ends, then its next draw settles it.
	 */
	void settle() {
		// The idle second lets the slide's posted frames run; the window has a size only because
		// the activity was fully set up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View decor = activity.getWindow().getDecorView();
		// The bitmap of the window's size only gives the two draws a target.
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		decor.draw(canvas);
		decor.draw(canvas);
		idle();
	}

	@Test
	public void drawerPickShowsSection() {
		// Ready first, so a pick turns straight into script rather than waiting as pending.
		call(section().webView, "ready");
		activity.mDrawerLayout.openDrawer(activity.mDrawerList);
		settle();
		assertTrue(activity.mDrawerLayout.isDrawerOpen(activity.mDrawerList));
		pick(1);
		settle();
		assertFalse(activity.mDrawerLayout.isDrawerOpen(activity.mDrawerList));
		// The adapter keeps the picked row index.
		assertEquals(1, ((SectionMenu.Adapter) activity.mDrawerList.getAdapter()).selected);
		assertEquals("Nacional", title());
		// Picking Nacional closes the drawer, retitles the bar and shows the nacional list in the
		// same page.
		assertEquals("javascript:app.views.SectionList.show('nacional')", lastLoaded(section().webView));
	}

	@Test
	public void tvRowOpensInAnotherApp() {
		// Row 8 does not change the page; it starts a view intent for the TV url.
		pick(8);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(R.string.emol_tv_url), intent.getDataString());
	}

	@Test
	public void moreRowShowsExternalPageUntilBack() {
		call(section().webView, "ready");
		// Row 9 both tells the page to show "more" and pushes an external fragment with the more
		// url.
		pick(9);
		assertEquals("javascript:app.views.SectionList.show('more')", lastLoaded(section().webView));
		ExternalFragment external = (ExternalFragment) activity.getSupportFragmentManager().findFragmentByTag("external");
		assertEquals(activity.getString(R.string.emol_more_url), shadowOf(external.webView).getLastLoadedUrl());
		assertEquals("Más", title());
		// Back pops the external page and keeps the activity open.
		activity.onBackPressed();
		idle();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("external"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backClosesArticleThenGoesToPortadaThenLeaves() {
		call(section().webView, "ready");
		pick(3);
		call(section().webView, "article.load", "7");
		// The first Back pops the article and leaves the picked section, Deportes, in place.
		activity.onBackPressed();
		idle();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("article"));
		assertEquals("Deportes", title());
		// The second Back returns from a non-home section to Portada by script, without finishing.
		activity.onBackPressed();
		idle();
		assertEquals("Portada", title());
		assertEquals("javascript:app.views.SectionList.show('home')", lastLoaded(section().webView));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		// Only the third Back, from Portada with nothing stacked, finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void homeIconAndMenuKeyToggleDrawer() {
		shadowOf(activity).clickMenuItem(android.R.id.home);
		settle();
		assertTrue(activity.mDrawerLayout.isDrawerOpen(activity.mDrawerList));
		// The menu key toggles the drawer the same way as the home icon, here closing it.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		settle();
		assertFalse(activity.mDrawerLayout.isDrawerOpen(activity.mDrawerList));
	}

}
