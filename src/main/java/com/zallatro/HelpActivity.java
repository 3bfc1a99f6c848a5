package com.zallatro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zallatro.classes.SearchDestination;
import com.zallatro.classes.Utils;

/**
 * The activity for the Help page.
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The four help entries. Each one is wired to this activity's onClick, which opens one page
	 * per entry.
	 */
	TextView helpAbout, helpContactUs, helpPrivacy, helpWhatsNew;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The help page always uses a white action bar, whatever color the grid was using.
		changeABColor("#FFFFFF");

		helpAbout = (TextView) findViewById(R.id.help_about);
		helpAbout.setOnClickListener(this);

		helpContactUs = (TextView) findViewById(R.id.help_contact_us);
		helpContactUs.setOnClickListener(this);

		helpPrivacy = (TextView) findViewById(R.id.help_privacy);
		helpPrivacy.setOnClickListener(this);

		helpWhatsNew = (TextView) findViewById(R.id.help_whats_new);
		helpWhatsNew.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, not only in onCreate, so returning from one of the child pages
		// records this page again.
		App.CurrentPage = App.Page.HELP;
	}

	@Override
	int getLayoutResource() {
		return R.layout.activity_help;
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
		// Any pending destination is handled by finishing. App.Destination is left set for
		// whatever reads it next.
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
		// This page does not run the search itself. It stores the query as the pending destination
		// and closes.
		App.Destination = new SearchDestination(query);
		finish();
	}

	/**
	 * Refreshes current content and updates UI elements.
	 */
	@Override
	void doRefresh() {

	}

	@Override
	public void onClick(View v) {
		// Each entry starts its page on top of this one. Ids not listed here are ignored.
		switch (v.getId()) {
		case R.id.help_about:
			startActivity(new Intent(context, AboutActivity.class));
			break;
		case R.id.help_contact_us:
			startActivity(new Intent(context, ContactActivity.class));
			break;
		case R.id.help_privacy:
			startActivity(new Intent(context, PrivacyActivity.class));
			break;
		case R.id.help_whats_new:
			startActivity(new Intent(context, WhatsNewActivity.class));
			break;
		}
		
	}

}
