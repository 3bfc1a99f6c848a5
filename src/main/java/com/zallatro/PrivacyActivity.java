package com.zallatro;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zallatro.classes.SearchDestination;
import com.zallatro.classes.Utils;

public class PrivacyActivity extends BaseActivity {

	private LinearLayout privacy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		privacy = (LinearLayout) findViewById(R.id.privacy);

		changeABColor("#FFFFFF");

		// Read paragraphs via code...
		Resources res = getResources();
		// privacy_paragraphs is an array of references to string arrays. Each referenced array
		// becomes one block on the page.
		TypedArray ta = res.obtainTypedArray(R.array.privacy_paragraphs);
		int n = ta.length();
		String[][] blocks = new String[n][];
		for (int i = 0; i < n; ++i) {
			int id = ta.getResourceId(i, 0);
			// getResourceId returns the default 0 when the entry is not a resource reference, and
			// such an entry is not read.
			if (id > 0) {
				blocks[i] = res.getStringArray(id);
			}
		}
		// Recycling returns the TypedArray to a shared pool and makes it unreadable, so every id
		// is read before this call.
		ta.recycle(); // Important!

		// Add paragraphs to the layout.
		for (String[] block : blocks) {
			addBlock(block);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		App.CurrentPage = App.Page.PRIVACY;
	}

	/**
	 * Element 0 is shown as the heading and the rest as body paragraphs. The array needs at least
	 * one element.
	 */
	public void addBlock(String[] paragraphs) {
		// First one is the header.
		privacy.addView(createTextView(paragraphs[0], true));
		// The rest are just plain.
		for (int i = 1; i < paragraphs.length; ++i) {
			privacy.addView(createTextView(paragraphs[i], false));
		}
	}

	/**
	 * Inflated without a parent. addBlock attaches the view to the privacy layout afterwards.
	 */
	public TextView createTextView(String paragraph, boolean header) {
		TextView paragraphTextView;
		if (header) {
			paragraphTextView = (TextView) layoutInflater.inflate(
					R.layout.about_header, null);
		} else {
			paragraphTextView = (TextView) layoutInflater.inflate(
					R.layout.about_paragraph, null);
		}

		paragraphTextView.setText(paragraph);
		return paragraphTextView;
	}

	@Override
	int getLayoutResource() {
		return R.layout.activity_privacy;
	}

	/**
	 * Returns the id of the menu resource to inflate in the initializer.
	 */
	@Override
	int getMenuResource() {
		return 0;
	}

	/**
	 * Returns the ids of the actions that are showable.
	 */
	@Override
	int[] getShowableIds() {
		return new int[] { R.id.ab_search };
	}

	/**
	 * Initializes the menu for this action bar, including additions from other
	 * classes in the inheritance chain.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown, so only the home button reaches
		// onOptionsItemSelected.
		return false;
	}

	/**
	 * Callback for when a menu item is selected.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: // Action bar back button
			finish();
			break;
		}
		// Returns true for every item, so no selection falls through to the base class.
		return true;
	}

	/**
	 * Initiate the appropriate intents and fragment transactions based on the
	 * App.Destination.
	 */
	@Override
	void handleDestination() {
		if (App.Destination != null) {
			finish();
		}
	}

	/**
	 * Changes the action bar background color to the specified color, with the
	 * standard offset for the bottom divider line.
	 */
	@Override
	void changeABColor(String color) {
		ab.setBackgroundDrawable(Utils.createABBackground(color));
		ab.setDisplayShowTitleEnabled(true);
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
	 * Refreshes current content and updates UI elements.
	 */
	@Override
	void doRefresh() {

	}

}
