/*
 * Shows one story's main page inside a StoryActivity: headline, deck, author, dates, a lead image
 * with a gallery-count overlay, the opening paragraphs, clickable rows of sources, sections and
 * tags, and three ad banners. The story is taken from the hosting activity when it already holds
 * one. Otherwise it is fetched from the web service, parsed with Gson and handed to the activity
 * before populateUI fills the views. Images load through StoryImageTask, and the lead image
 * becomes clickable only after its bitmap has arrived and been sized. The click listeners either
 * start other activities or pass a destination back through static fields on App.
 */
package com.zallatro.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.gson.Gson;
import com.mopub.mobileads.MoPubView;
import com.zallatro.App;
import com.zallatro.ArticleActivity;
import com.zallatro.GridTagActivity;
import com.zallatro.MediaActivity;
import com.zallatro.R;
import com.zallatro.StoryActivity;
import com.zallatro.classes.GridPosDestination;
import com.zallatro.classes.Utils;
import com.zallatro.classes.WebServiceURLs;
import com.zallatro.objects.Story;
import com.zallatro.tasks.DrawableTask;
import com.zallatro.tasks.WebServiceTask;

public class StoryMainFragment extends SherlockFragment {

	// Fields
	private LayoutInflater layoutInflater;
	/**
	 * Cast host activity, read for storyId, the cached story and the view pager; it is set to null
	 * in onDestroy, and the web task's error path checks for that.
	 */
	private StoryActivity activity;
	private TextView headline, deck, author, postedDate, updatedDate, paragraphs, overlay;
	private TextView viewSources, postedIn, moreAbout;
	/**
	 * imageCount is set only when the story has a main image, and it decides what a tap on that
	 * image does.
	 */
	private int storyId, imageCount;
	private LinearLayout sources, sections, tags;
	private ImageView mainImage, authorImage;
	/**
	 * Shared with the activity and passed to MediaActivity, so the headline can be shown without
	 * its HTML markup.
	 */
	private String headlineText = "";
	private MoPubView moPubView1, moPubView2, moPubView3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialize
		layoutInflater = LayoutInflater.from(getSherlockActivity());
		activity = (StoryActivity) getActivity();
		storyId = activity.storyId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_story_main, container, false);

		headline = (TextView) rootView.findViewById(R.id.headline);
		deck = (TextView) rootView.findViewById(R.id.deck);
		authorImage = (ImageView) rootView.findViewById(R.id.author_image);
		author = (TextView) rootView.findViewById(R.id.author);
		postedDate = (TextView) rootView.findViewById(R.id.posted_date);
		updatedDate = (TextView) rootView.findViewById(R.id.updated_date);
		mainImage = (ImageView) rootView.findViewById(R.id.main_image);
		overlay = (TextView) rootView.findViewById(R.id.main_image_overlay);
		paragraphs = (TextView) rootView.findViewById(R.id.paragraphs);
		sources = (LinearLayout) rootView.findViewById(R.id.sources);
		sections = (LinearLayout) rootView.findViewById(R.id.sections);
		tags = (LinearLayout) rootView.findViewById(R.id.tags);
		viewSources = (TextView) rootView.findViewById(R.id.view_sources);
		postedIn = (TextView) rootView.findViewById(R.id.posted_in);
		moreAbout = (TextView) rootView.findViewById(R.id.more_about);
		moPubView1 = (MoPubView) rootView.findViewById(R.id.adStoryBanner1);
		moPubView2 = (MoPubView) rootView.findViewById(R.id.adStoryBanner2);
		moPubView3 = (MoPubView) rootView.findViewById(R.id.adStoryBanner3);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A cached story is reused so the page does not fetch again when its view is rebuilt;
		// otherwise a fetch starts and populateUI runs when it returns.
		if (activity.story == null)
			new WebServiceCallStoryTask().execute(WebServiceURLs.getStory(storyId));
		else
			populateUI(activity.story);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this, a task result that arrives late finds activity null.
		layoutInflater = null;
		activity = null;
	}

	private void populateUI(Story story) {
		headlineText = story.getHeadlineClean();
		activity.headlineText = headlineText;
		// If the HTML headline cannot be rendered, the cleaned plain text is shown instead.
		try {
			headline.setText(Html.fromHtml(story.getHeadline()));
		} catch (Exception e) {
			headline.setText(headlineText);
		}

		if (story.getDeck().length() > 0)
			deck.setText(Html.fromHtml(story.getDeck()));
		else
			deck.setVisibility(View.GONE);

		if ((story.getAuthorAvatarImageURL() != null) && (story.getAuthorAvatarImageURL().length() > 0))
			new StoryImageTask(authorImage).execute(story.getAuthorAvatarImageURL());
		else
			authorImage.setVisibility(View.GONE);

		author.setText("By " + story.getAuthor());

		postedDate.setText(story.getPubDateText());
		updatedDate.setText(story.getUpdatedDateText());

		// With no main image URL, no image task starts and the overlay is left as the layout set
		// it.
		if (story.getImageMain().getURL().length() > 0) {
			new StoryImageTask(mainImage).execute(story.getImageMain().getURL());
			imageCount = story.getImageCount();
			overlay.setText(Utils.getGalleryString(imageCount));
			overlay.setVisibility(View.VISIBLE);
		}

		// The source name leads the text, so source "AP" and paragraph "Rain fell." give "(AP) -
		// Rain fell."; a second paragraph is added after two HTML line breaks only when it has
		// non-blank text.
		String paragraphText = "(" + story.getSourceName() + ") - " + story.getParagraph1();
		if (story.getParagraph2().trim().length() > 0)
			paragraphText += "<br /><br />" + story.getParagraph2();
		paragraphs.setText(Html.fromHtml(paragraphText));
		// Makes links inside the rendered HTML respond to taps.
		paragraphs.setMovementMethod(LinkMovementMethod.getInstance());

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// This one params object, with a 7 pixel top margin, is used for every row added below.
		lp.setMargins(0, 7, 0, 0);

		viewSources.setVisibility(View.VISIBLE);
		// Each list is cleared first, so calling populateUI again does not duplicate its rows.
		sources.removeAllViews();
		for (Story.Source source : story.getSources()) {
			TextView tv = (TextView) layoutInflater.inflate(R.layout.meta_view, null, false);
			tv.setText(source.getSiteName());
			tv.setTextColor(Color.parseColor("#AAAAAA"));
			// The view tag holds the link that sourceListener reads on a tap; sections and tags
			// store their ids the same way.
			tv.setTag(source.getLink());
			tv.setOnClickListener(sourceListener);
			sources.addView(tv, lp);
		}

		postedIn.setVisibility(View.VISIBLE);
		sections.removeAllViews();
		for (Story.Section section : story.getSections()) {
			TextView tv = (TextView) layoutInflater.inflate(R.layout.meta_view, null, false);
			tv.setText(section.getName());
			// Each section uses its own colour string, which Color.parseColor must accept; sources
			// and tags share one grey.
			tv.setTextColor(Color.parseColor(section.getHTMLColor()));
			tv.setTag(section.getSectionId());
			tv.setOnClickListener(sectionListener);
			sections.addView(tv, lp);
		}

		moreAbout.setVisibility(View.VISIBLE);
		tags.removeAllViews();
		for (Story.Tag tag : story.getTags()) {
			TextView tv = (TextView) layoutInflater.inflate(R.layout.meta_view, null, false);
			tv.setText(tag.getTagName());
			tv.setTextColor(Color.parseColor("#AAAAAA"));
			tv.setTag(tag.getTagId());
			tv.setOnClickListener(tagListener);
			tags.addView(tv, lp);
		}

		// Loads the MoPub ad banners
		Utils.loadAd(moPubView1);
		Utils.loadAd(moPubView2);
		Utils.loadAd(moPubView3);
	}

	private OnClickListener mainImageListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// With exactly one image, MediaActivity opens directly for this story; otherwise the
			// pager moves two pages ahead of the current one.
			if (imageCount == 1) {
				Intent intent = new Intent(getActivity(), MediaActivity.class);
				intent.putExtra("storyId", storyId);
				intent.putExtra("headline", headlineText);
				startActivity(intent);
			} else
				activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 2);
		}
	};

	private OnClickListener sourceListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The link is trimmed, and an empty link does nothing.
			String url = v.getTag().toString().trim();
			if (url.length() > 0) {
				Intent intent;

				// The part after the first slash is the id. For example, "com.zallatro.article/123"
				// gives docId "123". A story id must parse as an int.
				if (url.startsWith("com.zallatro.article")) {
					intent = new Intent(getActivity(), ArticleActivity.class);
					intent.putExtra("docId", url.split("/")[1]);
				} else if (url.startsWith("com.zallatro.story")) {
					intent = new Intent(getActivity(), StoryActivity.class);
					intent.putExtra("storyId", Integer.parseInt(url.split("/")[1]));
				} else
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString()));

				startActivity(intent);
			}
		}
	};

	private OnClickListener sectionListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The section id from the tag is turned into a grid position and stored as
			// App.Destination, then this activity is finished.
			int pos = App.Sections.getPosById(Integer.parseInt(v.getTag().toString()));
			App.Destination = new GridPosDestination(pos);
			getActivity().finish();
		}
	};

	private OnClickListener tagListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag id and name are kept on App and also sent as extras to GridTagActivity.
			App.GridTagTagId = Integer.parseInt(v.getTag().toString());
			App.GridTagTagName = (String) ((TextView) v).getText();

			Intent intent = new Intent(getActivity(), GridTagActivity.class);
			intent.putExtra("tagId", App.GridTagTagId);
			intent.putExtra("tagName", App.GridTagTagName);
			startActivity(intent);
		}
	};

	protected class WebServiceCallStoryTask extends WebServiceTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Tells the activity that loading has started before the request runs.
			activity.startedLoading();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// A result of "not connected" skips both parsing and the error handling below.
				if (!result.equals("not connected")) {
					Gson gson = new Gson();
					Story story = gson.fromJson(result, Story.class);

					// The parsed story goes to the activity first; the UI is then filled from
					// activity.story rather than from the local variable.
					activity.stoppedLoading(story);
					
					populateUI(activity.story);
				}
			} catch (NullPointerException e) {
				// A story that cannot be read or shown is handled as a failed call, unless this
				// page is already gone.
				if (activity != null)
					activity.handleLostConnection();
			} catch (Exception e) {
				// Any other failure, such as malformed JSON, is handled the same way.
				if (activity != null)
					activity.handleLostConnection();
			}
		}
	}

	protected class StoryImageTask extends DrawableTask {
		/**
		 * Target view for the loaded drawable; its id decides whether the sizing and click
		 * handling below apply.
		 */
		ImageView iv;

		protected StoryImageTask(ImageView iv) {
			this.iv = iv;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			try {
				// Any exception in this block, including a failed cast of a drawable that is not a
				// BitmapDrawable, is ignored.
				iv.setImageDrawable(result);
				// Only the main image is resized and made clickable; any other image just gets the
				// drawable.
				if (iv.getId() == R.id.main_image) {
					BitmapDrawable bd = (BitmapDrawable) result;
					// The bounds are the screen width minus 10 and the screen height divided by
					// 2.4, rounded; a 1080 by 1920 screen gives 1070 by 800.
					int[] dimensions = Utils.getScaledDimensions(
							bd.getBitmap().getWidth(),
							bd.getBitmap().getHeight(),
							App.ScreenWidth - 10,
							(int) Math.round(App.ScreenHeight / 2.4));

					ViewGroup.LayoutParams params = iv.getLayoutParams();
					params.width = dimensions[0];
					params.height = dimensions[1];

					ViewGroup.LayoutParams oParams = overlay.getLayoutParams();
					// The overlay is kept the same width as the scaled image.
					oParams.width = dimensions[0];

					// The tap listener is attached only here, so the image cannot be tapped before
					// it has loaded and been sized.
					iv.setClickable(true);
					iv.setOnClickListener(mainImageListener);
				}
			} catch (NullPointerException e) {
			} catch (Exception e) {
			}
		}
	}
}
