/*
 * Shows one story in a pager of fragment pages under a title indicator, tinted with the grid's
 * colour or white when reached from search. The story id comes from the launching intent or from
 * the host of its data URI. Once loading ends, stoppedLoading stores the story and wires up
 * sharing. Navigation, search and refresh leave through App.Destination or the activity result so
 * that the caller can act on them. Error reports go to ReportErrorActivity, and a confirmation
 * toast follows its result.
 */
package com.zallatro;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.flurry.android.FlurryAgent;
import com.zallatro.adapters.StoryAdapter;
import com.zallatro.classes.GridPosDestination;
import com.zallatro.classes.SearchDestination;
import com.zallatro.objects.CategoryList;
import com.zallatro.objects.PhotoList;
import com.zallatro.objects.Story;
import com.viewpagerindicator.TitlePageIndicator;

public class StoryActivity extends BaseDropdownActivity implements
		ShareActionProvider.OnShareTargetSelectedListener {

	/**
	 * Request code shared with MediaActivity for launching ReportErrorActivity; onActivityResult
	 * tells report results apart from every other result by this value.
	 */
	public static final int REPORT_REQUEST = 1;

	public Story story;
	public ViewPager viewPager;
	public PhotoList photoList;
	public CategoryList categoryList;
	public String headlineText = "";
	StoryAdapter storyAdapter;
	public int storyId;
	/**
	 * Stays true until the first navigation callback, so that callback does not count as a user's
	 * choice.
	 */
	private boolean justLoaded = true;
	private int navPos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		storyId = getIntent().getIntExtra("storyId", 0);

		if (App.SearchPageInBackStack) {
			currentColor = "#FFFFFF";
			navPos = 0;
		} else {
			currentColor = App.GridColor;
			navPos = App.NavPos;
		}

		// An id of 0 means no extra was given, so the id is read from the data URI host; a host of
		// "12345" gives story 12345. A non-numeric host makes parseInt throw.
		if (storyId == 0) {
			Uri data = getIntent().getData();
			storyId = Integer.parseInt(data.getHost());
		}

		// Clears any destination left over from an earlier screen, so handleDestination does not
		// close this one straight away.
		App.Destination = null;

		storyAdapter = new StoryAdapter(getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(R.id.pager);
		// Keeps up to three pages on each side of the current one alive, so paging between them
		// does not rebuild them.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(storyAdapter);

		TitlePageIndicator titleIndicator = (TitlePageIndicator) findViewById(R.id.titles);

		// currentColor must be a colour string that Color.parseColor accepts, such as "#FFFFFF".
		titleIndicator.setFooterColor(Color.parseColor(currentColor));
		titleIndicator.setViewPager(viewPager);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Coming back from the not-connected screen means the last load may have failed, so the
		// content is fetched again.
		if (App.CurrentPage == App.Page.NOTCONNECTED)
			doRefresh();

		// createShareIntent reads the story, so it is only called once a story has loaded.
		if (story != null && shareActionProvider != null)
			shareActionProvider.setShareIntent(createShareIntent());

		ab.setSelectedNavigationItem(navPos);

		changeABColor(currentColor);

		App.CurrentPage = App.Page.STORY;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// ReportErrorActivity returns RESULT_OK only after a successful submit, with success set
		// to true.
		if (requestCode == REPORT_REQUEST && resultCode == RESULT_OK) {
			boolean success = data.getExtras().getBoolean("success");
			if (success) {
				Toast confirmedReportToast = Toast
						.makeText(context,
								"Thanks! Your error report was successfully submitted.",
								Toast.LENGTH_LONG);
				confirmedReportToast.setGravity(Gravity.CENTER, 0, -20);
				confirmedReportToast.show();
			}
		}

		else if (resultCode == RESULT_OK && data != null) {
			Bundle extras = data.getExtras();
			boolean isNav = extras.getBoolean("isNav");
			boolean isSearch = extras.getBoolean("isSearch");

			if (isNav || isSearch) {
				Intent resultData = new Intent();
				resultData.putExtra("isNav", isNav);
				resultData.putExtra("isSearch", isSearch);

				if (isSearch) {
					String query = extras.getString("query");
					resultData.putExtra("query", query);
				}

				setResult(RESULT_OK, resultData);
				finish();
			}
		}
	}

	public void startedLoading() {
		findViewById(R.id.loading).setVisibility(View.VISIBLE);
		findViewById(R.id.titles).setVisibility(View.GONE);
		findViewById(R.id.pager).setVisibility(View.GONE);
	}

	/**
	 * Called when loading has finished. It swaps the spinner for the indicator and pager, and
	 * keeps the story that the share intent is built from.
	 */
	public void stoppedLoading(Story story) {
		this.story = story;
		findViewById(R.id.loading).setVisibility(View.GONE);
		findViewById(R.id.titles).setVisibility(View.VISIBLE);
		findViewById(R.id.pager).setVisibility(View.VISIBLE);
		shareActionProvider.setShareIntent(createShareIntent());
		shareActionProvider.setOnShareTargetSelectedListener(this);
	}

	@Override
	public boolean onShareTargetSelected(ShareActionProvider source,
			Intent intent) {
		FlurryAgent.logEvent("Share");
		return false;
	}

	@Override
	int getLayoutResource() {
		return R.layout.activity_story;
	}

	@Override
	int getMenuResource() {
		return R.menu.story;
	}

	@Override
	int[] getShowableIds() {
		return new int[] { R.id.ab_search };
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
		case R.id.ab_rate_this_app:
			rateThisApp();
			break;
		case R.id.ab_report_an_error:
			Intent intent = new Intent(context, ReportErrorActivity.class);
			intent.putExtra("storyId", storyId);
			intent.putExtra("headline", headlineText);
			startActivityForResult(intent, REPORT_REQUEST);
			break;
		case R.id.ab_refresh:
			doRefresh();
			break;
		case R.id.ab_share:
			// On SDK 10 and below the share item opens a chooser here; above that, this branch
			// does nothing.
			if (App.DeviceInfo.getSdk() <= 10) {
				startActivity(Intent.createChooser(createShareIntent(),
						"Share this story"));
			}
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// The first callback is skipped; a later one sends the chosen grid position through
		// App.Destination and closes this screen.
		if (!justLoaded) {
			App.Destination = new GridPosDestination(itemPosition);
			finish();
		}

		justLoaded = false;
		return true;
	}

	Intent createShareIntent() {
		String returnString = "Check out this story I read on the Zallatro Android Phone App:\n"
				+ story.getHeadline() + "\n" + story.getStoryShortURL();

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, story.getHeadline());
		shareIntent.putExtra(Intent.EXTRA_TEXT, returnString);

		return shareIntent;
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
	 * Refreshes current content and updates UI elements. The loaded story, categories and photos
	 * are dropped and the pager gets new pages, which fetch them again as when the page opens.
	 */
	@Override
	void doRefresh() {
		story = null;
		categoryList = null;
		photoList = null;
		// The current page is kept so that the pager can return to it once the adapter is attached
		// again.
		int pos = viewPager.getCurrentItem();
		viewPager.setAdapter(null);

		// The adapter finds its pages by these tags, so removing them makes it create new ones.
		// Before the first layout there are no pages yet.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < storyAdapter.getCount(); i++) {
			Fragment page = fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			if (page != null)
				ft.remove(page);
		}
		ft.commit();
		// Runs the removals at once, so the adapter set next cannot find the old pages and builds
		// new ones.
		fm.executePendingTransactions();

		viewPager.setAdapter(storyAdapter);
		viewPager.setCurrentItem(pos, false);
	}

	@Override
	void manageChangeGrid(int sectionId, boolean isPopular, int categoryId,
			String color) {

	}
}
