package com.zallatro.classes;

import android.os.Handler;
import android.os.Looper;

import com.zallatro.App;

/**
 * Work that follows a grid load: after TIMEOUT_MS the loaded content counts as old and
 * App.TimeoutRefresh makes the next page that resumes reload it.
 */
public class StartupTasks {
	public static final long TIMEOUT_MS = 15 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable markOld = new Runnable() {
		@Override
		public void run() {
			App.TimeoutRefresh = true;
		}
	};

	/**
	 * Starts the timeout again from now, as the grid was just loaded; refreshNow marks the content
	 * old at once.
	 */
	public void delayedStartupTasks(boolean refreshNow) {
		handler.removeCallbacks(markOld);
		if (refreshNow) {
			markOld.run();
		} else {
			handler.postDelayed(markOld, TIMEOUT_MS);
		}
	}
}
