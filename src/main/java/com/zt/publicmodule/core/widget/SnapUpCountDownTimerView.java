/*
 * Shows a remaining time as zero-padded hours:minutes:seconds and counts it down once per second
 * on the main thread. setTime stores the total in seconds and redraws. start schedules the
 * repeating tick, which stops rescheduling itself at zero. Detaching from the window drops any
 * pending tick.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时文本，按“时:分:秒”显示，start后每秒减一，到0停止
 */
public class SnapUpCountDownTimerView extends TextView {
    private long leftSeconds;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (leftSeconds > 0) {
                leftSeconds--;
                showTime();
            }
            if (leftSeconds > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public SnapUpCountDownTimerView(Context context) {
        super(context);
    }

    public SnapUpCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置剩余时间，总数不大于0时显示00:00:00
     */
    public void setTime(int hour, int minute, int second) {
        // Long multipliers keep large hour counts from overflowing int. For example, 1, 2, 3 gives
        // 3723 seconds, shown as 01:02:03.
        leftSeconds = Math.max(0, hour * 3600L + minute * 60L + second);
        showTime();
    }

    public void start() {
        // Clearing first means repeated start calls never run two ticks at once.
        handler.removeCallbacks(tick);
        if (leftSeconds > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    private void showTime() {
        setText(String.format(Locale.US, "%02d:%02d:%02d",
                leftSeconds / 3600, leftSeconds % 3600 / 60, leftSeconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
