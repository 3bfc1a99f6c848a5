/*
 * Backs a grid of photo thumbnails, one cell per image in the photo list, each forced to a square
 * of the size given to the constructor. Each cell is the inflated media_overview view, used
 * directly as a Volley NetworkImageView.
 */
package com.zallatro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zallatro.R;
import com.zallatro.classes.VolleySingleton;
import com.zallatro.objects.PhotoList;

public class MediaOverviewAdapter extends BaseAdapter {

	private ImageLoader imageLoader;
	private LayoutInflater layoutInflater;
	private PhotoList photoList;
	/**
	 * Edge length in pixels of each square thumbnail cell.
	 */
	private int size;

	public MediaOverviewAdapter(LayoutInflater i, PhotoList p, int s) {
		layoutInflater = i;
		photoList = p;
		size = s;
	}

	@Override
	public int getCount() {
		return photoList.getImages().length;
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
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup container) {
		if (imageLoader == null)
			imageLoader = VolleySingleton.getInstance(container.getContext())
					.getImageLoader();
		PhotoList.Image photo = photoList.getImages()[pos];
		View v = view;

		// Any recycled view is reused as is, since every cell is of the same single view type.
		if (v == null)
			v = layoutInflater.inflate(R.layout.media_overview, container,
					false);

		String url = photo.getThumbnailImageURL();
		NetworkImageView imageView = (NetworkImageView) v;
		// The square layout params are set on every bind, so a recycled cell also gets the size.
		imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		imageView.setImageUrl(url, imageLoader);

		return v;
	}
}
