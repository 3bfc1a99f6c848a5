package com.zallatro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zallatro.classes.SearchDestination;
import com.zallatro.classes.Utils;
import com.zallatro.classes.WebServiceURLs;
import com.zallatro.tasks.WebServiceTask;

import java.io.UnsupportedEncodingException;

/**
 * The activity for reporting errors to Zallatro.
 */
public class ReportErrorActivity extends BaseActivity {

	private TextView errorHeadline;
	private Spinner errorSpinner;
	private EditText errorEditText;
	private Button submit;
	private ScrollView scroll;
	private String headline;
	private int storyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent data = getIntent();
		// storyId defaults to 0 when the caller passes no extra.
		storyId = data.getIntExtra("storyId", 0);
		headline = data.getStringExtra("headline");

		errorSpinner = (Spinner) findViewById(R.id.error_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.error_types, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.error_dropdown);
		errorSpinner.setAdapter(adapter);

		changeABColor("#FFFFFF");

		errorHeadline = (TextView) findViewById(R.id.error_headline);
		// An empty headline, as MediaActivity sets for stories opened from a URI, shows the story
		// id instead.
		if (headline.equals("")) {
			errorHeadline.setText(storyId + "");
		} else {
			errorHeadline.setText(headline);
		}

		errorEditText = (EditText) findViewById(R.id.error_edit_text);
		errorEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter submits the report instead of adding a newline. Checking only ACTION_DOWN
				// submits once per press rather than on both the down and the up event.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					submit();
					return true;
				}
				return false;
			}
		});

		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Set on each resume. Touching the scroll area takes focus off the description, and
		// returning false still lets the scroll view handle the touch.
		scroll = (ScrollView) findViewById(R.id.scroll);
		scroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (errorEditText.hasFocus()) {
					errorEditText.clearFocus();
				}
				return false;
			}
		});

		App.CurrentPage = App.Page.REPORTERROR;
	}

	/**
	 * Returns the layout resource id for content. This will be used in
	 * onCreate(...).
	 */
	@Override
	int getLayoutResource() {
		return R.layout.activity_report_error;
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
		return false;
	}

	/**
	 * Submits the report to the servers.
	 */
	private void submit() {
		// The label of the selected entry from R.array.error_types is sent as the error type.
		String errorType = errorSpinner.getSelectedItem().toString();
		String errorDescription = errorEditText.getText().toString();

		// The user tried to submit the error without putting something in the
		// description box.
		if (errorDescription.trim().equals("")) {
			Toast noDescriptionToast = Toast.makeText(context,
					"Please enter your error description.", Toast.LENGTH_SHORT);
			// Centered, with the toast moved 20 pixels vertically from the center.
			noDescriptionToast.setGravity(Gravity.CENTER, 0, -20);
			noDescriptionToast.show();
		}

		// The user tried to submit the error with something in the description
		// box.
		else {
			try {
				// reportError can throw UnsupportedEncodingException while encoding the
				// parameters; that case shows the toast below and sends nothing.
				new WebServiceCallReportErrorTask((BaseActivity) context)
						.execute(WebServiceURLs.reportError(storyId, errorType,
								errorDescription));
			} catch (UnsupportedEncodingException e) {
				Toast couldntEncodeToast = Toast
						.makeText(
								context,
								"You used some special characters we couldn't encode. Please remove anything suspicious-looking and try again.",
								Toast.LENGTH_LONG);
				couldntEncodeToast.setGravity(Gravity.CENTER, 0, -20);
				couldntEncodeToast.show();
			}
		}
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

	/**
	 * The web service task for the WebServiceCallReportErrors call.
	 */
	protected class WebServiceCallReportErrorTask extends WebServiceTask {

		protected WebServiceCallReportErrorTask(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onPostExecute(String errorReportSuccess) {
			super.onPostExecute(errorReportSuccess);
			try {
				// "not connected" marks a failed call. Any other result counts as success and
				// returns RESULT_OK with success=true to the caller.
				if (!errorReportSuccess.equals("not connected")) {
					Intent data = new Intent();
					data.putExtra("success", true);
					ReportErrorActivity.this.setResult(RESULT_OK, data);
					ReportErrorActivity.this.finish();
				} else {
					Toast serverAccessFailToast = Toast
							.makeText(
									ReportErrorActivity.this.context,
									"Unfortunately, your report could not be submitted. Please check your internet connection and try again.",
									Toast.LENGTH_LONG);
					serverAccessFailToast.show();
				}
			} catch (NullPointerException e) {
			}// views not able to be filled
			catch (Exception urlException) {
			}
		}
	}

}
