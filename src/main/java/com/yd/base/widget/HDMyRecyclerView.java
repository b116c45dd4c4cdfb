/*
 * Measures a RecyclerView at the full height of its content, so it can sit inside a scrolling
 * parent without scrolling itself.
 */
package com.yd.base.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 嵌套在滚动容器里的列表：按全部内容的高度测量
 */
public class HDMyRecyclerView extends RecyclerView {

    public HDMyRecyclerView(Context context) {
        super(context);
    }

    public HDMyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Replaces the parent's height spec with AT_MOST and a huge size; shifting right by 2
        // keeps the value inside MeasureSpec's 30-bit size field.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
