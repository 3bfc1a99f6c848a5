/*
 * Pages through a photo list in a ViewPager, one scrollable page per image. instantiateItem
 * inflates a page, fills its caption, source and counter, starts the image load through the shared
 * Volley loader, and adds the page to the pager. The page view itself is the key object returned
 * to the pager, which isViewFromObject and destroyItem rely on.
 */
package com.zallatro.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zallatro.App;
import com.zallatro.R;
import com.zallatro.classes.VolleySingleton;
import com.zallatro.objects.PhotoList;
import com.zallatro.views.GalleryNetworkImageView;

public class MediaAdapter extends PagerAdapter {

	private ImageLoader imageLoader;
	private LayoutInflater layoutInflater;
	private PhotoList photoList;
	private Context context;

	public MediaAdapter(Context c, LayoutInflater i, PhotoList p) {
		context = c;
		layoutInflater = i;
		photoList = p;
	}

	@Override
	public int getCount() {
		return photoList.getImages().length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int pos) {
		ViewPager viewPager = (ViewPager) container;
		PhotoList.Image photo = photoList.getImages()[pos];

		ScrollView sv = (ScrollView) layoutInflater.inflate(R.layout.media_view,
				null, false);
		TextView caption = (TextView) sv.findViewById(R.id.caption);
		if (imageLoader == null)
			imageLoader = VolleySingleton.getInstance(context).getImageLoader();
		// An empty caption hides its view rather than leaving a blank line; the source below
		// follows the same rule.
		if(photo.getCaption().equals("")) {
			
			caption.setVisibility(View.GONE);
		}
		else
			caption.setText(photo.getCaption());
		
		TextView source = (TextView) sv.findViewById(R.id.source);
		if(photo.getSource().equals("")) {
			source.setVisibility(View.GONE);
		}
		else
			source.setText(photo.getSource());
		
		TextView counter = (TextView) sv.findViewById(R.id.counter);
		// Positions are zero-based, so position 2 in a list of 10 images reads "3 of 10".
		int posViewable = (pos + 1);
		counter.setText(String.valueOf(posViewable) + " of " + String.valueOf(getCount()));

		GalleryNetworkImageView imageView = (GalleryNetworkImageView) sv
				.findViewById(R.id.image);
		
		String url = "";
		// Devices at API level 10 or lower load the image from getURL; newer ones load the
		// full-size image URL.
		if(App.DeviceInfo.getSdk() <= 10) {
			url = photo.getURL();
		} else {
			url = photo.getFullImageURL();
		}
		
		imageView.setImageUrl(url, imageLoader);

		viewPager.addView(sv);
		return sv;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPager viewPager = (ViewPager) container;
		if (object != null) {
			View view = (View) object;
			viewPager.removeView(view);
		}
	}

}
