/*
 * A ScrollView that takes over touch events only when the motion is mostly vertical. A horizontal
 * list inside it can therefore keep horizontal swipes while vertical drags still scroll the page.
 * The fading edge is turned off.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewForHorizontalListview extends ScrollView{
	View.OnTouchListener mGestureListener;
	private GestureDetector mGestureDetector;

	public ScrollViewForHorizontalListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The detector judges direction from the scroll distances passed to YScrollDetector.
		mGestureDetector = new GestureDetector
		                             (new YScrollDetector());
		setFadingEdgeLength(0);
	}

	// 只在纵向滑动时拦截触摸事件
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Both checks must pass. Because && short-circuits, the detector sees an event only when
		// super already wants to intercept. For dx = 12 and dy = 5, onScroll returns false, so the
		// child keeps the events.
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}
	
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Equal distances count as horizontal and do not intercept.
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
	}
}
