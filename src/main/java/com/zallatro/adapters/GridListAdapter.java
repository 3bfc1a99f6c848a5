/*
 * Fills the story rows of the ad-interleaved list with one square picture per story, loaded
 * through the shared Volley image loader. Each row keeps a holder in its tag with the story it
 * currently shows. A click on the picture reads that holder back from the row and opens the story
 * through openStory. The constructor stores the fragment, inflater and list in the base fields
 * before anything else.
 */
package com.zallatro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class GridListAdapter extends BaseGridListAdapter {

    private static final String debugTag = "GridListAdapter";

    public static class GridListViewHolder {
        public GridListStory story;
        public NetworkImageView img;
    }

    public GridListAdapter(BaseGridFragment f, LayoutInflater i, GridList s) {
        fragment = f;
        layoutInflater = i;
        gridList = s;

        // Called after gridList is set, so the base class sees the list and clears the loading
        // flag.
        loadImages(0);
    }

    public GridList getGridList() {
        return gridList;
    }

    @Override
    View fillStory(int pos, View view, ViewGroup container) {
        View v = view;
        GridListViewHolder holder;
        if (imageLoader == null)
            imageLoader = VolleySingleton.getInstance(container.getContext())
                    .getImageLoader();

        // A recycled row is reused only when it is a RelativeLayout and not an ad view. Anything
        // else gets a freshly inflated grid_row with a new holder in its tag.
        if (v != null && v instanceof RelativeLayout
                && !(v instanceof MoPubView)) {
            holder = (GridListViewHolder) v.getTag();
        } else {
            v = layoutInflater.inflate(R.layout.grid_row, container, false);
            holder = new GridListViewHolder();
            holder.img = (NetworkImageView) v.findViewById(R.id.grid_square);
            v.setTag(holder);
        }

        // Both the row and the picture get this adapter as listener, but onClick acts only on
        // clicks on the picture.
        v.setOnClickListener(this);
        GridListStory story = gridList.getStoryList().get(pos);
        holder.story = story;
        holder.img.setOnClickListener(this);
        if (story.getSquareImageURL() != null) {
            holder.img.setTag(story.getSquareImageURL());
            holder.img.setImageUrl(story.getSquareImageURL(), imageLoader);
        } else {
            // Rows without a square image get the filler drawable, so a recycled row does not keep
            // the previous story's picture. The old URL is dropped too, and the filler is the
            // default, so the next layout does not load that picture again.
            holder.img.setDefaultImageResId(R.drawable.filler);
            holder.img.setImageUrl(null, imageLoader);
            holder.img.setImageResource(R.drawable.filler);
        }

        return v;
    }

    @Override
    public void onClick(View view) {
        GridListViewHolder holder;
        if (view instanceof ImageView) {
            // The picture's parent must be the RelativeLayout row that carries the holder as its
            // tag.
            holder = (GridListViewHolder) ((RelativeLayout) view.getParent())
                    .getTag();
            openStory(holder.story);
        }
    }

    @Override
    String getDebugTag() {
        return debugTag;
    }
}
