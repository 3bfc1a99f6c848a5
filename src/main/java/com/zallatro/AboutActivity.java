/*
 * Shows the About text, parsed from HTML, under a white action bar that keeps its title shown. The
 * page closes itself whenever there is somewhere else to go: Up, a submitted search left in
 * App.Destination for the page below, or a destination already pending when it resumes.
 * getMenuResource returns 0, so BaseActivity inflates no menu here.
 */
package com.zallatro;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.zallatro.classes.SearchDestination;
import com.zallatro.classes.Utils;

/**
 * The About page of the help pages.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeABColor("#FFFFFF");

		TextView about = (TextView) findViewById(R.id.about);
		about.setText(Html.fromHtml(getString(R.string.about_text)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recorded so that the page below can tell, on its own resume, which page the user came
		// back from.
		App.CurrentPage = App.Page.ABOUT;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	@Override
	void handleDestination() {
		if (App.Destination != null)
			finish();
	}

	@Override
	void changeABColor(String color) {
		// Unlike BaseActivity's version, this one keeps the action bar's title shown.
		ab.setBackgroundDrawable(Utils.createABBackground(color));
		ab.setDisplayShowTitleEnabled(true);
	}

	@Override
	void doSearch(String query) {
		App.Destination = new SearchDestination(query);
		finish();
	}

	@Override
	void doRefresh() {
	}

	@Override
	int getLayoutResource() {
		return R.layout.activity_about;
	}

	@Override
	int getMenuResource() {
		return 0;
	}

	@Override
	int[] getShowableIds() {
		return new int[] { R.id.ab_search };
	}
}
