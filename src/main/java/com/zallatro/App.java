package com.zallatro;

import android.app.Application;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallatro.classes.Destination;
import com.zallatro.classes.DeviceInfo;
import com.zallatro.classes.Settings;
import com.zallatro.classes.StartupTasks;
import com.zallatro.objects.GridList;
import com.zallatro.objects.Sections;

/**
 * The application: the state the pages share while the process lives.
 */
public class App extends Application {

	/** The pages, so a page that resumes knows where the user came from. */
	public enum Page {
		GRID, SEARCH, TAG, STORY, MEDIA, ARTICLE, HELP, ABOUT, CONTACT, PRIVACY, WHATSNEW, REPORTERROR, NOTCONNECTED
	}

	/** Holds the views of one row of the section dropdown. */
	public static class SectionViewHolder {
		public RelativeLayout rel;
		public TextView txt;
		public View line;
	}

	public static Settings Settings;
	public static DeviceInfo DeviceInfo;
	public static StartupTasks StartupTasks;

	public static Page CurrentPage;
	/** Set by a page that closes, handled by the page below it when it resumes. */
	public static Destination Destination;

	public static boolean FirstCreate = true;
	public static boolean SectionsCallMade = false;
	public static boolean LoadingMoreStories = false;
	/** Set once the loaded grid is old, so the next resume reloads it. */
	public static boolean TimeoutRefresh = false;
	public static boolean SearchPageInBackStack = false;

	public static Sections Sections;
	public static int NavPos = 0;

	/* What the grid page shows, and the lists loaded for it */
	public static int GridSectionId;
	public static boolean GridPopular;
	public static int GridCategoryId;
	public static String GridColor;
	public static String GridSearchQuery = "";
	public static int GridTagTagId;
	public static String GridTagTagName = "";
	public static GridList GridList;
	public static GridList GridListSearch;
	public static GridList GridListTag;

	/* Screen sizes in pixels, set by Utils */
	public static int ScreenWidth;
	public static int ScreenHeight;
	public static float ScreenDensity = 1;
	public static int ThumbnailSize;

	static {
		ResetGridParameters();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Settings = new Settings(this);
		DeviceInfo = new DeviceInfo();
		StartupTasks = new StartupTasks();
	}

	/**
	 * The default grid: section 1, latest, no category.
	 */
	public static void ResetGridParameters() {
		GridSectionId = 1;
		GridPopular = false;
		GridCategoryId = 0;
		GridColor = "#FFFFFF";
	}
}
