/*
 * Drives an auto-advancing banner: after init(interval), a main-thread Handler calls OnResult.next
 * every interval milliseconds. The loop stops while a finger is down and when the view leaves the
 * window. The pager never turns pages itself; the OnResult implementation decides what next does.
 */
package com.yd.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 轮播 ViewPager：init 后每隔 interval 毫秒回调 OnResult.next()，手指按下时暂停
 */
public class TouchBannerVewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval;
    private OnResult onResult;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (onResult != null) {
                onResult.next();
            }
            // Reposts itself, so the cycle continues until removeCallbacks; with a null listener
            // the loop keeps ticking without effect.
            handler.postDelayed(this, interval);
        }
    };

    public TouchBannerVewPager(Context context) {
        super(context);
    }

    public TouchBannerVewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(long interval) {
        this.interval = interval;
        start();
    }

    public void setOnResult(OnResult onResult) {
        this.onResult = onResult;
    }

    private void start() {
        // Removing first guarantees at most one pending loop, so repeated init or touch-up calls
        // never stack timers. An interval of zero or less just stops the loop.
        handler.removeCallbacks(loop);
        if (interval > 0) {
            handler.postDelayed(loop, interval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(loop);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lifting the finger restarts the full interval rather than resuming the time left.
            start();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending loop here keeps the handler from holding the view and listener
        // after detach; reattaching does not restart it, so init must be called again.
        handler.removeCallbacks(loop);
        super.onDetachedFromWindow();
    }

    public interface OnResult {
        void next();
    }
}
