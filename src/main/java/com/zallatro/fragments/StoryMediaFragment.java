/*
 * Shows a story's photos as a thumbnail grid inside a StoryActivity. A photo-list request starts
 * in onCreate only when the activity has no story yet. Its JSON is parsed with Gson, stored on the
 * activity, counted into the label and bound to the grid through MediaOverviewAdapter. Tapping a
 * thumbnail opens MediaActivity at that position and passes along the raw JSON.
 */
package com.zallatro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.gson.Gson;
import com.zallatro.App;
import com.zallatro.MediaActivity;
import com.zallatro.R;
import com.zallatro.StoryActivity;
import com.zallatro.adapters.MediaOverviewAdapter;
import com.zallatro.classes.Utils;
import com.zallatro.classes.WebServiceURLs;
import com.zallatro.objects.PhotoList;
import com.zallatro.tasks.WebServiceTask;
import com.zallatro.views.MeasurableGridView;

public class StoryMediaFragment extends SherlockFragment {

	// Fields
	private LayoutInflater layoutInflater;
	private StoryActivity activity;
	private int storyId;
	private MeasurableGridView gridView;
	private TextView label;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialize
		layoutInflater = LayoutInflater.from(getSherlockActivity());
		activity = (StoryActivity) getActivity();
		storyId = activity.storyId;

		// No request is made when the activity already holds a story, so in that case
		// populateAdapter never runs.
		if (activity.story == null)
			new PhotoListTask().execute(WebServiceURLs.getStoryPhotos(storyId));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_story_media, container, false);

		gridView = (MeasurableGridView) rootView.findViewById(R.id.gridview);
		label = (TextView) rootView.findViewById(R.id.label);

		return rootView;
	}

	private void populateAdapter(String photoListJson) {

		PhotoList photoList = new Gson().fromJson(photoListJson, PhotoList.class);
		// The parsed list is handed to the activity, and the label shows its image count through
		// Utils.getGalleryString.
		activity.photoList = photoList;
		label.setText(Utils.getGalleryString(photoList.getImages().length));

		// The column width and the adapter's thumbnails use the same App size, so the cells match
		// the images.
		gridView.setColumnWidth(App.ThumbnailSize);
		gridView.setAdapter(new MediaOverviewAdapter(layoutInflater, photoList, App.ThumbnailSize));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent intent = new Intent(activity, MediaActivity.class);
				// The tapped position, story id, headline and the unparsed JSON all go to
				// MediaActivity.
				intent.putExtra("pos", pos);
				intent.putExtra("storyId", storyId);
				intent.putExtra("headline", activity.headlineText);
				intent.putExtra("gson", photoListJson);
				activity.startActivity(intent);
			}
		});
	}

	protected class PhotoListTask extends WebServiceTask {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Any failure here, such as a null or malformed result, is ignored and the grid
				// stays empty.
				populateAdapter(result);
			} catch (NullPointerException e) {
			} catch (Exception e) {
			}
		}
	}
}
