/*
 * Tag results screen: hosts a GridTagFragment in R.id.grid for one tag id and titles the bar "Tag:
 * " plus the tag name. The tag comes from intent extras or, when the id extra is missing or 0,
 * from a view URI whose host is the numeric id and whose path is the hyphenated name. The id and
 * name are shared through App.GridTagTagId and App.GridTagTagName. Searches and grid-position or
 * search destinations close it, leaving a SearchDestination for the screen beneath.
 */
package com.zallatro;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.MenuItem;
import com.zallatro.classes.GridPosDestination;
import com.zallatro.classes.SearchDestination;
import com.zallatro.fragments.GridTagFragment;

public class GridTagActivity extends BaseActivity {
	private static final String currentColor = "#FFFFFF";
	private int tagId;
	public String tagName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With extras present the grid loads App.GridTagTagId and App.GridTagTagName rather than
		// these locals, so the launcher sets those fields as well.
		tagId = getIntent().getIntExtra("tagId", 0);
		tagName = getIntent().getStringExtra("tagName");
		if (tagId == 0) { // open page from url in browser
			final Uri data = getIntent().getData();
			// The host must be a decimal integer or parseInt throws; host "42" with path
			// "/funny-cats" gives id 42 and name "funny cats".
			tagId = Integer.parseInt(data.getHost());
			tagName = data.getPath().substring(1).replace('-', ' ');

			App.GridTagTagId = tagId;
			App.GridTagTagName = tagName;
		}
		manageChangeGrid(App.GridTagTagId, App.GridTagTagName, false);
	}

	@Override
	protected void onStart() {
		super.onStart();

		changeABColor(currentColor);
		ab.setNavigationMode(com.actionbarsherlock.app.ActionBar.NAVIGATION_MODE_STANDARD);
		findViewById(R.id.bottom_line).setBackgroundColor(Color.parseColor(currentColor));
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (App.TimeoutRefresh || isLostConnectionResume(App.GridListTag)) {
			doRefresh();
		}

		// Falls back to the shared name when the instance name is empty.
		if (tagName.equals("")) {
			tagName = App.GridTagTagName;
		}

		setABTitle(tagName);
		App.CurrentPage = App.Page.TAG;
	}

	@Override
	public void setABTitle(String title) {
		// Also stores the title as tagName, so onResume reapplies the same name.
		tagName = title;
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Tag: " + title);
	}

	private void manageChangeGrid(int tagId, String tagName, boolean isRefresh) {
		App.GridTagTagId = tagId;
		App.GridTagTagName = tagName;
		changeGrid(tagId, tagName);
	}

	private void changeGrid(int tagId, String tagName) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		GridTagFragment gridTagFragment = new GridTagFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("tagId", tagId);
		gridTagFragment.setArguments(bundle);

		if (fragmentManager.findFragmentById(R.id.grid) == null) {
			fragmentTransaction.add(R.id.grid, gridTagFragment, "gridFragment");
		} else {
			fragmentTransaction.replace(R.id.grid, gridTagFragment);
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
				// Refresh waits until a tag list has loaded, as doRefresh does.
				if (App.GridListTag != null) {
					manageChangeGrid(tagId, tagName, true);
				}
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	@Override
	void handleDestination() {
		if (App.Destination instanceof GridPosDestination) {
			finish();
		} else if (App.Destination instanceof SearchDestination) {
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
		// Hands the query to the activity beneath through App.Destination and closes this one.
		App.Destination = new SearchDestination(query);
		finish();
	}

	@Override
	void doRefresh() {
		if (App.GridListTag != null) {
			manageChangeGrid(tagId, tagName, true);
		}
	}

	@Override
	boolean isGridListSame() {
		boolean same = true;
		if (App.GridListTag != null) {
			// Compares this screen's tag id with the one in the loaded list; with no list loaded
			// it reports the same.
			if (tagId != App.GridListTag.getTagId()) {
				same = false;
			}
		}
		return same;
	}
}
