/*
 * Shows a not-connected screen and closes it once a network is active or connecting, so the
 * previous screen comes back. onResume records the NOTCONNECTED page, which lets MediaActivity and
 * StoryActivity refresh their content when they resume after it.
 */
package com.zallatro;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;

public class NotConnectedActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_connected);
	}

	@Override
	public void onResume() {
		super.onResume();
		App.CurrentPage = App.Page.NOTCONNECTED;
	}

	public void checkConnection(View v) {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (isOnline(cm)) {
			// Return to the last location
			this.finish();
		}
	}

	boolean isOnline(ConnectivityManager cm) {
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as online, and no active network counts as
		// offline.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
}
