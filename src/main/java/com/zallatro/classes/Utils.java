package com.zallatro.classes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import com.mopub.mobileads.MoPubView;
import com.zallatro.App;

import java.lang.reflect.Field;

public class Utils {

	public static final String AD_UNIT_ID = "YOUR_MOPUB_AD_UNIT_ID";

	/**
	 * Stores the screen's size in pixels and its density in App.
	 */
	public static void getScreenDimensions(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		App.ScreenWidth = metrics.widthPixels;
		App.ScreenHeight = metrics.heightPixels;
		App.ScreenDensity = metrics.density;
	}

	/**
	 * Three photo thumbnails side by side fill the screen's width, less the MEDIA page's 8 dp
	 * padding on each side and 4 dp between them.
	 */
	public static void getImageOverviewSize() {
		App.ThumbnailSize = (App.ScreenWidth - Math.round(24 * App.ScreenDensity)) / 3;
	}

	/**
	 * Shows the overflow menu in the action bar even on devices with a menu key.
	 */
	public static void showOverflowMenu(Context context) {
		try {
			ViewConfiguration config = ViewConfiguration.get(context);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception e) {
			// the menu key stays as the device has it
		}
	}

	/**
	 * The action bar's background: white over a bottom line in the given colour, such as
	 * "#1E73BE".
	 */
	public static Drawable createABBackground(String color) {
		LayerDrawable background = new LayerDrawable(new Drawable[] {
				new ColorDrawable(Color.parseColor(color)), new ColorDrawable(Color.WHITE) });
		background.setLayerInset(1, 0, 0, 0, Math.round(4 * App.ScreenDensity));
		return background;
	}

	/**
	 * For example 1 gives "1 photo" and 5 gives "5 photos".
	 */
	public static String getGalleryString(int imageCount) {
		return imageCount + (imageCount == 1 ? " photo" : " photos");
	}

	public static void loadAd(MoPubView moPubView) {
		if (moPubView != null) {
			moPubView.setAdUnitId(AD_UNIT_ID);
			moPubView.loadAd();
		}
	}

	/**
	 * Scales width x height to maxWidth, then caps the height at maxHeight, keeping the aspect
	 * ratio. For example 200x100 in 710x533 gives 710x355, and 100x200 gives 267x533.
	 */
	public static int[] getScaledDimensions(int width, int height, int maxWidth, int maxHeight) {
		int newWidth = maxWidth;
		int newHeight = Math.round((float) maxWidth * height / width);
		if (newHeight > maxHeight) {
			newHeight = maxHeight;
			newWidth = Math.round((float) maxHeight * width / height);
		}
		return new int[] { newWidth, newHeight };
	}
}
