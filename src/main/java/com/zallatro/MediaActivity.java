package com.zallatro;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.InputMethodManager;

import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.zallatro.adapters.MediaAdapter;
import com.zallatro.classes.GridPosDestination;
import com.zallatro.classes.SearchDestination;
import com.zallatro.classes.Utils;
import com.zallatro.classes.WebServiceURLs;
import com.zallatro.objects.PhotoList;
import com.zallatro.tasks.WebServiceTask;

/**
 * Pages through the photos of an article or story, with the section dropdown in the action bar.
 */
public class MediaActivity extends BaseDropdownActivity {

	private ViewPager vp;
	private String headline, docId, photoListJson;
	/**
	 * Lets the first onNavigationItemSelected call pass without leaving the page.
	 */
	private boolean justLoaded = true;
	private int storyId, navPos;
	private int initPos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setup also runs on recreation from saved state. The intent is kept, so the pager is
		// filled again from the same source.
		initPos = getIntent().getIntExtra("pos", 0);

		vp = (ViewPager) findViewById(R.id.view_pager);
		headline = getIntent().getStringExtra("headline");
		docId = getIntent().getStringExtra("docId");
		photoListJson = getIntent().getStringExtra("gson");
		storyId = getIntent().getIntExtra("storyId", 0);

		// The photo source is chosen in this order: JSON passed in the intent, then an article
		// docId, then a storyId. An empty docId counts as absent.
		if (photoListJson != null) {
			populateAdapter(photoListJson);
		} else {
			// Without a docId, a storyId of 0 means no extra was given, so the id is read from the
			// data URI host; a host of "12345" gives story 12345. A non-numeric host makes
			// parseInt throw. The headline becomes "", and ReportErrorActivity then shows the id
			// instead.
			if ((docId == null || docId.equals("")) && storyId == 0) {
				Uri data = getIntent().getData();
				storyId = Integer.parseInt(data.getHost());
				headline = "";
			}
			doRefresh();
		}

		// Coming from search, the bar is white and the dropdown sits on item 0. Otherwise both
		// follow the grid's current color and position.
		if (App.SearchPageInBackStack) {
			currentColor = "#FFFFFF";
			navPos = 0;
		} else {
			currentColor = App.GridColor;
			navPos = App.NavPos;
		}

		if (App.SectionsCallMade)
			populateSectionsSpinner();

		changeABColor(currentColor);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (App.CurrentPage == App.Page.NOTCONNECTED)
			doRefresh();

		// Reapplied on every resume so the dropdown shows navPos again after returning to this
		// page.
		ab.setSelectedNavigationItem(navPos);

		changeABColor(currentColor);

		App.CurrentPage = App.Page.MEDIA;
	}
	
	/**
	 * Returns the layout resource id for content. This will be used in
	 * onCreate(...).
	 */
	@Override
	int getLayoutResource() {
		return R.layout.activity_media;
	}

	/**
	 * Returns the id of the menu resource to inflate in the initializer.
	 */
	@Override
	int getMenuResource() {
		return R.menu.story;
	}

	/**
	 * Returns the ids of the actions that are showable.
	 */
	@Override
	int[] getShowableIds() {
		return new int[] { R.id.ab_search };
	}

	/**
	 * Parses a PhotoList JSON string into the pager and opens it at initPos, the "pos" extra,
	 * which defaults to 0.
	 */
	private void populateAdapter(String photoListJson) {
		PhotoList photoList = new Gson().fromJson(photoListJson, PhotoList.class);

		vp.setAdapter(new MediaAdapter(getBaseContext(), layoutInflater,
				photoList));
		vp.setCurrentItem(initPos);
	}

	/**
	 * Callback for when a menu item is selected.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;

		switch (item.getItemId()) {
		case android.R.id.home: // Action bar back button
			finish();
			break;
		case R.id.ab_help:
			help();
			break;
		case R.id.ab_report_an_error:
			Intent intent = new Intent(context, ReportErrorActivity.class);
			intent.putExtra("storyId", storyId);
			intent.putExtra("headline", headline);
			startActivityForResult(intent, StoryActivity.REPORT_REQUEST);
			break;
		case R.id.ab_refresh:
			doRefresh();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

	/**
	 * Callback for screen rotations.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Update overflow menu item enabling/disabling
		invalidateOptionsMenu();
		Utils.showOverflowMenu(this);
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// The first call is ignored. Every later one hands the chosen grid position to
		// App.Destination and closes this page.
		if (!justLoaded) {
			App.Destination = new GridPosDestination(itemPosition);
			finish();
		}

		justLoaded = false;
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Hides the keyboard before the activity finishes.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

		App.Destination = new SearchDestination(query);
		finish();

		return false;
	}

	/**
	 * While this should not be called from this class, it must be implemented
	 * to satisfy the compiler.
	 */
	@Override
	void manageChangeGrid(int sectionId, boolean isPopular, int categoryId,
			String color) {

	}

	/**
	 * Initiate the appropriate intents and fragment transactions based on the
	 * App.Destination.
	 */
	@Override
	void handleDestination() {
		if (App.Destination != null)
			finish();
	}

	/**
	 * Executes a search based on the specified query.
	 * 
	 * @param query
	 */
	@Override
	void doSearch(final String query) {
		App.Destination = new SearchDestination(query);
		finish();
	}

	/**
	 * Refreshes current content and updates UI elements. The photos are fetched from an article's
	 * docId, else from the story; onCreate loads them through here too.
	 */
	@Override
	void doRefresh() {
		if (docId != null && !docId.equals(""))
			new PhotoListTask(this).execute(WebServiceURLs.getArticlePhotos(docId));
		else
			new PhotoListTask(this).execute(WebServiceURLs.getStoryPhotos(storyId));
	}

	/**
	 * Fetches the photo list JSON and fills the pager. Exceptions while filling are caught, so a
	 * bad result leaves the pager as it was.
	 */
	protected class PhotoListTask extends WebServiceTask {

		protected PhotoListTask(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onPostExecute(String photoListJSON) {
			super.onPostExecute(photoListJSON);
			try {
				populateAdapter(photoListJSON);
			} catch (NullPointerException e) {
			}// Not able to place data in views
			catch (Exception urlException) {
			}
		}

	}

}
