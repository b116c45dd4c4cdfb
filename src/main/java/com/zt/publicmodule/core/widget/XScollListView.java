/*
 * Lets the list grow to the full height of all its rows, so it can sit inside a ScrollView while
 * refresh and load-more behave as in XListView.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可嵌套在ScrollView中的XListView，按全部条目的高度展开，刷新和加载更多同XListView
 */
public class XScollListView extends XListView {

    public XScollListView(Context context) {
        super(context);
    }

    public XScollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XScollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits.
        // AT_MOST with this huge bound makes the list measure every row instead of stopping at the
        // parent's height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
