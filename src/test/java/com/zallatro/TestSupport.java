package com.zallatro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zallatro.classes.WebServiceURLs;
import com.zallatro.stubs.WebServiceStub;
import com.zallatro.tasks.WebServiceTask;

import java.io.IOException;
import java.util.concurrent.Callable;

/** Starts the web-service replacement once, resets the App's state and waits on the main looper. */
final class TestSupport {
	static WebServiceStub stub;

	private TestSupport() {
	}

	/** Points the app at the web-service replacement and gives it a fresh start. */
	static WebServiceStub freshStart() throws IOException {
		if (stub == null) {
			stub = WebServiceStub.start(0);
		}
		WebServiceURLs.BaseURL = stub.url();
		App.FirstCreate = true;
		App.SectionsCallMade = false;
		App.LoadingMoreStories = false;
		App.TimeoutRefresh = false;
		App.SearchPageInBackStack = false;
		App.Destination = null;
		App.CurrentPage = null;
		App.NavPos = 0;
		App.GridList = null;
		App.GridListSearch = null;
		App.GridListTag = null;
		App.GridSearchQuery = "";
		App.ResetGridParameters();
		return stub;
	}

	/** Caches the web service's sections, as a device does where the app has run before. */
	static void cacheSections() throws Exception {
		App.Settings.setSectionsJson(new WebServiceTask().execute(WebServiceURLs.getSections()).get());
	}

	/** The URL of a server that has stopped: every call to it fails. */
	static String deadUrl() {
		try {
			WebServiceStub dead = WebServiceStub.start(0);
			dead.stop();
			return dead.url();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds, for up to 10 seconds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
