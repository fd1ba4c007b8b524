package com.braberio.emol;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: launches MainActivity under Robolectric, the app's host here, and prints
 * what the screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("Título: " + activity.getSupportActionBar().getTitle());
		ListView drawer = activity.mDrawerList;
		for(int i = 0; i < drawer.getCount(); i++) {
			System.out.println("Sección: " + ((SectionMenu.Item) drawer.getItemAtPosition(i)).label);
		}
		SectionFragment section = (SectionFragment) activity.getSupportFragmentManager().findFragmentByTag("section");
		System.out.println("Página: " + shadowOf(section.webView).getLastLoadedUrl());
	}

}
