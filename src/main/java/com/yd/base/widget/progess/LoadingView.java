/*
 * Adds only the two standard constructors to ProgressBar, so it behaves exactly like a default
 * ProgressBar.
 */
package com.yd.base.widget.progess;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中转圈
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
