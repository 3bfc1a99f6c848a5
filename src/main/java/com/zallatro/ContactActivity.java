/*
 * Shows a contact screen that lists one underlined, tappable email address per pair from the
 * R.array.emails and R.array.email_subjects resources. Tapping an address opens a chooser for a
 * mailto intent carrying the paired subject. The screen has no options menu, and a search or a
 * pending App.Destination closes it so the activity beneath can act on the destination.
 */
package com.zallatro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zallatro.classes.SearchDestination;
import com.zallatro.classes.Utils;

public class ContactActivity extends BaseActivity {
	private LinearLayout contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contact = (LinearLayout) findViewById(R.id.contact);

		changeABColor("#FFFFFF");

		final String[] emails = getResources().getStringArray(R.array.emails);
		final String[] subjects = this.getResources().getStringArray(R.array.email_subjects);

		// Pairs emails with subjects by index and drops the extras of the longer array; 4 emails
		// and 3 subjects give 3 links.
		int length = Math.min(emails.length, subjects.length);
		for (int i = 0; i < length; i++) {
			final String email = emails[i];
			final String subject = subjects[i];

			TextView tv = (TextView) layoutInflater.inflate(R.layout.email, null);
			SpannableString content = new SpannableString(email);
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

			tv.setText(content);
			tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The subject is URI-encoded so spaces and symbols survive in the mailto query
					// string.
					String uriText = "mailto:" + email + "?subject=" + Uri.encode(subject);
					Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
					sendIntent.setData(Uri.parse(uriText));

					startActivity(Intent.createChooser(sendIntent, "Send email"));
				}
			});
			this.contact.addView(tv);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		App.CurrentPage = App.Page.CONTACT;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu on this screen.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				break;
		}
		// Every item counts as handled, including ones that do nothing.
		return true;
	}

	@Override
	void handleDestination() {
		// Any kind of destination closes this screen; it is left set for the activity beneath to
		// handle.
		if (App.Destination != null) {
			finish();
		}
	}

	@Override
	void changeABColor(String color) {
		ab.setBackgroundDrawable(Utils.createABBackground(color));
		ab.setDisplayShowTitleEnabled(true);
	}

	@Override
	void doSearch(String query) {
		// Stores the query in shared state and closes; the activity beneath reads App.Destination
		// in its onResume.
		App.Destination = new SearchDestination(query);
		finish();
	}

	@Override
	void doRefresh() {}

	@Override
	int getLayoutResource() {
		return R.layout.activity_contact;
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
