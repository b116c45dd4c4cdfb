/*
 * A ScrollView that passes each new vertical scroll position to a single optional listener
 * whenever the scroll changes. The position comes straight from the framework, so no total is
 * kept.
 */
package com.yd.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 报告纵向滚动距离的 ScrollView
 */
public class SlideScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public SlideScrollView(Context context) {
        super(context);
    }

    public SlideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // t is the new absolute top scroll position, not a delta.
            onScrollListener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
