/*
 * Callback that receives the x and y of a long press; fromXYtoPoint turns them into a map point.
 */
package com.calnotia.android.map;

public interface OnLongPressListener {
	public void onLongPress(float x, float y);
}
