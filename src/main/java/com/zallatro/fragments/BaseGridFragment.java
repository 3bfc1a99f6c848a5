package com.zallatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.zallatro.App;
import com.zallatro.BaseActivity;
import com.zallatro.R;
import com.zallatro.adapters.BaseGridListAdapter;
import com.zallatro.classes.GsonRequest;
import com.zallatro.classes.VolleySingleton;
import com.zallatro.objects.GridList;

/**
 * List fragment that pages a story grid through Volley and listens to its own list's scrolling.
 * Subclasses supply the URL, where the list is stored and the adapter.
 */
public abstract class BaseGridFragment extends SherlockListFragment implements AbsListView.OnScrollListener {

	/* Volley Queue (the main way of making web requests) */
	RequestQueue requestQueue;

	LayoutInflater layoutInflater; // layout inflater
	int bottomPadding = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		/* Initialization of Variables */
		layoutInflater = LayoutInflater.from(getSherlockActivity());
		// 28 dp converted to pixels and rounded. For example, density 1.5 gives 42 px. Used as
		// bottom padding while the loading bar shows.
		bottomPadding = Math.round(28 * App.ScreenDensity);
		
		requestQueue = VolleySingleton.getInstance(getActivity().getBaseContext()).getRequestQueue();

		/* Load the first page of stories */
		loadMoreStories(true);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		FlurryAgent.logEvent("PageView-GridPage");
	}

	@Override
	public void onStop() {
		super.onStop();

		// Cancel all requests
		if (requestQueue != null) {
			// Requests are tagged with this fragment, so this cancels only its own pending page
			// loads. A cancelled request calls neither listener, so the loading flag is cleared
			// here and scrolling can ask for the page again.
			requestQueue.cancelAll(this);
			App.LoadingMoreStories = false;
		}
	}

	public abstract void startedLoading();

	public abstract void stoppedLoading();

	public abstract void setGridList(GridList listResult);

	public abstract void addToGridList(GridList listResult);

	public abstract boolean isGridListSet();

	private void loadMoreStories(boolean initialize) {

		// Set before the request is queued. onScroll will not ask for another page while it is
		// true. setGridList, loadImages and onStop clear it.
		App.LoadingMoreStories = true;
		startedLoading();

		String url = getUrl(initialize);
		// Tagged for cancellation in onStop. Timeout is 2500 ms with 2 retries and a multiplier of
		// 1.0, so there are at most three attempts, each with the same timeout.
		requestQueue.add(new GsonRequest<GridList>(url, GridList.class, null,
			new Response.Listener<GridList>() {
				@Override
				public void onResponse(GridList result) {

					/* Set or extend the grid list with the results */
					if (isGridListSet()) {
						addToGridList(result);
					} else {
						setGridList(result);
					}
					stoppedLoading();
					if (getAdapter() != null) {
						getAdapter().notifyDataSetChanged();
					}
				}
			},
	
			/* Error Listener */
			new Response.ErrorListener() {
				// Any failure, including a timeout after the retries, goes to the activity, which
				// must be a BaseActivity.
				@Override
				public void onErrorResponse(VolleyError error) {
					((BaseActivity) getActivity()).handleLostConnection();
				}
			}
		).setTag(this).setRetryPolicy(
				new DefaultRetryPolicy(2500, 2, 1.0F)));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// One past the last visible row. For example, first 5 with 6 visible gives 11.
		final int lastItem = firstVisibleItem + visibleItemCount;
		
		boolean gridListComplete = false;
		
		if (getGridList() != null) {
			gridListComplete = getGridList().isListComplete();
		}

		/* We are not loading more stories, we are connected to
		the internet, we haven't reached the end of the current story list,
		There are enough stories in the story list, and lastItem is almost big as totalItemCount */
		if (!App.LoadingMoreStories && App.CurrentPage != App.Page.NOTCONNECTED &&
				!gridListComplete &&
				totalItemCount >= 10 && lastItem >= totalItemCount - 3) {

			// Needs at least 10 rows and the last visible row within 3 of the end. For example,
			// with 20 rows this fires once lastItem reaches 17.
			loadMoreStories(false);
		}
	}

	abstract String getUrl(boolean initialize);

	abstract GridList getGridList();

	abstract BaseGridListAdapter getAdapter();

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Puts the empty layout into the list's parent and registers it as the list's empty view. Does
	 * nothing without an adapter. Any exception leaves the list with no empty view.
	 */
	void addEmptyView() {
		try {
			BaseGridListAdapter adapter = getAdapter();
			if (adapter != null) {
				ListView list = getListView();
				if (list != null) {
					View emptyView = layoutInflater.inflate(R.layout.gridlist_empty, null);
					emptyView
						.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					((ViewGroup) list.getParent()).addView(emptyView);
					list.setEmptyView(emptyView);
				}
			}
		} catch (Exception e) {
			// Do nothing..
		}
	}

}
