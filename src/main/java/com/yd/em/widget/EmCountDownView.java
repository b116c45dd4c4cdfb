/*
 * Draws a clockwise ring that fills as a reading countdown advances, and reports start, each step
 * and finish to a listener. A Runnable reposts itself on the main-thread Handler every 100 ms,
 * adding 100 ms of progress and redrawing until progress reaches duration. Callers set duration,
 * optionally restore progress, then start. Stop pauses without losing progress, and destroy also
 * drops the listener.
 */
package com.yd.em.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * 阅读倒计时圆环：每 100 毫秒走一格，进度满 duration 时回调 finish
 */
public class EmCountDownView extends View {

    /**
     * Used both as the tick interval and as the progress added per tick, so progress counts
     * milliseconds.
     */
    private static final int STEP = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int duration;
    private int progress;
    private boolean isRunning;
    private OnCountDownListener onCountDownListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A stop or a zero duration ends the loop without rescheduling.
            if (!isRunning || duration <= 0) {
                return;
            }
            // Capped at duration: with duration 250, the steps are 100, 200, then 250.
            progress = Math.min(progress + STEP, duration);
            invalidate();
            if (onCountDownListener != null) {
                onCountDownListener.progress(progress, duration);
            }
            if (progress >= duration) {
                isRunning = false;
                if (onCountDownListener != null) {
                    onCountDownListener.finish();
                }
                return;
            }
            handler.postDelayed(this, STEP);
        }
    };

    public EmCountDownView(Context context) {
        this(context, null);
    }

    public EmCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.parseColor("#FFB400"));
    }

    /**
     * 总时长（毫秒）
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 从已走的进度继续
     */
    public void setRoundProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void startCountdown() {
        // Prevents a second chain of ticks, which would double the speed of the countdown.
        if (isRunning) {
            return;
        }
        isRunning = true;
        if (onCountDownListener != null) {
            onCountDownListener.start();
        }
        handler.postDelayed(tick, STEP);
    }

    public void stopCountdown() {
        isRunning = false;
        // Removes the pending tick so that no callback fires after stopping.
        handler.removeCallbacks(tick);
    }

    public void destroy() {
        stopCountdown();
        onCountDownListener = null;
    }

    public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
        this.onCountDownListener = onCountDownListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (duration <= 0) {
            return;
        }
        // Insets the arc by the stroke width so its edge is not clipped by the view bounds.
        float inset = paint.getStrokeWidth();
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at the top (-90 degrees); progress 3000 of 12000 sweeps 90 degrees.
        canvas.drawArc(rect, -90, 360f * progress / duration, false, paint);
    }

    public interface OnCountDownListener {
        void start();

        void progress(int progress, int total);

        void finish();
    }
}
