/*
 * Search results screen: hosts a GridSearchFragment in R.id.grid built for App.GridSearchQuery,
 * titles the action bar "Search: " plus the query and uses a white bar. It marks itself in
 * App.SearchPageInBackStack from onStart until onDestroy. A new search, from its own search box or
 * a SearchDestination handed over by another screen, resets the grid parameters and swaps the
 * fragment in place, while grid-position and tag destinations close it.
 */
package com.zallatro;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.MenuItem;
import com.zallatro.classes.GridPosDestination;
import com.zallatro.classes.SearchDestination;
import com.zallatro.classes.TagDestination;
import com.zallatro.fragments.GridSearchFragment;

public class GridSearchActivity extends BaseActivity {
	private static final String currentColor = "#FFFFFF";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The query is read from shared state that the launching activity sets before starting
		// this one.
		manageChangeGrid(App.GridSearchQuery, false);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Cleared only in onDestroy, so it stays true while this screen sits stopped under
		// another.
		App.SearchPageInBackStack = true;
		changeABColor(currentColor);
		findViewById(R.id.bottom_line).setBackgroundColor(Color.parseColor(currentColor));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes after a timeout or a lost connection; doRefresh does nothing until a search
		// list has loaded.
		if (App.TimeoutRefresh || isLostConnectionResume(App.GridListSearch)) {
			doRefresh();
		}

		setABTitle("Search: " + App.GridSearchQuery);
		App.CurrentPage = App.Page.SEARCH;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		App.SearchPageInBackStack = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void manageChangeGrid(String query, boolean isRefresh) {
		App.GridSearchQuery = query;
		changeGrid(query);
	}

	private void changeGrid(String query) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		GridSearchFragment gridSearchFragment = new GridSearchFragment();
		Bundle bundle = new Bundle();
		bundle.putString("query", query);
		gridSearchFragment.setArguments(bundle);

		// Uses the same "gridFragment" tag as the other grid screens; later calls replace the
		// fragment in place.
		if (fragmentManager.findFragmentById(R.id.grid) == null) {
			fragmentTransaction.add(R.id.grid, gridSearchFragment, "gridFragment");
		} else {
			fragmentTransaction.replace(R.id.grid, gridSearchFragment);
		}

		fragmentTransaction.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.ab_search:
				setSearchViewQuery(searchView, App.GridSearchQuery);
				break;
			case R.id.ab_help:
				help();
				break;
			case R.id.ab_rate_this_app:
				rateThisApp();
				break;
			case R.id.ab_refresh:
				doRefresh();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	void handleDestination() {
		if (App.Destination instanceof GridPosDestination) {
			finish();
		} else if (App.Destination instanceof SearchDestination) {
			final SearchDestination s = (SearchDestination) App.Destination;
			App.GridSearchQuery = s.query;
			// Cleared before searching so the destination is handled once.
			App.Destination = null;
			setABTitle("Search: " + App.GridSearchQuery);

			this.doSearch(App.GridSearchQuery);
		} else if (App.Destination instanceof TagDestination) {
			finish();
		}
	}

	@Override
	int getLayoutResource() {
		return R.layout.activity_grid;
	}

	@Override
	int getMenuResource() {
		return R.menu.grid_navless;
	}

	@Override
	int[] getShowableIds() {
		return new int[] { R.id.ab_search, R.id.ab_refresh };
	}

	@Override
	void doSearch(String query) {
		// Resets the shared grid parameters before loading the new query in place, without
		// starting another activity.
		App.ResetGridParameters();
		manageChangeGrid(query, false);
		setABTitle("Search: " + query);
	}

	@Override
	void doRefresh() {
		if (App.GridListSearch != null) {
			manageChangeGrid(App.GridSearchQuery, true);
		}
	}

	@Override
	boolean isGridListSame() {
		boolean same = true;
		if (App.GridListSearch != null) {
			// Compares the requested query with the one the loaded list was built for; with
			// nothing loaded it reports the same.
			if (!App.GridSearchQuery.equals(App.GridListSearch.getQuery())) {
				same = false;
			}
		}
		return same;
	}
}
