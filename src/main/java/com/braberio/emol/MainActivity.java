/*
 * Runs the app's one screen: a navigation drawer listing a fixed set of news sections, one section
 * fragment that shows them, and an action bar whose buttons change with what is on top. Drawer
 * taps and the back key both go through goToSection. It either tells the section fragment to load
 * a section or, for items carrying a URL, opens that URL outside the section list. Fragments that
 * the section fragment pushes onto the back stack are named, and onBackStackChanged turns the top
 * name into an action-bar mode through setActionBarType. The fields currentSection,
 * lastSectionIndex and rememberLastSection are shared by these methods so the drawer highlight and
 * title match what is shown.
 */
package com.braberio.emol;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MainActivity extends SherlockFragmentActivity implements
		FragmentManager.OnBackStackChangedListener {

	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Drawer entries in display order. A drawer position, lastSectionIndex and goToSection's
	 * argument all index this array, and index 0 is the home section that back navigation returns
	 * to.
	 */
	SectionMenu.Item[] sections;
	SectionMenu.Item currentSection;
	/**
	 * Set when a URL item left the previously loaded section on screen. The next
	 * setActionBarType("section") consumes it: it moves the drawer highlight back instead of
	 * retitling the bar.
	 */
	boolean rememberLastSection = false;
	/**
	 * Index of the section last loaded into the fragment; it is -1 only until the first
	 * goToSection, which sets it to 0.
	 */
	int lastSectionIndex = -1;

	/**
	 * Null until onCreateOptionsMenu runs, and setActionBarType does nothing while it is null.
	 */
	Menu menu;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// Items with a null url are in-app sections; the two with a url take the external branches
		// of goToSection.
		sections = new SectionMenu.Item[] {
				new SectionMenu.Item("home", "Portada",
						R.drawable.icn_home, null),
				new SectionMenu.Item("nacional", "Nacional",
						R.drawable.icn_nacional, null),
				new SectionMenu.Item("internacional", "Mundo",
						R.drawable.icn_internacional, null),
				new SectionMenu.Item("deportes", "Deportes",
						R.drawable.icn_deportes, null),
				new SectionMenu.Item("economia", "Economía",
						R.drawable.icn_economia, null),
				new SectionMenu.Item("tecnologia", "Tecnologia",
						R.drawable.icn_tecnologia, null),
				new SectionMenu.Item("magazine", "Cultura y Espectáculos",
						R.drawable.icn_magazine, null),
				new SectionMenu.Item("trends", "Tendencias y Mujer",
						R.drawable.icn_trends, null),
				new SectionMenu.Item("emoltv", "Emol TV",
						R.drawable.icn_emoltv, getString(R.string.emol_tv_url)),
				new SectionMenu.Item("more", "Más",
						R.drawable.icn_more, getString(R.string.emol_more_url)) };

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerList.setAdapter(new SectionMenu.Adapter(this, R.layout.drawer_item, sections));

		mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				mDrawerLayout.closeDrawer(mDrawerList);
				SectionMenu.Adapter adapter = (SectionMenu.Adapter) parent.getAdapter();
				// The highlight moves to the tapped row first; goToSection may then move it back
				// through setActionBarType.
				adapter.setSelectedPosition(position);
				goToSection(position);
			}
		});

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// Draws the indicator to match the drawer's current open or closed state.
		mDrawerToggle.syncState();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.icn_logo);

		getSupportFragmentManager().addOnBackStackChangedListener(this);
    
		CommonUtils.Push.requestToken(this);
		Analytics.start(this);

		// Shows the home section; when no fragment tagged "section" exists yet, this call is what
		// creates it.
		goToSection(0);
	}

	/**
	 * Shows the drawer item at position. It first pops the top back-stack entry, so an article or
	 * external page stacked above the section is dropped; the pop is asynchronous, so the
	 * back-stack listener runs after this method returns.
	 */
	public void goToSection(int position) {
		currentSection = sections[position];
		FragmentManager fm = getSupportFragmentManager();
		SectionFragment sectionFragment = (SectionFragment) fm.findFragmentByTag("section");
		if(fm.getBackStackEntryCount() > 0) fm.popBackStack();

		// create
		if(sectionFragment == null) {
			Bundle args = new Bundle();
			args.putString("sectionId", "home");
			sectionFragment = new SectionFragment();
			sectionFragment.setArguments(args);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(R.id.fragment_container, sectionFragment, "section");
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.commit();

			lastSectionIndex = 0;
		}
		// navigate
		else {
			if(currentSection.url != null) {
				// This item is handed to another app through ACTION_VIEW, and the shown section stays
				// current. The other url items load their section here and then push an external
				// page on top.
				if(currentSection.label == "Emol TV") {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(currentSection.url));
					startActivity(i);

					// Example: with Nacional (index 1) shown, tapping Emol TV (index 8) starts the
					// viewer and currentSection reverts to index 1, so the setActionBarType call
					// below re-highlights row 1.
					currentSection = sections[lastSectionIndex];
					rememberLastSection = true;
				}
				else {
					sectionFragment.loadSection(currentSection.id, currentSection.label);
					// Set before openExternal so the item just loaded is what the drawer keeps
					// highlighted; currentSection below is then that same item.
					lastSectionIndex = position;
					sectionFragment.openExternal(new String[] { currentSection.url, currentSection.label });

					currentSection = sections[lastSectionIndex];
					rememberLastSection = true;
				}
			}
			else {
				sectionFragment.loadSection(currentSection.id, currentSection.label);
				lastSectionIndex = position;
			}
		}

		// Runs after every branch. With rememberLastSection set it only restores the drawer
		// highlight and leaves the title that openExternal set.
		setActionBarType("section");
	}

	/**
	 * Each back-stack entry is named after what it shows ("article" or "external" from
	 * SectionFragment), so the top name picks the action-bar mode; an empty stack means the
	 * section list is visible.
	 */
	@Override
	public void onBackStackChanged() {
		FragmentManager fm = getSupportFragmentManager();
		int stackCount = fm.getBackStackEntryCount();
		String type;
		
		if(stackCount > 0) {
			FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(stackCount - 1);
			type = entry.getName();
		}
		else {
			type = "section";
		}

		setActionBarType(type);
	}

	/**
	 * From a non-home section with nothing stacked, back returns to home instead of leaving.
	 * Otherwise the default behaviour pops the top fragment or finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		int stackCount = fm.getBackStackEntryCount();
		if(currentSection != null && currentSection.id != "home" && stackCount == 0) {
			goToSection(0);
		}
		else {
			super.onBackPressed();
		}
	}

	/**
	 * "section" shows the title, the drawer indicator and reload. "article" hides the title and
	 * shows share and comments. Any other name, such as "external", keeps the title and hides all
	 * three buttons.
	 */
	public void setActionBarType(String type) {
		
		if(menu != null) {

			ActionBar actionBar = getSupportActionBar();

			MenuItem shareButton = menu.findItem(R.id.share_button);
			MenuItem reloadButton = menu.findItem(R.id.reload_button);
			MenuItem commentsButton = menu.findItem(R.id.comments_button);

			if(type == "section") {
				actionBar.setDisplayShowTitleEnabled(true);
				mDrawerToggle.setDrawerIndicatorEnabled(true);

				// A pending restore only fixes currentSection and the highlight; the title is not
				// touched in this branch.
				if(rememberLastSection) {
					currentSection = sections[lastSectionIndex];
					rememberLastSection = false;

					SectionMenu.Adapter adapter = (SectionMenu.Adapter) mDrawerList.getAdapter();
					adapter.setSelectedPosition(lastSectionIndex);
				}
				else {
					actionBar.setTitle(currentSection.label);
					actionBar.setSubtitle(null);
				}

				reloadButton.setVisible(true);
				commentsButton.setVisible(false);
				shareButton.setVisible(false);
			}
			else if(type == "article") {
				actionBar.setDisplayShowTitleEnabled(false);
				mDrawerToggle.setDrawerIndicatorEnabled(false);
				reloadButton.setVisible(false);
				commentsButton.setVisible(true);
				shareButton.setVisible(true);
			}
			else {
				actionBar.setDisplayShowTitleEnabled(true);
				mDrawerToggle.setDrawerIndicatorEnabled(false);
				reloadButton.setVisible(false);
				commentsButton.setVisible(false);
				shareButton.setVisible(false);
			}
		}

	}

	public void toggleDrawer() {
		if(mDrawerLayout.isDrawerOpen(mDrawerList)) {
			mDrawerLayout.closeDrawer(mDrawerList);
		}
		else {
			mDrawerLayout.openDrawer(mDrawerList);
		}
	}

	/**
	 * The home button acts as back while anything is stacked and toggles the drawer otherwise.
	 * Share and comments run script in the article's web view, and reload asks the section to
	 * reload. Each of these returns true, while any other item goes to the superclass.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		
		boolean called = true;

		FragmentManager fm = getSupportFragmentManager();
		
			if (item.getItemId() == android.R.id.home) {
				if(fm.getBackStackEntryCount() > 0) {
					onBackPressed();
				}
				else {
					toggleDrawer();
				}
			}
			else {

				ArticleFragment articleFragment = (ArticleFragment) fm.findFragmentByTag("article");
				SectionFragment sectionFragment = (SectionFragment) fm.findFragmentByTag("section");

				if(item.getItemId() == R.id.share_button) {
					if(articleFragment != null) articleFragment.webView.runJS("Sharer.Choose()");
				}
				else if(item.getItemId() == R.id.comments_button) {
					if(articleFragment != null) articleFragment.webView.runJS("Sharer.Comments()");
				}
				else if(item.getItemId() == R.id.reload_button) {
					if(sectionFragment != null) sectionFragment.reload(null);
				}
				else {
					called = super.onOptionsItemSelected(item);
				}

			}

		return called;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept so setActionBarType can find the buttons; the call below applies section mode now
		// that they exist.
		this.menu = menu;

		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.main, menu);

		setActionBarType("section");
		return true;
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		
		boolean called = true;

		// The hardware menu key opens or closes the drawer instead of a menu, and the event is
		// reported as handled.
		if(keycode == KeyEvent.KEYCODE_MENU) {
			toggleDrawer();
		}
		else {
			called = super.onKeyDown(keycode, event);
		}

		return called;
	}

}
