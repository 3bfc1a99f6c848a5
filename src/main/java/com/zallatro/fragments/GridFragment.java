package com.zallatro.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zallatro.App;
import com.zallatro.GridActivity;
import com.zallatro.R;
import com.zallatro.adapters.BaseGridListAdapter;
import com.zallatro.adapters.GridListAdapter;
import com.zallatro.classes.WebServiceURLs;
import com.zallatro.objects.GridList;

/**
 * Main story grid. Its data lives in the static App.GridList, so it outlives this fragment's
 * views.
 */
public class GridFragment extends BaseGridFragment {

	/* Is the grid list set? */
	private boolean gridListSet = false;

	/* Bundle and Query Information to Get GridList */
	private Bundle bundle;

	/* Relevant arguments */
	private int sectionId;
	private boolean popular;
	private int categoryId;
	private int tagId;

	/* Grid List Objects */
	private GridListAdapter gridListAdapter;

	/* Views */
	private LinearLayout loading;
	private TextView popularText;
	private View line;

	// Required empty public constructor
	public GridFragment() {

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
	public void onDestroyView() {
		super.onDestroyView();
		
		// Drops view references once the view is gone. The loading methods look their views up
		// again on every call.
		layoutInflater = null;
		gridListAdapter = null;
		
		loading = null;
		popularText = null;
		line = null;
	}

	public void startedLoading() {

		// The loading bar is shown only for later pages, not for the first load.
		if (gridListSet) {
			try {
				loading = (LinearLayout) getSherlockActivity().findViewById(R.id.loading);
				loading.setVisibility(View.VISIBLE);
				loading.bringToFront();

				// In popular mode with the toggle showing, the popular label is hidden while
				// loading. Otherwise the bottom line is shown.
				if (popular && ((GridActivity) getActivity()).toggleVisible) {
					popularText = (TextView) getSherlockActivity().findViewById(R.id.popular);
					popularText.setVisibility(View.GONE);
					popularText.bringToFront();
				} else {
					line = getSherlockActivity().findViewById(R.id.bottom_line);
					line.setVisibility(View.VISIBLE);
					line.bringToFront();
				}

				((View) getListView().getParent()).setPadding(0, 0, 0, bottomPadding);

			} catch (Exception e) {
				// do nothing
			}
		}

	}

	public void stoppedLoading() {
		try {
			loading = (LinearLayout) getSherlockActivity().findViewById(R.id.loading);
			loading.setVisibility(View.GONE);
			loading.bringToFront();

			if (popular && ((GridActivity) getActivity()).toggleVisible) {
				popularText = (TextView) getSherlockActivity().findViewById(R.id.popular);
				popularText.setVisibility(View.VISIBLE);
				popularText.bringToFront();
				((View) getListView().getParent()).setPadding(0, 0, 0, bottomPadding);
			} else {
				line = getSherlockActivity().findViewById(R.id.bottom_line);
				line.setVisibility(View.GONE);
				line.bringToFront();
				((View) getListView().getParent()).setPadding(0, 0, 0, 0);
			}
			
			// Runs after every load ends, the first included. A failure here is swallowed with the
			// rest.
			App.StartupTasks.delayedStartupTasks(false);
		} catch (Exception e) {
			// do nothing
		}

	}

	@Override
	public void setGridList(GridList listResult) {

		// A null result leaves the grid unset, so the next response goes through setGridList
		// again.
		if (listResult != null) {

			/* Need to change the list first since this method use GridList */
			App.GridList = listResult;

			// if the list is not long enough, we can safely conclude the story list is done
			if (listResult.getSize() < 10)
				App.GridList.setListComplete(true);

			// A page shorter than the 10 requested in getUrl marks the list complete, so onScroll
			// stops asking for more.
			gridListAdapter = new GridListAdapter(this, layoutInflater, App.GridList);

			setListAdapter(gridListAdapter);

			gridListSet = true;

			// We are done loading the gridList
			App.LoadingMoreStories = false;

			// An empty first page shows the empty layout instead of a blank list.
			if (listResult.getSize() == 0) {
				addEmptyView();
			}
			
			// The activity may be gone by the time the response arrives. The splash is removed
			// only while attached.
			if (getActivity() != null) {
				((GridActivity)getActivity()).removeSplash();
			}
		}
	}

	@Override
	public void addToGridList(GridList listResult) {

		// A null page appends nothing and leaves the completion flag as it was.
		if (listResult != null) {

			// if the list is not long enough, we can safely conclude the story list is done
			if (listResult.getSize() < 10)
				App.GridList.setListComplete(true);

			/* Record the position where the new stories start */
			int startPosition = App.GridList.getSize();

			// Add the new stories to the back of the grid list
			App.GridList.addToBackOfGridList(listResult);

			// The adapter is null after onDestroyView, so a new one is made over the same shared
			// list. loadImages starts at the first new story. For example, with 10 stories already
			// it starts at index 10.
			if (gridListAdapter == null) {
				gridListAdapter = new GridListAdapter(this, layoutInflater, App.GridList);
			}

			/* Load the images for the new stories */
			gridListAdapter.loadImages(startPosition);

			// notify adapter the list have been updated
			gridListAdapter.notifyDataSetChanged();

		}
	}

	@Override
	GridList getGridList() {
		return App.GridList;
	}

	private void getParameters() {
		// Arguments are read once. Defaults are section 1, not popular, category 0 and tag 0.
		if (bundle == null) {
			bundle = getArguments();
			sectionId = bundle.getInt("sectionId", 1);
			popular = bundle.getBoolean("popular", false);
			categoryId = bundle.getInt("categoryId", 0);
			tagId = bundle.getInt("tagId", 0);
		}
	}

	@Override
	String getUrl(boolean initialize) {

		getParameters();

		int earliestStoryId = 0;
		// A first load sends 0. Later loads send the earliest story id held so far as the paging
		// point.
		if (App.GridList != null && !initialize) {
			earliestStoryId = App.GridList.getEarliestStoryId();
		}
		
		// 10 is the page size that the "fewer than 10" completion checks rely on.
		return WebServiceURLs.getGridList(sectionId, 10, popular, earliestStoryId, categoryId,
				tagId);
	}

	@Override
	BaseGridListAdapter getAdapter() {
		return gridListAdapter;
	}

	@Override
	public boolean isGridListSet() {
		return gridListSet;
	}


}
