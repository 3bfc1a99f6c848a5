/*
 * Shows a network image with minimum dimensions that keep the bitmap's aspect ratio inside a box.
 * The box is the screen width less 10 pixels by the screen height divided by 1.6, read once when
 * the class loads.
 */
package com.zallatro.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.zallatro.App;

public class GalleryNetworkImageView extends NetworkImageView {

	private final static int maxWidth = App.ScreenWidth - 10;
	private final static int maxHeight = (int) Math.round(App.ScreenHeight / 1.6);

	public GalleryNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GalleryNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryNetworkImageView(Context context) {
		super(context);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);

		if (bm != null) {
			int imgWidth = bm.getWidth();
			int imgHeight = bm.getHeight();

			float aspectRatio = (float) imgWidth / (float) imgHeight; // w / h

			// Fill the width first, then cap the height and shrink the width to match. Example: on
			// a 1080x1920 screen the caps are 1070x1200, so a 500x1000 bitmap first gets height
			// 2140 and ends at 600x1200.
			int newWidth = maxWidth;
			int newHeight = Math.round(newWidth / aspectRatio);
			if (newHeight > maxHeight) {
				newHeight = maxHeight;
				newWidth = Math.round(newHeight * aspectRatio);
			}

			setMinimumWidth(newWidth);
			setMinimumHeight(newHeight);
		}
	}
}
