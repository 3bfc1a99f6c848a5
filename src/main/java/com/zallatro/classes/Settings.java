package com.zallatro.classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept between starts, in SharedPreferences.
 */
public class Settings {
	/** The sections and categories shown before the web service has answered on a first start. */
	static final String DEFAULT_SECTIONS_JSON = "{\"SectionList\":[{\"Color\":\"1E73BE\",\"Name\":\"Top Stories\",\"SectionId\":1}],"
			+ "\"CategoryList\":[{\"CategoryId\":1,\"CategoryName\":\"Good News\",\"Color\":\"2E8B57\"}]}";

	private final SharedPreferences preferences;

	public Settings(Context context) {
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/** The last sections JSON the web service gave, or the default. */
	public String getSectionsJson() {
		return preferences.getString("sectionsJson", DEFAULT_SECTIONS_JSON);
	}

	public void setSectionsJson(String sectionsJson) {
		preferences.edit().putString("sectionsJson", sectionsJson).apply();
	}
}
