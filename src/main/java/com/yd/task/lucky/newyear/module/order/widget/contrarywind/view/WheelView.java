/*
 * Draws a vertical picker of adapter items around the view's center and tracks scrolling as one
 * pixel offset, totalScrollY, counted in whole item heights from initPosition. scrollBy runs an
 * InertiaTimerTask, which is given this view, on a single background thread every 5 ms. The
 * main-thread handler returned by getHandler redraws the view, and for the settle message it first
 * snaps the offset to a whole item. getCurrentItem turns the offset into an index, wrapping when
 * looping and clamping otherwise, and onDraw paints that item with two neighbours above and below.
 */
package com.yd.task.lucky.newyear.module.order.widget.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.yd.task.lucky.newyear.module.order.widget.contrarywind.adapter.WheelAdapter;
import com.yd.task.lucky.newyear.module.order.pojo.IPickerViewData;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * 滚轮：按 totalScrollY 画出各项，中间一项为选中。惯性滚动由 InertiaTimerTask 推动，
 * 它通过 handler 发 1000（重画）和 2000（停在最近一项）。
 */
public class WheelView extends View {

    /**
     * Any message other than MESSAGE_SETTLE only triggers a redraw in the handler below.
     */
    private static final int MESSAGE_INVALIDATE = 1000;
    private static final int MESSAGE_SETTLE = 2000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One worker thread, so scheduled tasks run one at a time; future keeps the latest schedule so
     * it can be cancelled.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private WheelAdapter adapter;
    private int totalScrollY;
    private int initPosition;
    private boolean isLoop;
    /**
     * The default of 48 is replaced in the constructor by 40dp converted to pixels.
     */
    private float itemHeight = 48f;

    /**
     * Bound to the main looper, so invalidate runs on the UI thread even when messages are sent
     * from the executor thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_SETTLE) {
                // Snaps to the nearest whole item, using the integer part of itemHeight: with
                // itemHeight 105, an offset of 160 gives round(1.52) = 2, so 210.
                totalScrollY = Math.round(totalScrollY / itemHeight) * (int) itemHeight;
            }
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16sp in pixels; CENTER alignment makes the x passed to drawText the middle of the text.
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        // 40dp in pixels, for example 80px at density 2.0.
        itemHeight = 40 * getResources().getDisplayMetrics().density;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setLoop(boolean loop) {
        this.isLoop = loop;
    }

    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        // Clears any scroll so the new initPosition becomes the centered item as it is.
        this.totalScrollY = 0;
        invalidate();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public void cancelFuture() {
        // Skips null or already-cancelled futures; cancel(true) interrupts a run in progress, and
        // clearing the field lets the next scrollBy start fresh.
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    public void scrollBy(float velocityY) {
        // Stops the previous schedule first, so only one task keeps adjusting totalScrollY.
        cancelFuture();
        // No initial delay, then 5 ms between the end of one run and the start of the next.
        future = executor.scheduleWithFixedDelay(new com.yd.task.lucky.newyear.module.order.widget.contrarywind.timer.InertiaTimerTask(this, velocityY),
                0, 5, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public int getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(int totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * 当前居中的一项
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Example: initPosition 3, itemHeight 80, totalScrollY -170 gives round(-2.125) = -2, so
        // index 1.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            // The double modulo wraps negatives too: with count 5, index -1 becomes 4 and index 7
            // becomes 2.
            return ((index % count) + count) % count;
        }
        // Without looping the index is clamped: -1 becomes 0, and 9 with count 5 becomes 4.
        return Math.max(0, Math.min(count - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        int current = getCurrentItem();
        // Five rows, from two above the current item to two below.
        for (int offset = -2; offset <= 2; offset++) {
            int index = current + offset;
            if (isLoop) {
                // When looping, neighbours wrap around; with count 3 and current 0 the rows show
                // 1, 2, 0, 1, 2, so items repeat when there are fewer than five.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                // Past the ends nothing is drawn, so the first item has empty space above it.
                continue;
            }
            Object item = adapter.getItem(index);
            // IPickerViewData supplies its own text; other items use String.valueOf, which gives
            // "null" for a null item.
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            // Ascent is negative and descent positive, so subtracting half their sum centers the
            // glyphs on the row's middle; rows move in whole item steps, and the remainder of
            // totalScrollY does not shift them.
            canvas.drawText(text, getWidth() / 2f, centerY + offset * itemHeight - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
