/*
 * Keeps ancestors from intercepting a touch sequence that starts here, and hands control back when
 * the drag turns mostly vertical. The down point is stored and compared against each move. All
 * events still go on to normal HorizontalScrollView handling.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动条：横向拖动时不让外层（下拉刷新、纵向滚动）抢走触摸事件
 */
public class XHorizontalScrollView extends HorizontalScrollView {
    private float mDownX;
    private float mDownY;

    public XHorizontalScrollView(Context context) {
        super(context);
    }

    public XHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Blocks interception up the whole ancestor chain from the start, so no parent can
                // take the gesture before its direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 纵向为主的拖动交还给外层
                if (Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                // Any other action, such as up or cancel, lifts the block for the next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
