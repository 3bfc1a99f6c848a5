package com.zallatro.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zallatro.App;
import com.zallatro.R;
import com.zallatro.adapters.BaseGridListAdapter;
import com.zallatro.adapters.GridListAdapter;
import com.zallatro.classes.WebServiceURLs;
import com.zallatro.objects.GridList;
import com.zallatro.objects.GridListStory;

/**
 * Grid of stories for one tag, kept in App.GridListTag. Uses the main grid endpoint with section
 * 1, not popular and category 0.
 */
public class GridTagFragment extends BaseGridFragment {

	/* Is the grid list set? */
	private boolean gridListSet = false;

	/* Bundle and Query Information to Get GridList */
	private Bundle bundle;
	private int tagId;

	/* Grid List Objects */
	private GridListAdapter gridListAdapter;

	/* Views */
	private LinearLayout loading;
	private View line;

	public GridTagFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		/* Initiate onScroll Functionality */
		ListView list = getListView();
		list.setDivider(null); // remove dividers
		list.setOnScrollListener(this);
	}

	@Override
	public void startedLoading() {
		// The loading bar is shown only after the first page is in.
		if (gridListSet) {
			try {
				loading = (LinearLayout) getSherlockActivity().findViewById(R.id.loading);
				loading.setVisibility(View.VISIBLE);
				loading.bringToFront();

				line = getSherlockActivity().findViewById(R.id.bottom_line);
				line.setVisibility(View.VISIBLE);
				line.bringToFront();
				((View) getListView().getParent()).setPadding(0, 0, 0, bottomPadding);
			} catch (Exception e) {
				// do nothing
			}
		}

	}

	@Override
	public void stoppedLoading() {
		try {
			loading = (LinearLayout) getSherlockActivity().findViewById(R.id.loading);
			loading.setVisibility(View.GONE);
			loading.bringToFront();

			line = getSherlockActivity().findViewById(R.id.bottom_line);
			line.setVisibility(View.GONE);
			line.bringToFront();
				((View) getListView().getParent()).setPadding(0, 0, 0, 0);
		} catch (Exception e) {
			// do nothing
		}

	}

	@Override
	public void setGridList(GridList listResult) {

		/* Need to change the list first since this method use GridList */
		App.GridListTag = listResult;

		// App.GridListTag was already replaced above even if this is null, so a null response
		// clears the stored list.
		if (listResult != null) {

			// if the list is not long enough, we can safely conclude the story list is done
			if (listResult.getSize() < 10)
				App.GridListTag.setListComplete(true);

			/* Need to change the list first since this method use GridList */
			App.GridListTag = listResult;

			gridListAdapter = new GridListAdapter(this, layoutInflater, App.GridListTag);

			setListAdapter(gridListAdapter);

			gridListSet = true;

			// We are done loading the gridList
			App.LoadingMoreStories = false;

			if (listResult.getSize() == 0) {
				addEmptyView();
			}
		}
	}

	@Override
	public void addToGridList(GridList listResult) {

		// Appends after the stories already held. A page shorter than 10 marks the tag list
		// complete.
		if (listResult != null) {

			// if the list is not long enough, we can safely conclude the story list is done
			if (listResult.getSize() < 10)
				App.GridListTag.setListComplete(true);

			/* Record the position where the new stories start */
			int startPosition = App.GridListTag.getSize();

			// Add the new stories to the back of the grid list
			App.GridListTag.addToBackOfGridList(listResult);

			/* Load the images for the new stories */
			gridListAdapter.loadImages(startPosition);

			// notify adapter the list have been updated
			gridListAdapter.notifyDataSetChanged();

		}
	}

	@Override
	GridList getGridList() {
		return App.GridListTag;
	}

	private void getParameters() {
		if (bundle == null) {
			bundle = getArguments();
			// A missing tagId falls back to 0.
			tagId = bundle.getInt("tagId", 0);
		}
	}

	@Override
	String getUrl(boolean initialize) {

		getParameters();

		int earliestStoryId = 0;
		if (App.GridListTag != null && !initialize) {
			earliestStoryId = App.GridListTag.getEarliestStoryId();
		}

		// Page size 10 matches the "fewer than 10" completion checks. 0 on the first load,
		// otherwise the earliest story id held.
		return WebServiceURLs.getGridList(1, 10, false, earliestStoryId, 0, tagId);
	}

	@Override
	BaseGridListAdapter getAdapter() {
		return gridListAdapter;
	}

	@Override
	public boolean isGridListSet() {
		return gridListSet;
	}

	/**
	 * Holds a row's story and its image view.
	 */
	public static class GridListViewHolder {
		public GridListStory story;
		public ImageView img;
	}
}
