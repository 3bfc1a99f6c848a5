/*
 * Base for activities whose action bar shows a list-navigation dropdown of sections followed by
 * categories. On the first creation in the process it fills the dropdown from the sections JSON
 * cached in App.Settings. It then fetches fresh sections in the background and rebuilds the
 * dropdown only when the response differs from that cache. Picking an entry writes the grid
 * parameters into the shared App fields and asks the subclass, through manageChangeGrid, to show
 * that grid. onResume either reapplies the saved colour and dropdown position or passes a pending
 * App.Destination to handleDestination.
 */
package com.zallatro;

import android.os.Bundle;
import android.widget.SpinnerAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.widget.SearchView;
import com.google.gson.Gson;
import com.zallatro.adapters.SectionAdapter;
import com.zallatro.classes.Utils;
import com.zallatro.classes.WebServiceURLs;
import com.zallatro.objects.Sections;
import com.zallatro.tasks.WebServiceTask;

public abstract class BaseDropdownActivity extends BaseActivity implements SearchView.OnQueryTextListener,
		ActionBar.OnNavigationListener {

	/**
	 * Cached JSON read in onCreate; the web response is compared with it so an unchanged list does
	 * not rebuild the dropdown or rewrite the cache.
	 */
	String sectionsJson = "";
	String currentColor = "#FFFFFF";
	/**
	 * Lets the first navigation callback load a grid even when isGridListSame reports no change.
	 */
	private boolean firstCall = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// App.SectionsCallMade is static, so only the first dropdown activity in the process reads
		// the cache and starts the fetch; later ones reuse App.Sections as it stands.
		if (App.SectionsCallMade) {
			populateSectionsSpinner();
		} else {
			Utils.getScreenDimensions(this);
			Utils.getImageOverviewSize();

			sectionsJson = App.Settings.getSectionsJson();
			App.Sections = new Gson().fromJson(sectionsJson, Sections.class);
			populateSectionsSpinner();

			new WebServiceCallSectionsThread(this).execute(WebServiceURLs.getSections());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (App.Destination == null) {
			if (ab != null) {
				if (currentColor != null && !currentColor.equals("")) {
					changeABColor(currentColor);
				}
				if (ab.getSelectedNavigationIndex() != App.NavPos) {
					ab.setSelectedNavigationItem(App.NavPos);
				}
			}
		} else {
			handleDestination();
		}
	}

	/**
	 * webservice thread to get the sections
	 */
	protected class WebServiceCallSectionsThread extends WebServiceTask {
		protected WebServiceCallSectionsThread(BaseActivity activity) {
			super(activity);
		}

		@Override
		protected void onPreExecute() {
			// Set before the request runs, so an activity created while it is in flight does not
			// start a second fetch.
			App.SectionsCallMade = true;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (result != "not connected") {
					if (!result.equals(sectionsJson)) {
						App.Sections = new Gson().fromJson(result, Sections.class);

						populateSectionsSpinner();
						// The new JSON is cached only after it has parsed and the dropdown has
						// been rebuilt from it.
						App.Settings.setSectionsJson(result);
					}
				}
			} catch (NullPointerException e) {
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Method to populate the sections spinner
	 */
	void populateSectionsSpinner() {
		SpinnerAdapter nav = new SectionAdapter(layoutInflater, App.Sections);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		ab.setListNavigationCallbacks(nav, this);

		Utils.showOverflowMenu(this);
	}

	/**
	 * method to handle navigation
	 */
	@Override
	public boolean onNavigationItemSelected(int pos, long itemId) {
		boolean allowCall = false;
		App.NavPos = pos;

		// Positions list sections first, then categories: with 3 sections, pos 4 maps to category
		// index 1.
		if (App.Sections.isSection(pos)) { // pos is in the sections section
			App.GridSectionId = App.Sections.getSectionList().get(pos).getSectionId();
			App.GridCategoryId = 0;
			App.GridColor = App.Sections.getSectionList().get(pos).getHTMLColor();
		} else { // pos is in the categories section
			int categoryPos = pos - App.Sections.getSectionCount();

			// Every category entry uses section id 117, which GridActivity.manageChangeGrid checks
			// to hide the popular toggle.
			App.GridSectionId = 117;
			App.GridCategoryId = App.Sections.getCategoryList().get(categoryPos).getCategoryId();
			App.GridColor = App.Sections.getCategoryList().get(categoryPos).getHTMLColor();
		}

		if (!isGridListSame() || firstCall) {
			allowCall = true;
			firstCall = false;
		}

		if (allowCall) {
			manageChangeGrid(App.GridSectionId, App.GridPopular, App.GridCategoryId, App.GridColor);
		}

		// True only when a grid change was requested.
		return allowCall;
	}

	abstract void manageChangeGrid(int sectionId, boolean popular, int categoryId, String color);
}
