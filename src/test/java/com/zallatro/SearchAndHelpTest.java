/*
 * Drives the search flow and the help pages through started activities, after
 * TestSupport.freshStart has run before every test. A search starts from a grid page, from a
 * search page's own search box, or from another page that finishes and leaves the query in App for
 * the page below. The checks wait for App.GridListSearch to fill before reading rows. The help
 * menu leads to the help hub, whose entries open the about, contact, privacy and what's-new pages,
 * and each help page closes itself when it resumes with a pending App.Destination.
 */
package com.zallatro;

import static com.zallatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zallatro.classes.SearchDestination;
import com.zallatro.fragments.GridSearchFragment;
import com.zallatro.objects.GridList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchAndHelpTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshStart();
	}

	/**
	 * Takes the next intent the activity started and removes it from Robolectric's queue, so each
	 * call sees a later start; it gives null when none is left.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * The results list lives in the GridSearchFragment placed in R.id.grid.
	 */
	private static ListView results(GridSearchActivity search) {
		return ((GridSearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.grid)).getListView();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * Starts a grid page and waits until the first grid list has loaded and the search view
	 * exists, since queries are submitted through it.
	 */
	private static ActivityController<GridActivity> grid() throws Exception {
		ActivityController<GridActivity> grid = Robolectric.buildActivity(GridActivity.class).setup();
		waitFor(() -> App.GridList != null && grid.get().searchView != null);
		return grid;
	}

	@Test
	public void searchListsHitsAndPagesByPageNumber() throws Exception {
		GridActivity grid = grid().get();
		// Submitting with true fires the query, and the grid starts the search page. The intent is
		// then fed to a new GridSearchActivity by hand, because Robolectric does not start
		// activities on its own.
		grid.searchView.setQuery("next", true);
		Intent intent = next(grid);
		assertEquals(GridSearchActivity.class.getName(), intent.getComponent().getClassName());

		GridSearchActivity search = Robolectric.buildActivity(GridSearchActivity.class, intent).setup().get();
		assertEquals("Search: next", search.getSupportActionBar().getTitle());
		waitFor(() -> App.GridListSearch != null);
		GridList hits = App.GridListSearch;
		// The first page of results holds 10 hits.
		assertEquals(10, hits.getSize());
		ListView list = results(search);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Ancient boat found under a car park", text(row.findViewById(R.id.headline)));
		assertEquals("2026-12-12 09:41", text(row.findViewById(R.id.date)));
		// a recycled row for a story without a picture drops the previous picture
		row = list.getAdapter().getView(7, row, list);
		assertEquals("Turnout hits a twenty-year high", text(row.findViewById(R.id.headline)));
		assertNull(((NetworkImageView) row.findViewById(R.id.grid_square)).getImageURL());

		// Selecting the last row loads the next page: 6 more hits arrive, the page number becomes
		// 2 and the list is marked complete.
		list.setSelection(9);
		waitFor(() -> hits.getSize() == 16);
		assertEquals(2, hits.getPageNum());
		assertTrue(hits.isListComplete());
	}

	@Test
	public void searchWithoutHitsShowsTheEmptyViewAndReplacesResults() throws Exception {
		// Setting the query in App before the page starts makes the page search without any
		// intent.
		App.GridSearchQuery = "parrot";
		GridSearchActivity search = Robolectric.buildActivity(GridSearchActivity.class).setup().get();
		waitFor(() -> App.GridListSearch != null);
		assertEquals(1, App.GridListSearch.getSize());

		// A new query from the page's own search box replaces the list in place. The wait ends
		// when the loaded list reports the new query.
		search.searchView.setQuery("zebra", true);
		waitFor(() -> "zebra".equals(App.GridListSearch.getQuery()));
		assertEquals("Search: zebra", search.getSupportActionBar().getTitle());
		assertEquals(0, App.GridListSearch.getSize());
		// With zero hits the list shows its empty view.
		View empty = results(search).getEmptyView();
		assertEquals("No stories found.", text(empty));
		assertEquals(View.VISIBLE, empty.getVisibility());
	}

	@Test
	public void searchOnAnotherPageRunsOnTheGridBelow() throws Exception {
		ActivityController<GridActivity> grid = grid();
		// The grid is paused as if it were covered by the story page.
		grid.pause();
		StoryActivity story = Robolectric.buildActivity(StoryActivity.class, new Intent().putExtra("storyId", 110))
				.setup().get();
		waitFor(() -> story.searchView != null);
		// Searching on the story page does not open a search page there. It finishes the story and
		// leaves the query in App, and the grid starts the search when it resumes.
		story.searchView.setQuery("bridge", true);
		assertTrue(story.isFinishing());

		grid.resume();
		Intent intent = next(grid.get());
		assertEquals(GridSearchActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("bridge", App.GridSearchQuery);

		// a search handed down to a search page runs there
		App.Destination = new SearchDestination("cup");
		// The pending destination is read when the search page starts, so its title and its list
		// both follow "cup".
		GridSearchActivity search = Robolectric.buildActivity(GridSearchActivity.class).setup().get();
		assertEquals("Search: cup", search.getSupportActionBar().getTitle());
		waitFor(() -> App.GridListSearch != null && "cup".equals(App.GridListSearch.getQuery()));
		assertEquals(1, App.GridListSearch.getSize());
	}

	@Test
	public void helpPagesOpenFromTheHelpMenu() throws Exception {
		GridActivity grid = grid().get();
		// Each help entry's intent is taken with next and started by hand.
		shadowOf(grid).clickMenuItem(R.id.ab_help);
		Intent intent = next(grid);
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();

		help.findViewById(R.id.help_about).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(help)).setup().get();
		assertTrue(text(about.findViewById(R.id.about)).startsWith("Zallatro"));

		help.findViewById(R.id.help_contact_us).performClick();
		ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, next(help)).setup().get();
		LinearLayout emails = (LinearLayout) contact.findViewById(R.id.contact);
		assertEquals(2, emails.getChildCount());
		TextView email = (TextView) emails.getChildAt(0);
		assertEquals("news@zallatro.com", text(email));
		// The address is underlined across all 17 of its characters.
		assertEquals(1, ((Spanned) email.getText()).getSpans(0, 17, UnderlineSpan.class).length);
		email.performClick();
		// Tapping the address opens a chooser wrapping a SENDTO intent. In the mailto data, %20
		// and %26 encode a space and an ampersand in the subject.
		Intent chooser = next(contact);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:news@zallatro.com?subject=News%20tip%20%26%20feedback", mail.getDataString());

		help.findViewById(R.id.help_privacy).performClick();
		PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, next(help)).setup().get();
		LinearLayout blocks = (LinearLayout) privacy.findViewById(R.id.privacy);
		// There are five blocks; the first and the fourth are the headings checked.
		assertEquals(5, blocks.getChildCount());
		assertEquals("What we collect", text(blocks.getChildAt(0)));
		assertEquals("What we share", text(blocks.getChildAt(3)));

		help.findViewById(R.id.help_whats_new).performClick();
		WhatsNewActivity whatsNew = Robolectric.buildActivity(WhatsNewActivity.class, next(help)).setup().get();
		assertTrue(text(whatsNew.findViewById(R.id.whats_new)).startsWith("Version 1.0"));
	}

	@Test
	public void helpPagesCloseOnAPendingDestination() {
		// Each page must stay open when it starts with no destination, and must finish when a
		// destination is set while it is paused. Destination is cleared on each pass, because
		// setup also resumes the page and a destination left from the previous page would close it
		// at once.
		for (Class<? extends BaseActivity> page : new Class[] { HelpActivity.class, AboutActivity.class,
				ContactActivity.class, PrivacyActivity.class, WhatsNewActivity.class, ReportErrorActivity.class }) {
			App.Destination = null;
			ActivityController<? extends BaseActivity> controller = Robolectric.buildActivity(page,
					new Intent().putExtra("headline", "")).setup();
			assertFalse(page.getSimpleName(), controller.get().isFinishing());
			controller.pause();
			App.Destination = new SearchDestination("moon");
			controller.resume();
			assertTrue(page.getSimpleName(), controller.get().isFinishing());
		}
	}

	@Test
	public void rateThisAppOpensTheAppStore() throws Exception {
		GridActivity grid = grid().get();
		// Rate this app opens a market details link for the app's package.
		shadowOf(grid).clickMenuItem(R.id.ab_rate_this_app);
		Intent intent = next(grid);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.zallatro", intent.getDataString());
	}
}
