package com.zallatro.classes;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public class DeviceInfo {
	public int getSdk() {
		return Build.VERSION.SDK_INT;
	}
}
