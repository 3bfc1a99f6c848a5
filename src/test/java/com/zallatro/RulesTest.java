/*
 * Checks the rules under the app's pages without any network: how the grid adapter mixes ad rows
 * in with stories, how GridList merges keep their first and last story ids, how Sections look up
 * ids and colours, and how each grid page decides whether the shared list in App is still its own.
 * It also checks how Utils scales images and counts photos, and how the categories page locks once
 * a vote is on record. Most tests build their data directly, with the grid helper or Gson. Only
 * the last one needs a started StoryActivity to host the fragment.
 */
package com.zallatro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallatro.adapters.GridListAdapter;
import com.zallatro.classes.Utils;
import com.zallatro.fragments.StoryCategoriesFragment;
import com.zallatro.objects.GridList;
import com.zallatro.objects.GridListStory;
import com.zallatro.objects.Sections;
import com.zallatro.objects.Story;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: grid rows, grid lists, sections, scaling and the vote state. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Builds a GridList whose stories carry the given ids in the given order, so the first id is
	 * the latest and the last id the earliest; each story also gets the text "h" plus its id. The
	 * query "q" is what the search-page check in gridPagesCompareTheLoadedListWithWhatTheyAsk
	 * matches against.
	 */
	private static GridList grid(int section, boolean popular, int category, int... storyIds) {
		GridListStory[] stories = new GridListStory[storyIds.length];
		for (int i = 0; i < storyIds.length; i++) {
			stories[i] = new GridListStory("", "", storyIds[i], "story", "", "", false, "h" + storyIds[i], "h");
		}
		return new GridList(section, popular, category, "", "FFFFFF", 0, "q", 0, 0, 1, stories);
	}

	@Test
	public void everyFourthRowIsAnAdAndOtherRowsMapToStories() {
		// Ten stories are listed newest first, from id 10 down to id 1.
		GridList list = grid(1, false, 0, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1);
		ListView container = new ListView(RuntimeEnvironment.getApplication());
		GridListAdapter adapter = new GridListAdapter(null,
				LayoutInflater.from(RuntimeEnvironment.getApplication()), list);

		// 13 rows are 10 stories plus 3 ad rows.
		assertEquals(13, adapter.getCount());
		for (int pos = 0; pos < 13; pos++) {
			assertEquals("row " + pos, pos == 3 || pos == 7 || pos == 11 ? 1 : 0, adapter.getItemViewType(pos));
		}
		// Each non-ad row shows story number pos - pos / 4. Row 4 skips the ad at row 3 and shows
		// the fourth story, id 7. Row 8 shows the seventh story, id 4. Row 12 shows the tenth, id
		// 1.
		int[][] rowToStory = { { 0, 10 }, { 2, 8 }, { 4, 7 }, { 5, 6 }, { 8, 4 }, { 12, 1 } };
		for (int[] pair : rowToStory) {
			// A row built with no view to recycle carries its holder as the tag, and the check
			// reads the holder's story.
			View row = adapter.getView(pair[0], null, container);
			assertEquals(pair[1], ((GridListAdapter.GridListViewHolder) row.getTag()).story.getStoryId());
		}
		// With only two stories no row reaches position 3, so no ad row is added and the count
		// stays 2.
		assertEquals(2, new GridListAdapter(null, LayoutInflater.from(RuntimeEnvironment.getApplication()),
				grid(1, false, 0, 3, 2)).getCount());
	}

	@Test
	public void gridListIdsAndMerges() {
		// An empty list reports 0 for both ids instead of failing.
		GridList empty = grid(1, false, 0);
		assertEquals(0, empty.getLatestStoryId());
		assertEquals(0, empty.getEarliestStoryId());

		GridList newer = grid(1, false, 0, 9, 8);
		GridList older = grid(1, false, 0, 5, 4);
		// The latest id comes from the first story and the earliest from the last.
		assertEquals(9, newer.getLatestStoryId());
		assertEquals(8, newer.getEarliestStoryId());
		// Appending an older list moves the earliest id to that list's last story, while the
		// appended list still reports its own two stories.
		newer.addToBackOfGridList(older);
		assertEquals(4, newer.getEarliestStoryId());
		assertEquals(2, older.getSize());

		GridList front = grid(1, false, 0, 12, 11);
		GridList back = grid(1, false, 0, 7);
		// Prepending takes the latest id from the added list. Afterwards both objects return the
		// very same story list instance, so a change made through one is seen through the other.
		back.addToFrontOfGridList(front);
		assertEquals(12, back.getLatestStoryId());
		assertEquals(7, back.getEarliestStoryId());
		assertSame(front.getStoryList(), back.getStoryList());
	}

	@Test
	public void sectionPositionsAndColours() {
		// Colours are stored without a leading '#' and keep their case; the CategoryList entry is
		// parsed along with them but not checked here.
		Sections sections = new Gson().fromJson("{\"SectionList\":[{\"Color\":\"1E73BE\",\"Name\":\"Top\",\"SectionId\":1},"
				+ "{\"Color\":\"c0392b\",\"Name\":\"World\",\"SectionId\":7}],\"CategoryList\":[{\"CategoryId\":3}]}",
				Sections.class);
		assertEquals(2, sections.getSectionCount());
		assertTrue(sections.isSection(1));
		assertFalse(sections.isSection(2));
		// getPosById gives the index in SectionList, not the id, and -1 for an id that is not
		// listed; getSectionById gives null in that case.
		assertEquals(1, sections.getPosById(7));
		assertEquals(-1, sections.getPosById(4));
		assertNull(sections.getSectionById(4));
		Story.Section world = sections.getSectionById(7);
		assertEquals("#c0392b", world.getHTMLColor());
		// Section is an inner class of Story, so a throwaway Story with null fields is needed to
		// build one. A section made without a colour comes out as the text null after the '#'.
		assertEquals("#null", new Story(null, null, null, null, null, null, 0, null, null, null, null, null, null,
				null, null, null, 0, null, false, null, null).new Section("Top", 1).getHTMLColor());
	}

	@Test
	public void gridPagesCompareTheLoadedListWithWhatTheyAsk() throws Exception {
		// The pages are made with new, not started, so only the comparison runs. It matches the
		// shared list's section, popular flag and category against App.GridSectionId,
		// App.GridPopular and App.GridCategoryId, and a change to any one of them makes the result
		// false.
		TestSupport.freshStart();
		GridActivity gridPage = new GridActivity();
		// Right after freshStart, before this code sets any list, the grid page still counts as
		// the same.
		assertTrue(gridPage.isGridListSame());
		App.GridList = grid(1, false, 0, 1);
		assertTrue(gridPage.isGridListSame());
		App.GridSectionId = 2;
		assertFalse(gridPage.isGridListSame());
		App.GridSectionId = 1;
		App.GridPopular = true;
		assertFalse(gridPage.isGridListSame());
		App.GridPopular = false;
		App.GridCategoryId = 4;
		assertFalse(gridPage.isGridListSame());

		GridSearchActivity searchPage = new GridSearchActivity();
		// The search page compares the list's query, "q" from the grid helper, with
		// App.GridSearchQuery.
		App.GridListSearch = grid(0, false, 0);
		App.GridSearchQuery = "q";
		assertTrue(searchPage.isGridListSame());
		App.GridSearchQuery = "moon";
		assertFalse(searchPage.isGridListSame());

		// A tag page created without any tag does not count a list for tag 10 as its own.
		App.GridListTag = grid(1, false, 0);
		App.GridListTag.setTagId(10);
		assertFalse(new GridTagActivity().isGridListSame());
	}

	@Test
	public void scaledDimensionsAndGalleryString() {
		// The image is scaled by the smaller of the two ratios so that it fits the box. 200x100 in
		// 710x533 uses 710/200 = 3.55 and gets 710x355. 100x200 uses 533/200 = 2.665, giving a
		// width of 266.5 rounded to 267. 1420x1066 is scaled down by 0.5 to exactly 710x533.
		assertArrayEquals(new int[] { 710, 355 }, Utils.getScaledDimensions(200, 100, 710, 533));
		assertArrayEquals(new int[] { 267, 533 }, Utils.getScaledDimensions(100, 200, 710, 533));
		assertArrayEquals(new int[] { 710, 533 }, Utils.getScaledDimensions(1420, 1066, 710, 533));
		// One photo takes the singular; any other count takes the plural.
		assertEquals("1 photo", Utils.getGalleryString(1));
		assertEquals("5 photos", Utils.getGalleryString(5));
	}

	@Test
	public void anEarlierVoteLocksTheCategories() throws Exception {
		TestSupport.freshStart();
		// The activity only hosts the fragment. Its categoryList is replaced below before the
		// fragment is added, so the fragment draws from the JSON built here.
		StoryActivity story = Robolectric.buildActivity(StoryActivity.class, new Intent().putExtra("storyId", 111))
				.setup().get();
		// Category n gets percentage 3n; only category 5 carries Vote and only category 2 carries
		// MaxVote.
		StringBuilder json = new StringBuilder("{\"Categories\":[");
		for (int id = 1; id <= 7; id++) {
			json.append(id > 1 ? "," : "").append("{\"CategoryId\":").append(id).append(",\"CategoryName\":\"c")
					.append(id).append("\",\"Color\":\"336699\",\"Percentage\":").append(id * 3)
					.append(",\"Vote\":").append(id == 5).append(",\"MaxVote\":").append(id == 2).append("}");
		}
		story.categoryList = new Gson().fromJson(json + "]}", com.zallatro.objects.CategoryList.class);
		StoryCategoriesFragment page = new StoryCategoriesFragment();
		// executePendingTransactions runs the commit now, so getView is ready for the checks.
		story.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		story.getSupportFragmentManager().executePendingTransactions();

		// Only the six views c1 to c6 are checked, for categories 1 to 6.
		int[] ids = { R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5, R.id.c6 };
		// Because a vote is already on record, no category can be tapped. The splash logo marks
		// only the voted category, the fifth, at index 4.
		for (int i = 0; i < 6; i++) {
			View category = page.getView().findViewById(ids[i]);
			assertFalse(category.isClickable());
			assertEquals((i + 1) * 3 + "%", ((TextView) category.findViewById(R.id.percentage)).getText().toString());
			assertEquals(i == 4 ? View.VISIBLE : View.GONE, category.findViewById(R.id.splash_logo).getVisibility());
		}
		// The MaxVote category's percentage is drawn at 38dp, converted to pixels for this display
		// and compared within half a pixel.
		float big = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38,
				story.getResources().getDisplayMetrics());
		assertEquals(big, ((TextView) page.getView().findViewById(R.id.c2).findViewById(R.id.percentage)).getTextSize(), 0.5);
	}
}
