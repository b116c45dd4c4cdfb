/*
 * Callback that reports a view change as a single int.
 */
package com.oblaria.activities.app.listener;

public interface OnViewChangeListener {
	public void OnViewChange(int view);
}
