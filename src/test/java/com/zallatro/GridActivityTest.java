/*
 * Robolectric tests of the grid page, each starting from TestSupport.freshStart, which returns the
 * stub web service that BaseURL is pointed back to. Most tests first build the activity through
 * its full lifecycle and wait until the first grid and the stub's sections have loaded. They then
 * drive the action-bar dropdown, menu items, scrolling and lifecycle, and check App's shared state
 * and the views. To make calls fail or hang, they repoint WebServiceURLs.BaseURL at a dead URL or
 * at a socket that never answers.
 */
package com.zallatro;

import static com.zallatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zallatro.classes.StartupTasks;
import com.zallatro.classes.WebServiceURLs;
import com.zallatro.fragments.GridFragment;
import com.zallatro.objects.GridList;
import com.zallatro.stubs.WebServiceStub;
import com.zallatro.views.DestroyableMoPubView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {
	private WebServiceStub stub;
	private ActivityController<GridActivity> controller;
	private GridActivity activity;

	@Before
	public void setUp() throws Exception {
		stub = TestSupport.freshStart();
	}

	private void start() throws Exception {
		controller = Robolectric.buildActivity(GridActivity.class).setup();
		activity = controller.get();
		// Loads finish asynchronously, so the test must wait. Ten dropdown entries mean the stub's
		// sections have replaced the two cached default entries.
		waitFor(() -> App.GridList != null && activity.getSupportActionBar().getNavigationItemCount() == 10);
	}

	private ListView list() {
		return ((GridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.grid)).getListView();
	}

	private int color(int viewId) {
		// The bottom line's background must be a ColorDrawable for this cast to succeed.
		return ((ColorDrawable) activity.findViewById(viewId).getBackground()).getColor();
	}

	@Test
	public void firstStartShowsSplashAndCachedSections() {
		// With the service unreachable, only the default sections JSON is available: its one
		// section and one category make the two dropdown entries.
		WebServiceURLs.BaseURL = TestSupport.deadUrl();
		// Only create runs, so the splash dialog is still showing.
		activity = Robolectric.buildActivity(GridActivity.class).create().get();

		assertTrue(activity.splashDialog.isShowing());
		assertEquals(2, activity.getSupportActionBar().getNavigationItemCount());
		assertEquals("Top Stories", App.Sections.getSectionList().get(0).getName());
		assertEquals("Good News", App.Sections.getCategoryList().get(0).getCategoryName());
	}

	@Test
	public void startLoadsSectionsAndFirstGrid() throws Exception {
		start();

		assertNull(activity.splashDialog);
		assertEquals("World", App.Sections.getSectionList().get(1).getName());
		assertTrue(App.Settings.getSectionsJson().contains("\"Sports\""));
		assertEquals(1, App.GridList.getSectionId());
		assertEquals(10, App.GridList.getSize());
		assertEquals(125, App.GridList.getLatestStoryId());
		ListView list = list();
		// The ten stories make 13 rows, so three extra rows are mixed in. Row 3 is an ad banner
		// and row 4 is a story.
		assertEquals(13, list.getAdapter().getCount());
		assertTrue(list.getAdapter().getView(3, null, list) instanceof DestroyableMoPubView);
		assertFalse(list.getAdapter().getView(4, null, list) instanceof DestroyableMoPubView);
	}

	@Test
	public void pickingSectionOrCategoryLoadsItsGrid() throws Exception {
		start();

		activity.getSupportActionBar().setSelectedNavigationItem(1);
		waitFor(() -> App.GridList.getSectionId() == 2);
		// Entry 1 loads section 2, and the bottom line takes that section's colour.
		assertEquals(Color.parseColor("#C0392B"), color(R.id.bottom_line));
		assertTrue(activity.toggleVisible);

		// Entry 5 is a category, which loads categoryId 2 and hides the popular toggle.
		activity.getSupportActionBar().setSelectedNavigationItem(5);
		waitFor(() -> App.GridList.getCategoryId() == 2);
		assertEquals(117, App.GridList.getSectionId());
		assertFalse(activity.toggleVisible);
		assertEquals(Color.parseColor("#7F8C8D"), color(R.id.bottom_line));
	}

	@Test
	public void toggleLoadsPopularGrid() throws Exception {
		start();

		shadowOf(activity).clickMenuItem(R.id.ab_toggle);
		waitFor(() -> App.GridList.isPopular());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.popular).getVisibility());
		assertEquals(112, App.GridList.getLatestStoryId()); // the most viewed story
		// The toggle's title names the mode it would switch to.
		assertEquals("Latest", activity.toggleItem.getTitle().toString());

		shadowOf(activity).clickMenuItem(R.id.ab_toggle);
		waitFor(() -> !App.GridList.isPopular());
		assertEquals(View.GONE, activity.findViewById(R.id.popular).getVisibility());
		assertEquals("Popular", activity.toggleItem.getTitle().toString());
	}

	@Test
	public void scrollingNearTheEndAppendsPagesUntilAShortOne() throws Exception {
		start();
		GridList grid = App.GridList;

		// a page still on its way when the grid stops is asked for again after it comes back
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Nothing ever answers on this socket, so the page request stays on its way while the
			// activity stops. Closing the socket afterwards ends that request.
			WebServiceURLs.BaseURL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
			list().setSelection(12);
			waitFor(() -> App.LoadingMoreStories);
			controller.pause().stop();
		}
		WebServiceURLs.BaseURL = stub.url();
		// Back on the stub, scrolling near the end must ask for the page again. The grid grows
		// from 10 to 20 stories, with story 115 first on the new page.
		controller.restart().resume();
		list().setSelection(12);
		waitFor(() -> grid.getSize() == 20);
		assertEquals(115, grid.getStoryList().get(10).getStoryId());
		assertFalse(grid.isListComplete());

		// This page has only 5 stories, fewer than 10, which marks the list complete.
		list().setSelection(25);
		waitFor(() -> grid.getSize() == 25);
		assertTrue(grid.isListComplete());

		list().setSelection(32);
		// Running the main looper gives any new load the chance to start. None does, because the
		// list is complete.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(App.LoadingMoreStories);
		assertEquals(25, grid.getSize());
	}

	@Test
	public void refreshUpAndTimeoutReloadTheGrid() throws Exception {
		start();
		GridList first = App.GridList;
		shadowOf(activity).clickMenuItem(R.id.ab_refresh);
		waitFor(() -> App.GridList != first);

		// Up loads the grid twice, so the timeout is tried first, while no load is on its way.
		GridList loaded = App.GridList;
		// A resume before the timeout keeps the same list.
		controller.pause().resume();
		assertSame(loaded, App.GridList);
		// Advancing the main looper's clock by TIMEOUT_MS runs the runnable that StartupTasks
		// posted after the load, which sets TimeoutRefresh.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StartupTasks.TIMEOUT_MS));
		assertTrue(App.TimeoutRefresh);
		controller.pause().resume();
		// The next resume clears the flag and starts a reload.
		assertFalse(App.TimeoutRefresh);
		waitFor(() -> App.GridList != loaded);

		activity.getSupportActionBar().setSelectedNavigationItem(2);
		waitFor(() -> App.GridList.getSectionId() == 3);
		// Up from section 3 brings back the default grid, section 1, and the first dropdown entry.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		waitFor(() -> App.GridList.getSectionId() == 1);
		assertEquals(0, activity.getSupportActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void lostConnectionOpensNotConnectedUntilOnlineThenReloads() throws Exception {
		start();
		WebServiceURLs.BaseURL = TestSupport.deadUrl();
		// With the dead URL the refresh fails, and the task, made with the activity, starts
		// NotConnectedActivity.
		shadowOf(activity).clickMenuItem(R.id.ab_refresh);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(NotConnectedActivity.class.getName(), intent.getComponent().getClassName());

		controller.pause();
		// Robolectric only records the started intent, so the test builds the lost-connection page
		// from it by hand.
		NotConnectedActivity notConnected = Robolectric.buildActivity(NotConnectedActivity.class, intent).setup().get();
		ConnectivityManager cm = (ConnectivityManager) notConnected.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no active network, Try again leaves the page open.
		notConnected.findViewById(R.id.try_again).performClick();
		assertFalse(notConnected.isFinishing());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED));
		// With a connected Wi-Fi network, Try again finishes the page.
		notConnected.findViewById(R.id.try_again).performClick();
		assertTrue(notConnected.isFinishing());

		WebServiceURLs.BaseURL = stub.url();
		GridList before = App.GridList;
		// Resuming after the lost-connection page reloads the grid from the restored stub.
		controller.resume();
		waitFor(() -> App.GridList != before);
		assertNotSame(before, App.GridList);
	}
}
