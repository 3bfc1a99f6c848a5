/*
 * Shows search results as a plain list with no ad rows, each row holding a thumbnail, a headline
 * and the story's added date. It overrides the base count, view types and getView, so positions
 * map straight to story indexes. fillStory then fills each row using a holder kept in the row's
 * tag. A click on a row or its picture looks up that holder and opens the story through openStory.
 */
package com.zallatro.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.mopub.mobileads.MoPubView;
import com.zallatro.R;
import com.zallatro.classes.VolleySingleton;
import com.zallatro.fragments.BaseGridFragment;
import com.zallatro.objects.GridList;
import com.zallatro.objects.GridListStory;

/**
 * Grid View Adapter
 */

public class GridSearchListAdapter extends BaseGridListAdapter {

	private static final String debugTag = "GridSearchListAdapter";

	public static class GridListSearchViewHolder {
		public GridListStory story;
		public NetworkImageView img;
		public TextView headline, date;
		public LinearLayout stack;
	}

	public GridSearchListAdapter(BaseGridFragment f, LayoutInflater i,
			GridList l) {
		fragment = f;
		layoutInflater = i;
		gridList = l;

		loadImages(0);

	}

	@Override
	public int getCount() {
		// Unlike the base count, no extra rows are added for ads: 9 results give 9 rows.
		int size = gridList.getSize();
		return size;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup container) {
		if (listView == null)
			listView = (ListView) container;

		return fillStory(pos, view, container);
	}

	@Override
	View fillStory(int pos, View view, ViewGroup container) {
		View v = view;
		GridListSearchViewHolder holder;
		if (imageLoader == null)
			imageLoader = VolleySingleton.getInstance(container.getContext())
					.getImageLoader();

		// Any recycled view that is not an ad view is taken to be a grid_row_search row with a
		// holder in its tag.
		if (v != null && !(v instanceof MoPubView)) {
			holder = (GridListSearchViewHolder) v.getTag();
		} else {
			v = layoutInflater.inflate(R.layout.grid_row_search, container,
					false);
			holder = new GridListSearchViewHolder();
			holder.img = (NetworkImageView) v.findViewById(R.id.grid_square);
			holder.headline = (TextView) v.findViewById(R.id.headline);
			holder.date = (TextView) v.findViewById(R.id.date);
			holder.stack = (LinearLayout) v.findViewById(R.id.stack);
			v.setTag(holder);
		}
		v.setOnClickListener(this);
		// Adds the labels
		if (holder != null && gridList != null
				&& gridList.getStoryList() != null
				&& gridList.getStoryList().get(pos) != null) {
			GridListStory story = gridList.getStoryList().get(pos);

			holder.story = story;
			holder.img.setOnClickListener(this);
			if (story.getThumbnailImageURL() != null) {
				holder.img.setTag(story.getThumbnailImageURL());
				holder.img.setImageUrl(story.getThumbnailImageURL(),
						imageLoader);
			} else {
				// A recycled row drops the previous story's picture.
				holder.img.setImageUrl(null, imageLoader);
			}
			// The headline shows only when a cleaned headline exists; the HTML headline is
			// rendered, and if that throws, the cleaned text is used. Without one, headline and
			// date are blanked so a recycled row shows no old text.
			if (story.getHeadlineClean() != null) {
				try {
					holder.headline.setText(Html.fromHtml(story.getHeadline()));
					holder.headline.setTag(Html.fromHtml(story.getHeadline()));
				} catch (Exception e) {
					holder.headline.setText(story.getHeadlineClean());
					holder.headline.setTag(story.getHeadlineClean());
				}
				holder.date.setTag(story.getAddedDate());
				holder.date.setText(story.getAddedDate());
			} else {
				holder.headline.setText("");
				holder.date.setText("");
			}
		} else {
			// When the list or the story at this position is missing, an empty View is returned in
			// place of a row.
			v = new View(fragment.getActivity().getBaseContext());
		}
		return v;
	}

	@Override
	public void onClick(View view) {
		GridListSearchViewHolder holder;
		// A row click reads the holder from the LinearLayout itself. A picture click reads it from
		// the picture's LinearLayout parent.
		if (view instanceof LinearLayout || view instanceof ImageView) {
			if (view instanceof LinearLayout)
				holder = (GridListSearchViewHolder) view.getTag();
			else
				holder = (GridListSearchViewHolder) ((LinearLayout) view
						.getParent()).getTag();

			openStory(holder.story);
		}
	}

	@Override
	String getDebugTag() {
		return debugTag;
	}
}
