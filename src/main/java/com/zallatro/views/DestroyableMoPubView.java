package com.zallatro.views;

import android.content.Context;
import android.util.AttributeSet;

import com.mopub.mobileads.MoPubView;

/**
 * An ad banner that destroys its ad when it leaves the window, as list rows come and go.
 */
public class DestroyableMoPubView extends MoPubView {

	public DestroyableMoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		destroy();
	}
}
