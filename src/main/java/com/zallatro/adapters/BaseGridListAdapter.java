/*
 * Base for list adapters that show stories with a banner ad after every three stories. getCount
 * and getItemViewType reserve every fourth row for an ad. getView maps each remaining row back to
 * a story index and hands it to the subclass's fillStory. Subclasses fill the shared fields and
 * handle clicks, and openStory sends a story either to its external link or to StoryActivity by
 * id.
 */
package com.zallatro.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.zallatro.App;
import com.zallatro.R;
import com.zallatro.StoryActivity;
import com.zallatro.classes.Utils;
import com.zallatro.fragments.BaseGridFragment;
import com.zallatro.objects.GridList;
import com.zallatro.objects.GridListStory;
import com.zallatro.views.DestroyableMoPubView;

/**
 * Notes: Override onClick for clicks
 */

public abstract class BaseGridListAdapter extends BaseAdapter implements OnClickListener {

    GridList gridList;
    BaseGridFragment fragment;
    LayoutInflater layoutInflater;
    ListView listView;

    ImageLoader imageLoader;

    public void loadImages(int start) {
        if (gridList != null) {
            // Only clears the app-wide loading flag once a list is set; with no list the flag is
            // left as it is.
            App.LoadingMoreStories = false;
        }
    }

    @Override
    public int getCount() {
        int size = gridList.getSize();
        // One ad per three stories, rounded down: 9 stories give 3 ads and 12 rows, and 8 stories
        // give 2 ads and 10 rows.
        int ads = size / 3;
        return size + ads;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int pos) {
        // every fourth row is an ad
        if ((pos + 1) % 4 == 0)
            return 1;
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup container) {
        View ret = null;
        if (listView == null)
            listView = (ListView) container;

        if ((pos + 1) % 4 == 0) {
            // A recycled ad view is returned as is, so its ad is kept rather than requested again.
            if (view != null && view instanceof DestroyableMoPubView) {
                return view;
            }
            DestroyableMoPubView adView = (DestroyableMoPubView) layoutInflater
                    .inflate(R.layout.ad_mopub_grid_banner, container, false);
            adView.setAdUnitId(Utils.AD_UNIT_ID);
            adView.loadAd();
            ret = adView;
        } else {
            // skip the ad rows that came before this position
            int fixedPos = pos - (int) Math.floor(pos / 4.0);
            // Example: position 5 has one ad row (position 3) before it, so 5 - floor(5/4) = 4,
            // the fifth story.
            ret = fillStory(fixedPos, view, container);
        }

        return ret;
    }

    abstract View fillStory(int pos, View view, ViewGroup container);

    abstract String getDebugTag();

    void openStory(GridListStory story) {
        Intent i;
        // A non-blank link opens through ACTION_VIEW in whatever app handles the URL. Otherwise
        // the story opens in StoryActivity with its id under the "storyId" extra.
        if(story.getLink_URL().trim().length() > 0) {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse(story.getLink_URL()));
        } else {
            i = new Intent(fragment.getActivity(), StoryActivity.class);
            i.putExtra("storyId", story.getStoryId());
        }
        fragment.getActivity().startActivity(i);
    }

}
