/*
 * Lays its children side by side and pages between them by scrolling its own content horizontally.
 * Dragging moves the scroll position directly, bounded by the first and last page. On release, a
 * fast fling goes one page over; otherwise the layout settles on the nearest page. Settling runs
 * through a Scroller that computeScroll steps every frame. mCurScreen, the page reported to the
 * listener, is updated when the settle starts.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 引导页容器：子View横向排成一屏一页，左右滑动翻页，翻页后通知OnViewChangeListener当前页序号
 */
public class WelcomeScrollLayout extends ViewGroup {
    /**
     * Fling speed in pixels per second, since velocity is computed in units of 1000 ms.
     */
    private static final int SNAP_VELOCITY = 600;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mCurScreen = 0;
    /**
     * X of the previous event, used for incremental drag deltas. It is also seeded at the down
     * event in onInterceptTouchEvent, so an intercepted drag continues from where it began.
     */
    private float mLastMotionX;
    private float mDownX;
    private int mTouchSlop;
    private OnViewChangeListener mOnViewChangeListener;

    public WelcomeScrollLayout(Context context) {
        this(context, null);
    }

    public WelcomeScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomeScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Children get this layout's own size specs, so each page is measured at the full
            // layout size.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
        // Re-aligns the scroll to the current page after every layout, for example when the width
        // changes.
        scrollTo(mCurScreen * getWidth(), 0);
    }

    public void SetOnViewChangeListener(OnViewChangeListener listener) {
        mOnViewChangeListener = listener;
    }

    private void snapToDestination() {
        int screenWidth = getWidth();
        // Rounds to the nearest page: with width 1080, scroll 600 gives (600+540)/1080 = 1, and
        // scroll 500 gives 0.
        snapToScreen((getScrollX() + screenWidth / 2) / screenWidth);
    }

    private void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        // Duration is 2 ms per pixel left to travel, so a full 1080 px page takes 2160 ms.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        mCurScreen = whichScreen;
        invalidate();
        // The listener fires as soon as the settle starts, even when the page does not change.
        if (mOnViewChangeListener != null) {
            mOnViewChangeListener.OnViewChange(mCurScreen);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mLastMotionX = mDownX;
                break;
            case MotionEvent.ACTION_MOVE:
                // 横向移动超过滑动阈值才拦截，子View的点击不受影响
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running settle, so the page follows the finger from where it
                // currently is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive delta, scrolling toward the next page.
                int deltaX = (int) (mLastMotionX - x);
                mLastMotionX = x;
                // 第一页不能再往右拉，最后一页不能再往左拉
                int maxScroll = (getChildCount() - 1) * getWidth();
                int target = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
                scrollTo(target, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                // Positive velocity means the finger moved right, so a fast right fling goes back
                // a page. For example, 800 px/s on page 2 goes to page 1.
                if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
                    snapToScreen(mCurScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
                    snapToScreen(mCurScreen + 1);
                } else {
                    snapToDestination();
                }
                // The tracker is released on every up or cancel and obtained again on the next
                // event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        // Consumes every event so the whole gesture stays with this layout.
        return true;
    }
}
