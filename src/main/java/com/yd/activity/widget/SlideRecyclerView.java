/*
 * A RecyclerView that adds every vertical scroll delta into a running total and passes that total
 * to one optional listener on each scroll. The listener therefore sees an absolute offset instead
 * of per-step deltas.
 */
package com.yd.activity.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 报告累计纵向滚动距离的 RecyclerView
 */
public class SlideRecyclerView extends RecyclerView {

    private int totalScrollY;
    private OnScrollListener onScrollListener;

    public SlideRecyclerView(Context context) {
        super(context);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // The total starts at 0 and is never reset here; deltas 30 then -10 report 30 and then 20.
        totalScrollY += dy;
        if (onScrollListener != null) {
            onScrollListener.onScroll(totalScrollY);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
