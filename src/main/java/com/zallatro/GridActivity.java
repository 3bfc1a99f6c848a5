/*
 * Main grid screen: hosts a GridFragment in R.id.grid whose section, popular flag and category
 * come from the shared App.Grid* fields. Dropdown picks from the base class, the home button, the
 * popular/latest toggle and refresh all go through manageChangeGrid. That method updates those
 * fields, the action-bar colour, home-as-up, toggle visibility and the popular bar before swapping
 * the fragment. On the first launch in the process a splash dialog covers the screen for five
 * seconds with orientation locked to portrait. Pending destinations either select a dropdown
 * position or open GridSearchActivity.
 */
package com.zallatro;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;
import com.zallatro.classes.GridPosDestination;
import com.zallatro.classes.SearchDestination;
import com.zallatro.fragments.GridFragment;

public class GridActivity extends BaseDropdownActivity {
	protected Dialog splashDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// show loading when started
		if (App.FirstCreate && (savedInstanceState == null)) {
			showSplash();
			App.FirstCreate = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Resynchronises the App.Grid* fields from the last loaded grid list, unless the
		// not-connected page is current, and clears any query left by the search screen.
		if (App.GridList != null) {
			if (App.CurrentPage != App.Page.NOTCONNECTED) {
				App.GridSectionId = App.GridList.getSectionId();
				App.GridPopular = App.GridList.isPopular();
				App.GridCategoryId = App.GridList.getCategoryId();
				App.GridColor = App.GridList.getHTMLColor();
				App.GridSearchQuery = "";
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads after a timeout or when the last list was lost to a dropped connection; the
		// timeout flag is cleared first so it triggers once.
		if (App.TimeoutRefresh || isLostConnectionResume(App.GridList)) {
			App.TimeoutRefresh = false;
			doRefresh();
		}

		App.CurrentPage = App.Page.GRID;
	}

	/**
	 * Removes the Dialog that displays the splash screen
	 */
	public void removeSplash() {
		// Releases the portrait lock that showSplash set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		if (splashDialog != null) {
			splashDialog.dismiss();
			splashDialog = null;
		}
	}

	/**
	 * Shows the splash screen over the full Activity
	 */
	public void showSplash() {
		// Portrait stays locked until removeSplash runs from the delayed callback 5000 ms later.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		splashDialog = new Dialog(this, R.style.Splash);
		splashDialog.setContentView(R.layout.splash);
		splashDialog.setCancelable(false);
		splashDialog.show();

		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				removeSplash();
			}
		}, 5000L);
	}

	/**
	 * method to change the grid to defined ones
	 * 
	 * @param sectionId
	 * @param popular
	 * @param categoryId
	 */
	@Override
	void manageChangeGrid(int sectionId, boolean popular, int categoryId, String color) {
		App.GridSectionId = sectionId;
		App.GridPopular = popular;
		App.GridCategoryId = categoryId;
		App.GridColor = color;

		// Home-as-up is hidden only for section 1 showing latest with no category; every other
		// grid shows it.
		if (sectionId == 1 && !popular && categoryId == 0) {
			ab.setDisplayHomeAsUpEnabled(false);
		} else {
			ab.setDisplayHomeAsUpEnabled(true);
		}

		if (color != null && !color.equals("")) {
			changeABColor(color);
			findViewById(R.id.bottom_line).setBackgroundColor(Color.parseColor(color));
		}

		// Skipped while toggleItem is null; otherwise invalidateOptionsMenu rebuilds the menu with
		// the new toggleVisible value. Section 117 is the id the base class gives every category
		// entry.
		if (toggleItem != null) {
			if (sectionId == 117) {
				toggleVisible = false;
				invalidateOptionsMenu();
			} else {
				toggleVisible = true;
				invalidateOptionsMenu();
			}
		}

		// The popular bar and bottom line show only for a popular grid while the toggle is
		// visible; the loading view is hidden in that case.
		if (popular && toggleVisible) {
			findViewById(R.id.popular).setVisibility(View.VISIBLE);
			findViewById(R.id.loading).setVisibility(View.GONE);
			findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.popular).setVisibility(View.GONE);
			findViewById(R.id.bottom_line).setVisibility(View.GONE);
		}
		changeGrid(sectionId, popular, categoryId, color);
	}

	/**
	 * method to change the grid fragment dynamically
	 * 
	 * @param sectionId
	 * @param popular
	 * @param categoryId
	 */
	private void changeGrid(int sectionId, boolean popular, int categoryId, String color) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		GridFragment gridFragment = new GridFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("sectionId", sectionId);
		bundle.putBoolean("popular", popular);
		bundle.putInt("categoryId", categoryId);
		gridFragment.setArguments(bundle);

		// The first grid is added with the tag "gridFragment" and later ones replace it, so
		// repeated changes swap the fragment instead of stacking them.
		if (fragmentManager.findFragmentById(R.id.grid) == null) {
			fragmentTransaction.add(R.id.grid, gridFragment, "gridFragment");
		} else {
			fragmentTransaction.replace(R.id.grid, gridFragment);
		}

		fragmentTransaction.commit();
	}

	/**
	 * method to switch the toggle popular menu option to latest or vice versa
	 * 
	 * @param pop
	 */
	private void toggleMenuPopular(boolean pop) {
		if (pop) {
			// The title names the mode the item switches to: while popular it offers latest.
			toggleItem.setTitle(R.string.ab_latest);
		} else {
			toggleItem.setTitle(R.string.ab_popular);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Home resets the shared grid parameters, reloads the grid, selects the first
				// dropdown entry and sets the toggle title back to popular.
				App.ResetGridParameters();
				manageChangeGrid(App.GridSectionId, App.GridPopular, App.GridCategoryId, App.GridColor);
				ab.setSelectedNavigationItem(0);
				toggleMenuPopular(false);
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
			case R.id.ab_toggle:
				// Flips the popular flag of the list actually loaded, not App.GridPopular; nothing
				// happens before a list exists.
				if (App.GridList != null) {
					boolean pop = !App.GridList.isPopular();
					toggleMenuPopular(pop);
					manageChangeGrid(App.GridSectionId, pop, App.GridCategoryId, App.GridColor);
				}
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	void changeABColor(String color) {
		super.changeABColor(color);
		// Remembered so the base class onResume can reapply the colour.
		currentColor = color;
	}

	@Override
	void handleDestination() {
		if (App.Destination instanceof GridPosDestination) {
			final GridPosDestination g = (GridPosDestination) App.Destination;
			App.NavPos = g.pos;
			// Cleared before acting so a later onResume does not handle the same destination
			// again.
			App.Destination = null;
			ab.setSelectedNavigationItem(App.NavPos);

			// Runs the base selection logic with the stored position, which sets the grid fields
			// and calls manageChangeGrid if the grid differs.
			this.onNavigationItemSelected(App.NavPos, 0);
		} else if (App.Destination instanceof SearchDestination) {
			final SearchDestination s = (SearchDestination) App.Destination;
			App.GridSearchQuery = s.query;
			App.Destination = null;

			Intent intent = new Intent(this, GridSearchActivity.class);
			startActivity(intent);
		}
	}

	@Override
	int getLayoutResource() {
		return R.layout.activity_grid;
	}

	@Override
	int getMenuResource() {
		return R.menu.grid;
	}

	@Override
	int[] getShowableIds() {
		return new int[] { R.id.ab_search, R.id.ab_refresh };
	}

	@Override
	void doSearch(String query) {
		App.GridSearchQuery = query;

		Intent intent = new Intent(this, GridSearchActivity.class);
		startActivity(intent);
	}

	@Override
	void doRefresh() {
		manageChangeGrid(App.GridSectionId, App.GridPopular, App.GridCategoryId, App.GridColor);
	}

	@Override
	boolean isGridListSame() {
		boolean same = true;
		// With no list loaded this reports the grid as the same, leaving the first load to the
		// base class firstCall flag. The popular flag is compared too, so toggling counts as a
		// change; colour is not compared.
		if (App.GridList != null) {
			if ((App.GridList.getSectionId() != App.GridSectionId) ||
					(App.GridList.isPopular() != App.GridPopular) ||
					(App.GridList.getCategoryId() != App.GridCategoryId)) {
				same = false;
			}
		}
		return same;
	}
}
