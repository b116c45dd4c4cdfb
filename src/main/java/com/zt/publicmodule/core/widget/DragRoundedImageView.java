/*
 * Rounded image view that tells taps from drags by movement. It records the down point, and during
 * a move returns false once the finger is more than 10 px from it on either axis, true otherwise.
 * Other events go to the superclass.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.makeramen.roundedimageview.RoundedImageView;

/***
 * 可拖动圆形view
 * 
 * 
 */
public class DragRoundedImageView extends RoundedImageView {
	float downX = 0;
	float downY = 0;

	public DragRoundedImageView(Context context) {
		super(context);
	}

	public DragRoundedImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DragRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Breaks so the down event still reaches super.onTouchEvent below.
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The base view still sees each move, but its return value is replaced; e.g. down at
			// (5,5), move to (20,8): dx 15 > 10, so false.
			super.onTouchEvent(event);
			float moveX = event.getX() - downX;
			float moveY = event.getY() - downY;
			if (Math.abs(moveX) > 10 || Math.abs(moveY) > 10) {
				return false;
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

}
