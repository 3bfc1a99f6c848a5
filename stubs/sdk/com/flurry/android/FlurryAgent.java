// Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent), which is not available
// here: events are written to the Android log under the tag "FlurryAgent" and sent nowhere.
package com.flurry.android;

import android.util.Log;

public final class FlurryAgent {
	private FlurryAgent() {
	}

	public static void logEvent(String eventId) {
		Log.i("FlurryAgent", eventId);
	}
}
