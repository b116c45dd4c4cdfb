package com.zt.publicmodule.core.widget.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 * 
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * Bind the indicator to a ViewPager.
	 */
	public void setViewPager(ViewPager view);

	/**
	 * Same binding as setViewPager(ViewPager), with initialPosition given as the starting page.
	 */
	public void setViewPager(ViewPager view, int initialPosition);
	/**
	 * The indicator is itself the pager's OnPageChangeListener, so any other listener for page
	 * events is passed here.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	/**
	 * <p>Set the current page of both the ViewPager and indicator.</p>
	 */
	public void setCurrentItem(int item);

	/**
	 * Notify the indicator that the fragment list has changed.
	 */
	public void notifyDataSetChanged();
}
