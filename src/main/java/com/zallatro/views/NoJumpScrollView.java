/*
 * A scroll view that ignores focus requests from a focused WebView, so its scroll position does
 * not jump to that view.
 */
package com.zallatro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

public class NoJumpScrollView extends ScrollView {

	public NoJumpScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoJumpScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoJumpScrollView(Context context) {
		super(context);
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		// Any other focused view keeps ScrollView's default scroll-into-view behaviour.
		if (!(focused instanceof WebView))
			super.requestChildFocus(child, focused);
	}
}
