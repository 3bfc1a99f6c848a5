package com.zallatro.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zallatro.App;
import com.zallatro.R;
import com.zallatro.adapters.GridSearchListAdapter;
import com.zallatro.classes.WebServiceURLs;
import com.zallatro.objects.GridList;

/**
 * Grid of search results kept in App.GridListSearch. It pages by page number rather than by story
 * id.
 */
public class GridSearchFragment extends BaseGridFragment {

	/* Is the grid list set? */
	private boolean gridListSet = false;

	/* Bundle and Query Information to Get SearchList */
	private Bundle bundle;
	private String query;

	/* Grid Search List Objects */
	private GridSearchListAdapter gridSearchListAdapter;
	
	/* Views */
	private LinearLayout loading;
	private View line;

	public GridSearchFragment() {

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
	public void setGridList(GridList gridList) {

		/* Need to change the list first since this method use GridList */
		App.GridListSearch = gridList;

		// The stored search list is replaced even by null. onScroll then sees no list and treats
		// it as not complete.
		if (gridList != null) {

			// if the list is not long enough, we can safely conclude the search list is done
			if (gridList.getSize() < 10)
				App.GridListSearch.setListComplete(true);

			gridSearchListAdapter = new GridSearchListAdapter(this, layoutInflater, App.GridListSearch);
			setListAdapter(gridSearchListAdapter);

			gridListSet = true;

			// We are done loading the gridList
			App.LoadingMoreStories = false;

			if (gridList.getSize() == 0) {
				addEmptyView();
			}
		}
	}

	/**
	 * Copies the response's page number into the stored list so getUrl asks for the next one. A
	 * page with fewer than 10 results ends paging.
	 */
	@Override
	public void addToGridList(GridList gridList) {

		// if the list is not long enough, we can safely conclude the search list is done
		if (gridList.getSize() < 10)
			App.GridListSearch.setListComplete(true);

		/* Record the position where the new stories start */
		int startPosition = App.GridListSearch.getSize();

		/* Save Query Information */
		App.GridListSearch.setPageNum(gridList.getPageNum());

		/* Add the new stories to the back of the grid list */
		App.GridListSearch.addToBackOfGridList(gridList);

		/* Load the images for the new stories */
		gridSearchListAdapter.loadImages(startPosition);

		// notify adapter the list have been updated
		gridSearchListAdapter.notifyDataSetChanged();

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Defers entirely to the base paging check.
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
	
	@Override
	GridList getGridList() {
		return App.GridListSearch;
	}
	
	private void getParameters() {
		if (bundle == null) {
			bundle = getArguments();
			// The query is read from the arguments once and reused for every page.
			query = bundle.getString("query");
		}
	}

	@Override
	String getUrl(boolean initialize) {
		
		/* Saved Search Parameters */
		getParameters();

		// The first request is page 1. Later requests are the stored page plus one, for example 4
		// after page 3.
		int pageNum = 1;
		if (App.GridListSearch != null && !initialize) {
			pageNum = App.GridListSearch.getPageNum() + 1;
		}
		
		return WebServiceURLs.getGridListSearch(query, pageNum);
	}

	@Override
	GridSearchListAdapter getAdapter() {
		return gridSearchListAdapter;
	}

	@Override
	public boolean isGridListSet() {
		return gridListSet;
	}

}
