package com.zallatro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.zallatro.classes.Utils;
import com.zallatro.objects.GridList;

/**
 * What every page shares: its layout and menu, the action bar, the search box, the pending
 * App.Destination and the lost-connection page.
 */
public abstract class BaseActivity extends SherlockFragmentActivity implements SearchView.OnQueryTextListener {

	ActionBar ab;
	Context context;
	LayoutInflater layoutInflater;
	SearchView searchView;
	MenuItem toggleItem;
	public boolean toggleVisible = true;
	ShareActionProvider shareActionProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		layoutInflater = getLayoutInflater();
		setContentView(getLayoutResource());
		ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (App.Destination != null) {
			handleDestination();
		}
	}

	/**
	 * Inflates getMenuResource(), shows getShowableIds() as actions and keeps the toggle's title
	 * and visibility when the menu is made again.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (getMenuResource() == 0) {
			return false;
		}
		CharSequence toggleTitle = toggleItem != null ? toggleItem.getTitle() : null;
		getSupportMenuInflater().inflate(getMenuResource(), menu);
		for (int id : getShowableIds()) {
			MenuItem item = menu.findItem(id);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			}
		}
		MenuItem searchItem = menu.findItem(R.id.ab_search);
		if (searchItem != null) {
			searchView = (SearchView) searchItem.getActionView();
			searchView.setOnQueryTextListener(this);
		}
		toggleItem = menu.findItem(R.id.ab_toggle);
		if (toggleItem != null) {
			toggleItem.setVisible(toggleVisible);
			if (toggleTitle != null) {
				toggleItem.setTitle(toggleTitle);
			}
		}
		MenuItem shareItem = menu.findItem(R.id.ab_share);
		if (shareItem != null) {
			shareActionProvider = (ShareActionProvider) shareItem.getActionProvider();
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		doSearch(query);
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	void changeABColor(String color) {
		ab.setBackgroundDrawable(Utils.createABBackground(color));
		ab.setDisplayShowTitleEnabled(false);
	}

	public void setABTitle(String title) {
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(title);
	}

	void setSearchViewQuery(SearchView searchView, String query) {
		if (searchView != null) {
			searchView.setQuery(query, false);
		}
	}

	void help() {
		startActivity(new Intent(this, HelpActivity.class));
	}

	/** Opens this app's page in the app store. */
	void rateThisApp() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}

	/**
	 * Opens the lost-connection page over this one.
	 */
	public void handleLostConnection() {
		startActivity(new Intent(this, NotConnectedActivity.class));
	}

	/**
	 * True when this page resumes from the lost-connection page, so what it shows, gridList, is
	 * to be loaded again.
	 */
	boolean isLostConnectionResume(GridList gridList) {
		return App.CurrentPage == App.Page.NOTCONNECTED;
	}

	/**
	 * Whether the loaded list is the one the page asks for.
	 */
	boolean isGridListSame() {
		return true;
	}

	abstract int getLayoutResource();

	/** The menu to inflate, or 0 for none. */
	abstract int getMenuResource();

	abstract int[] getShowableIds();

	abstract void handleDestination();

	abstract void doSearch(String query);

	abstract void doRefresh();
}
