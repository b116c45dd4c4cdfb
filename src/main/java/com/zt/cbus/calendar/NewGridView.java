/*
 * Makes a GridView measure to the full height of all its rows, so an enclosing ScrollView does the
 * scrolling; only the Context constructor exists, so it is created in code.
 */
package com.zt.cbus.calendar;

import android.content.Context;
import android.widget.GridView;

/**
 * 放在ScrollView中的GridView：按全部内容的高度测量，不再自己滚动
 */
public class NewGridView extends GridView {

	public NewGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a MeasureSpec can carry lets the grid take the height
		// of all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
