/*
 * Exercises the story page and the pages reached from it, started with Robolectric against the
 * stub web service returned by TestSupport.freshStart. openStory caches the sections, starts
 * StoryActivity and waits until the story, its categories, its photos and all ten section entries
 * have loaded. The page and view helpers then reach into the pager's three pages: STORY at 0, VOTE
 * at 1 and MEDIA at 2. Taps are followed from those pages to the gallery, tag grids, section
 * grids, sources, sharing and error reports, taking each started intent with next and starting its
 * activity by hand. Two tests point WebServiceURLs.BaseURL elsewhere to make a load or a send
 * fail.
 */
package com.zallatro;

import static com.zallatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;
import com.zallatro.classes.GridPosDestination;
import com.zallatro.classes.WebServiceURLs;
import com.zallatro.fragments.GridFragment;
import com.zallatro.stubs.WebServiceStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoryActivityTest {
	/**
	 * The stub from freshStart; its address and the error reports it has received are read below.
	 */
	private WebServiceStub stub;

	@Before
	public void setUp() throws Exception {
		stub = TestSupport.freshStart();
	}

	/** Opens a story as the grid does, and waits until it has loaded. */
	private StoryActivity openStory(int storyId) throws Exception {
		return openStory(new Intent().putExtra("storyId", storyId));
	}

	private StoryActivity openStory(Intent intent) throws Exception {
		// Sections are cached before the page starts. The wait then needs the story, its
		// categories, its photos and ten navigation entries in the action bar all in place.
		TestSupport.cacheSections();
		StoryActivity story = Robolectric.buildActivity(StoryActivity.class, intent).setup().get();
		waitFor(() -> story.story != null && story.categoryList != null && story.photoList != null
				&& story.getSupportActionBar().getNavigationItemCount() == 10);
		assertFalse(story.isFinishing());
		return story;
	}

	private static Fragment page(StoryActivity story, int pos) {
		// FragmentPagerAdapter tags each page fragment with "android:switcher:", the pager id and
		// the position, so this finds the fragment at a position once it has been created.
		return story.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pos);
	}

	private static <T extends View> T view(StoryActivity story, int pos, int id) {
		// Unchecked cast: the caller's expected type decides T, and a view of another type fails
		// with ClassCastException where the result is used.
		return (T) page(story, pos).getView().findViewById(id);
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void tappingAGridImageOpensTheStoryPage() throws Exception {
		GridActivity grid = Robolectric.buildActivity(GridActivity.class).setup().get();
		waitFor(() -> App.GridList != null);
		ListView list = ((GridFragment) grid.getSupportFragmentManager().findFragmentById(R.id.grid)).getListView();
		// The first grid row's image is tapped; its story is 125.
		list.getAdapter().getView(0, null, list).findViewById(R.id.grid_square).performClick();
		Intent intent = next(grid);
		assertEquals(StoryActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(125, intent.getIntExtra("storyId", 0));

		StoryActivity story = openStory(intent);
		assertEquals("STORY", story.storyAdapter.getPageTitle(0));
		assertEquals("VOTE", story.storyAdapter.getPageTitle(1));
		assertEquals("MEDIA", story.storyAdapter.getPageTitle(2));
		assertEquals("Lighthouse keeper retires after fifty years", text(view(story, 0, R.id.headline)));
		// This story has no deck, so that view is gone. Author and dates get their "By", "Posted"
		// and "Updated" prefixes.
		assertEquals(View.GONE, ((View) view(story, 0, R.id.deck)).getVisibility());
		assertEquals("By Ana Ruiz", text(view(story, 0, R.id.author)));
		assertEquals("Posted 2026-12-13 09:48", text(view(story, 0, R.id.posted_date)));
		assertEquals("Updated 2026-12-13 09:48", text(view(story, 0, R.id.updated_date)));
		assertTrue(text(view(story, 0, R.id.paragraphs)).startsWith("(Zallatro) - Reporters on the scene"));
		assertEquals("Related story", text(((LinearLayout) view(story, 0, R.id.sources)).getChildAt(0)));
		assertEquals("Top Stories", text(((LinearLayout) view(story, 0, R.id.sections)).getChildAt(0)));
		assertEquals("World", text(((LinearLayout) view(story, 0, R.id.sections)).getChildAt(1)));
		assertEquals(0, ((LinearLayout) view(story, 0, R.id.tags)).getChildCount());
		// The overlay counts the story's photos, and the first banner slot holds one child view.
		assertEquals("1 photo", text(view(story, 0, R.id.main_image_overlay)));
		assertEquals(1, ((MoPubView) view(story, 0, R.id.adStoryBanner1)).getChildCount());

		// a story that is a link opens the link instead
		list.getAdapter().getView(9, null, list).findViewById(R.id.grid_square).performClick();
		intent = next(grid);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.org/parrot", intent.getDataString());
	}

	@Test
	public void votingRedrawsTheCategoriesOnceAndRefreshReloadsThePage() throws Exception {
		StoryActivity story = openStory(104);
		// The VOTE page at position 1 lists the categories, and before any vote each one can be
		// tapped.
		LinearLayout good = view(story, 1, R.id.c1);
		assertEquals("GOOD NEWS", text(good.findViewById(R.id.name)));
		assertEquals("0%", text(good.findViewById(R.id.percentage)));
		assertEquals("50%", text(((View) view(story, 1, R.id.c2)).findViewById(R.id.percentage)));
		assertTrue(good.isClickable());

		good.performClick();
		// The vote goes to the stub, and the wait ends when the first category records the vote.
		waitFor(() -> story.categoryList.getCategories().get(0).isVote());
		// The percentages are redrawn from the answer: GOOD NEWS goes from 0% to 7%, shows the
		// logo, and every category stops taking taps.
		assertEquals("7%", text(good.findViewById(R.id.percentage)));
		assertEquals(View.VISIBLE, good.findViewById(R.id.splash_logo).getVisibility());
		assertFalse(good.isClickable());
		assertFalse(((View) view(story, 1, R.id.c2)).isClickable());
		// Exactly one Vote event is logged under the analytics tag for the single tap.
		assertEquals(1, ShadowLog.getLogsForTag("FlurryAgent").stream().filter(l -> l.msg.equals("Vote")).count());

		// Refresh fetches the story, its categories and its photos again, on new pages
		Object loaded = story.story;
		// Moving to page 1 first shows that the refresh keeps the selected page.
		story.viewPager.setCurrentItem(1);
		shadowOf(story).clickMenuItem(R.id.ab_refresh);
		// story.story must become a different object, so the wait cannot end on the story already
		// loaded.
		waitFor(() -> story.story != null && story.story != loaded && story.categoryList != null
				&& story.photoList != null);
		assertEquals(1, story.viewPager.getCurrentItem());
		assertEquals(View.VISIBLE, story.viewPager.getVisibility());
		// The refreshed story differs from the first answer, and the vote still counts, still
		// showing 7%.
		assertEquals("Glacier retreat measured at record pace", text(view(story, 0, R.id.headline)));
		assertEquals("7%", text(((View) view(story, 1, R.id.c1)).findViewById(R.id.percentage)));
		assertEquals("1 photo", text(view(story, 2, R.id.label)));
	}

	@Test
	public void mediaPageOpensTheGalleryAtAPhoto() throws Exception {
		StoryActivity story = openStory(102);
		// The label shows the count only once the photos are drawn, so the code waits for it.
		waitFor(() -> "4 photos".equals(text(view(story, 2, R.id.label))));
		GridView thumbnails = view(story, 2, R.id.gridview);
		assertEquals(4, thumbnails.getAdapter().getCount());
		// Tapping the third thumbnail, at index 2, opens the gallery.
		thumbnails.performItemClick(thumbnails.getAdapter().getView(2, null, thumbnails), 2, 2);
		Intent intent = next(story);
		assertEquals(MediaActivity.class.getName(), intent.getComponent().getClassName());

		// a gallery recreated from saved state fills its pager again
		MediaActivity media = Robolectric.buildActivity(MediaActivity.class, intent).setup().recreate().get();
		ViewPager pager = (ViewPager) media.findViewById(R.id.view_pager);
		assertEquals(2, pager.getCurrentItem());
		// ViewPager keeps neighbouring pages as children in no fixed order, so the child showing
		// "3 of 4" is searched for. The counter is one-based, so index 2 is photo 3.
		View photo = pager.getChildAt(pager.getChildCount() - 1);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if ("3 of 4".equals(text(pager.getChildAt(i).findViewById(R.id.counter)))) {
				photo = pager.getChildAt(i);
			}
		}
		assertEquals("3 of 4", text(photo.findViewById(R.id.counter)));
		assertEquals("Probe sends first pictures from the outer moon, photo 3", text(photo.findViewById(R.id.caption)));
		assertEquals("Zallatro photo", text(photo.findViewById(R.id.source)));

		Object adapter = pager.getAdapter();
		// Refresh swaps in a new adapter with the same four photos and starts no other page.
		shadowOf(media).clickMenuItem(R.id.ab_refresh);
		waitFor(() -> pager.getAdapter() != adapter);
		assertEquals(4, pager.getAdapter().getCount());
		assertNull(next(media));

		// Reporting an error from the gallery carries the story id, and the report page shows that
		// story's headline.
		shadowOf(media).clickMenuItem(R.id.ab_report_an_error);
		intent = next(media);
		assertEquals(102, intent.getIntExtra("storyId", 0));
		ReportErrorActivity report = Robolectric.buildActivity(ReportErrorActivity.class, intent).setup().get();
		assertEquals("Probe sends first pictures from the outer moon", text(report.findViewById(R.id.error_headline)));
	}

	@Test
	public void aStoryThatCannotBeReadOpensTheLostConnectionPage() throws Exception {
		TestSupport.cacheSections();
		// every answer is then a picture, not a story
		WebServiceURLs.BaseURL = stub.url() + "img/C0392B/";
		StoryActivity story = Robolectric.buildActivity(StoryActivity.class, new Intent().putExtra("storyId", 104))
				.setup().get();
		// peekNextStartedActivity only looks at the intent and leaves it in the queue for next to
		// take.
		waitFor(() -> shadowOf(story).peekNextStartedActivity() != null);
		assertEquals(NotConnectedActivity.class.getName(), next(story).getComponent().getClassName());
	}

	@Test
	public void mainImageOpensGalleryForOnePhotoElseTurnsToMedia() throws Exception {
		StoryActivity single = openStory(104);
		View image = view(single, 0, R.id.main_image);
		// The tap waits until the image is clickable. A story with one photo opens the gallery for
		// that story, while one with several turns the pager to MEDIA at position 2 instead.
		waitFor(image::isClickable);
		image.performClick();
		Intent intent = next(single);
		assertEquals(MediaActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(104, intent.getIntExtra("storyId", 0));

		StoryActivity several = openStory(105);
		View image2 = view(several, 0, R.id.main_image);
		waitFor(image2::isClickable);
		image2.performClick();
		assertEquals(2, several.viewPager.getCurrentItem());
	}

	@Test
	public void tappingATagOpensItsGrid() throws Exception {
		StoryActivity story = openStory(102);
		// The first tag of story 102 is Space, with tag id 10.
		TextView tag = (TextView) ((LinearLayout) view(story, 0, R.id.tags)).getChildAt(0);
		assertEquals("Space", text(tag));
		tag.performClick();
		Intent intent = next(story);
		assertEquals(10, intent.getIntExtra("tagId", 0));

		GridTagActivity tagGrid = Robolectric.buildActivity(GridTagActivity.class, intent).setup().get();
		assertEquals("Tag: Space", tagGrid.getSupportActionBar().getTitle());
		waitFor(() -> App.GridListTag != null);
		assertEquals(10, App.GridListTag.getTagId());
		assertEquals(4, App.GridListTag.getSize());
		// All four stories of the tag arrive at once, and the list is marked complete.
		assertTrue(App.GridListTag.isListComplete());

		Object loaded = App.GridListTag;
		shadowOf(tagGrid).clickMenuItem(R.id.ab_refresh);
		// Refresh loads a new list object of the same size.
		waitFor(() -> App.GridListTag != loaded);
		assertEquals(4, App.GridListTag.getSize());
	}

	@Test
	public void tappingASectionReturnsToItsGrid() throws Exception {
		ActivityController<GridActivity> grid = Robolectric.buildActivity(GridActivity.class).setup();
		// Waits for the grid's list and all ten section entries, then pauses the grid as if the
		// story covered it.
		waitFor(() -> App.GridList != null && grid.get().getSupportActionBar().getNavigationItemCount() == 10);
		grid.pause();
		StoryActivity story = openStory(102);
		TextView science = (TextView) ((LinearLayout) view(story, 0, R.id.sections)).getChildAt(1);
		assertEquals("Science", text(science));
		// Tapping a section finishes the story and leaves a GridPosDestination holding the
		// section's navigation position; Science is at position 2.
		science.performClick();
		assertTrue(story.isFinishing());
		assertEquals(2, ((GridPosDestination) App.Destination).pos);

		grid.resume();
		// On resume the grid loads the section at that position, id 3, and selects navigation
		// index 2.
		waitFor(() -> App.GridList.getSectionId() == 3);
		assertEquals(2, grid.get().getSupportActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void sourcesOpenArticleStoryOrBrowser() throws Exception {
		// Story 106 has three sources, in this order: an article given by document id, another
		// story, and a web link.
		StoryActivity story = openStory(106);
		LinearLayout sources = view(story, 0, R.id.sources);
		sources.getChildAt(0).performClick();
		Intent intent = next(story);
		assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("DOC2", intent.getStringExtra("docId"));
		sources.getChildAt(1).performClick();
		assertEquals(107, next(story).getIntExtra("storyId", 0));
		sources.getChildAt(2).performClick();
		intent = next(story);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.org/news/106", intent.getDataString());

		// The article page loads DOC1 by its id, and its main image opens the gallery for the same
		// document.
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
				new Intent().putExtra("docId", "DOC1")).setup().get();
		waitFor(() -> "Inside the count".equals(text(article.findViewById(R.id.headline))));
		assertEquals("2 photos", text(article.findViewById(R.id.main_image_overlay)));
		article.findViewById(R.id.main_image).performClick();
		intent = next(article);
		assertEquals("DOC1", intent.getStringExtra("docId"));
		MediaActivity media = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) media.findViewById(R.id.view_pager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());

		// As with a story's gallery, refresh installs a new adapter with the same photos and
		// starts nothing.
		Object photos = pager.getAdapter();
		shadowOf(media).clickMenuItem(R.id.ab_refresh);
		waitFor(() -> pager.getAdapter() != photos);
		assertEquals(2, pager.getAdapter().getCount());
		assertNull(next(media));
	}

	@Test
	public void shareIntentCarriesHeadlineAndShortUrl() throws Exception {
		StoryActivity story = openStory(107);
		// The share text ends with a line break, the headline, another line break and a short link
		// ending in the story id.
		Intent share = story.createShareIntent();
		assertEquals("Rocket test delayed by high winds", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"\nRocket test delayed by high winds\nhttps://zallatro.com/s/107"));
		// Choosing a share target logs a Share event.
		story.onShareTargetSelected(story.shareActionProvider, share);
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.equals("Share")));
	}

	@Test
	public void reportingAnErrorSendsItAndThanks() throws Exception {
		StoryActivity story = openStory(108);
		shadowOf(story).clickMenuItem(R.id.ab_report_an_error);
		Intent intent = next(story);
		ReportErrorActivity report = Robolectric.buildActivity(ReportErrorActivity.class, intent).setup().get();
		assertEquals("Recount ordered in the northern district", text(report.findViewById(R.id.error_headline)));
		// The number of reports received so far marks where this report will appear in the stub's
		// list.
		int before = stub.reports().size();

		// An empty description is refused with a toast, and nothing is sent.
		report.findViewById(R.id.submit).performClick();
		assertEquals("Please enter your error description.", ShadowToast.getTextOfLatestToast());
		assertEquals(before, stub.reports().size());

		((TextView) report.findViewById(R.id.error_edit_text)).setText("The district is in the south");
		// With a description the report is sent and the page finishes. Since the type was never
		// changed, the report goes out as "Spelling or grammar".
		report.findViewById(R.id.submit).performClick();
		waitFor(report::isFinishing);
		Map<String, String> sent = stub.reports().get(before);
		assertEquals("108", sent.get("storyId"));
		assertEquals("Spelling or grammar", sent.get("errorType"));
		assertEquals("The district is in the south", sent.get("errorDescription"));

		// The report page's result is handed back to the story by hand, and the story answers with
		// a thank-you toast.
		shadowOf(story).receiveResult(intent, Activity.RESULT_OK, shadowOf(report).getResultIntent());
		assertEquals("Thanks! Your error report was successfully submitted.", ShadowToast.getTextOfLatestToast());

		// A second report page is started first, and only then is BaseURL pointed at a dead
		// address, so only the submit fails. The failure toast shows, and the page stays open.
		ReportErrorActivity offline = Robolectric.buildActivity(ReportErrorActivity.class, intent).setup().get();
		WebServiceURLs.BaseURL = TestSupport.deadUrl();
		((TextView) offline.findViewById(R.id.error_edit_text)).setText("Wrong date");
		offline.findViewById(R.id.submit).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Unfortunately"));
		assertFalse(offline.isFinishing());
	}

	@Test
	public void linksOpenStoryGalleryAndTag() throws Exception {
		// The app's intent filters map the zallatro.story, zallatro.gallery and zallatro.tag
		// schemes to their pages. resolve checks that mapping before each page is started with the
		// link.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zallatro.story://109"));
		assertEquals(StoryActivity.class.getName(), resolve(link));
		StoryActivity story = openStory(link);
		assertEquals(109, story.story.getStoryId());

		link = new Intent(Intent.ACTION_VIEW, Uri.parse("zallatro.gallery://109"));
		assertEquals(MediaActivity.class.getName(), resolve(link));
		MediaActivity media = Robolectric.buildActivity(MediaActivity.class, link).setup().get();
		ViewPager pager = (ViewPager) media.findViewById(R.id.view_pager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());

		// A tag link holds the id and then the name. Hyphens in the name become spaces in the
		// title, so "big-news" gives "Tag: big news".
		link = new Intent(Intent.ACTION_VIEW, Uri.parse("zallatro.tag://14/big-news"));
		assertEquals(GridTagActivity.class.getName(), resolve(link));
		GridTagActivity tag = Robolectric.buildActivity(GridTagActivity.class, link).setup().get();
		assertEquals("Tag: big news", tag.getSupportActionBar().getTitle());
		waitFor(() -> App.GridListTag != null);
		assertEquals(14, App.GridListTag.getTagId());
	}

	private static String resolve(Intent intent) {
		// Asks the package manager which activity handles the intent; for an intent with no match,
		// resolveActivity returns null and reading activityInfo throws NullPointerException.
		return org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
