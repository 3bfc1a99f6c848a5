// Stand-in for the Android device that hosts the app: a plain main() that opens the launcher
// activity, GridActivity, under Robolectric (a Robolectric-runner class run through JUnitCore),
// waits until the first grid has loaded from the web service, prints what the screen shows and
// saves a screenshot. Started by stubs/start.
package com.zallatro.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zallatro.App;
import com.zallatro.GridActivity;
import com.zallatro.objects.GridListStory;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

public class LaunchMain {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launch.class);
		for (Failure failure : result.getFailures()) {
			System.out.println("FAILURE: " + failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Launch {
		@Test
		public void open() throws Exception {
			GridActivity activity = Robolectric.buildActivity(GridActivity.class).setup().get();
			// On a device the main looper runs by itself, but under Robolectric's paused looper,
			// work posted to the main thread runs only when idle is called, so each pass sleeps to
			// let background loads progress and then drains the looper.
			long end = System.currentTimeMillis() + 30000;
			while ((App.GridList == null || activity.getSupportActionBar().getNavigationItemCount() <= 2)
					&& System.currentTimeMillis() < end) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			if (App.GridList == null) {
				throw new AssertionError("the first grid did not load from " + System.getProperty("zallatro.webservice.url"));
			}
			for (int i = 0; i < 6; i++) { // the grid's images
				Thread.sleep(250);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			}

			System.out.println("Dropdown:");
			for (int i = 0; i < App.Sections.getSectionCount(); i++) {
				System.out.println("  " + App.Sections.getSectionList().get(i).getName());
			}
			for (int i = 0; i < App.Sections.getCategoryList().size(); i++) {
				System.out.println("  " + App.Sections.getCategoryList().get(i).getCategoryName() + " (category)");
			}
			System.out.println("Grid of section " + App.GridList.getGridName() + ", an ad after every 3 stories:");
			for (GridListStory story : App.GridList.getStoryList()) {
				System.out.println("  " + story.getStoryId() + "  " + story.getHeadline());
			}

			View decor = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			String out = System.getProperty("shot", "target/launch.png");
			try (FileOutputStream file = new FileOutputStream(out)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
			}
			System.out.println("Screenshot: " + out);
		}
	}
}
