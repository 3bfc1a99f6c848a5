/*
 * Supplies the three tabs of a story screen (main story, categories and media fragments), each tab
 * titled in upper case.
 */
package com.zallatro.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;
import com.zallatro.fragments.StoryCategoriesFragment;
import com.zallatro.fragments.StoryMainFragment;
import com.zallatro.fragments.StoryMediaFragment;

public class StoryAdapter extends FragmentPagerAdapter {

	final static int NUM_ITEMS = 3; // how many pages
	/**
	 * The titles are in the same order as the fragments in getItem, and their count sets getCount.
	 */
	private static final String[] CONTENT = new String[] { "Story", "Vote",
			"Media" }; // titles for tabs

	public StoryAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		// Positions outside 0 to 2 return null, but getCount keeps the pager's positions within
		// that range.
		SherlockFragment frag = null;
		switch (position) {
		case 0:
			frag = new StoryMainFragment();
			break;

		case 1:
			frag = new StoryCategoriesFragment();
			break;

		case 2:
			frag= new StoryMediaFragment();
			break;

		default:
			break;
		}
		return frag;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return CONTENT[position % CONTENT.length].toUpperCase();
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}

}
