/*
 * Shows the what's-new text from a string resource, rendered as HTML, under a white action bar
 * with its title shown. While resumed it marks itself as the current page in App. The home button,
 * a search, or any pending App.Destination closes it; a search first stores a SearchDestination in
 * App.Destination.
 */
package com.zallatro;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zallatro.classes.SearchDestination;
import com.zallatro.classes.Utils;

public class WhatsNewActivity extends BaseActivity {

	String whatsNewText;
	TextView whatsNew;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeABColor("#FFFFFF");

		whatsNew = (TextView) findViewById(R.id.whats_new);
		// Html.fromHtml turns the resource's markup into styled text for the view.
		whatsNew.setText(Html.fromHtml(this.getString(R.string.whats_new)));

	}

	@Override
	protected void onResume() {
		super.onResume();
		App.CurrentPage = App.Page.WHATSNEW;
	}

	// Menu /////////////////////////////////////////////////////

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	@Override
	void handleDestination() {
		// A pending destination only closes this page; it is left in App.Destination and not
		// cleared here.
		if (App.Destination != null)
			finish();
	}

	@Override
	void changeABColor(String color) {
		ab.setBackgroundDrawable(Utils.createABBackground(color));
		ab.setDisplayShowTitleEnabled(true);
	}

	@Override
	void doSearch(String text) {
		App.Destination = new SearchDestination(text);
		finish();
	}

	@Override
	void doRefresh() {

	}

	@Override
	int getMenuResource() {
		return 0;
	}

	@Override
	int getLayoutResource() {
		return R.layout.activity_whats_new;
	}

	@Override
	int[] getShowableIds() {
		return new int[] { R.id.ab_search};
	}

}
