package com.zallatro;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
