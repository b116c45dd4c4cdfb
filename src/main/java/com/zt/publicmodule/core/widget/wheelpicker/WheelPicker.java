/*
 * Draws a vertical wheel of text items, with the selected item in the middle row between two
 * lines. Drawing and touch handling both work from one number, scrollOffset, the distance scrolled
 * in pixels; item i is aligned when scrollOffset equals i times itemHeight. Dragging changes
 * scrollOffset directly. On release, a fling is simulated only to find where it would stop, and
 * the Scroller then animates to the nearest item while computeScroll feeds each frame back into
 * scrollOffset. When the animation ends, onScrollFinished updates selectedPosition and notifies
 * the listener if the position changed.
 */
package com.zt.publicmodule.core.widget.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直滚动的文字列表，中间一行为选中项，松手后对齐到最近的一项并回调OnItemSelectedListener
 */
public class WheelPicker extends View {
    /** 可见行数（奇数，中间一行为选中项） */
    private static final int VISIBLE_ITEM_COUNT = 5;

    /**
     * A raw list; each item is shown through String.valueOf, so items of any type can be
     * displayed.
     */
    private List data = new ArrayList();
    private int selectedPosition = 0;
    /**
     * Gap in pixels added to each line of text; together with the font height it forms itemHeight.
     */
    private int itemSpace;
    /**
     * Row height in pixels, recomputed whenever itemSpace changes; every aligned offset is a
     * multiple of it.
     */
    private int itemHeight;
    /** 滚动距离，等于 选中位置 * itemHeight 时对齐 */
    private int scrollOffset = 0;

    private Paint textPaint;
    private Paint linePaint;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Y of the previous touch event, used to turn each move into a delta.
     */
    private float lastY;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(2);
        // Default spacing of 12dp, which is 36px at density 3.
        itemSpace = (int) (12 * getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
        // Must run after the text size and itemSpace are set, since it reads both.
        computeItemHeight();
    }

    public void setData(List data) {
        // The list is stored as given, not copied, and null becomes an empty list. The wheel
        // returns to the first item without calling the listener.
        this.data = data == null ? new ArrayList() : data;
        scroller.abortAnimation();
        selectedPosition = 0;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * 直接定位到某一项（不回调选中监听），越界时取最近的有效位置
     */
    public void setSelectedItemPosition(int position) {
        scroller.abortAnimation();
        // The position is clamped into range: with 10 items, 15 becomes 9 and -2 becomes 0; with
        // no items the result is 0.
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        // The offset is set to match at once, so the wheel jumps there without animating.
        scrollOffset = selectedPosition * itemHeight;
        invalidate();
    }

    /**
     * 相邻两项文字之间的间距（px）
     */
    public void setItemSpace(int space) {
        this.itemSpace = space;
        computeItemHeight();
        // Realigns the offset to the same item, because the old offset was measured in the old row
        // height.
        scrollOffset = selectedPosition * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private void computeItemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // One row is the height of a line of text, from the font's top bound to its bottom bound,
        // plus the spacing.
        itemHeight = (int) (fm.bottom - fm.top) + itemSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width fits the widest item's text and the height fits five rows, both plus padding;
        // resolveSize then bounds them by the parent's spec.
        float maxWidth = 0;
        for (Object item : data) {
            maxWidth = Math.max(maxWidth, textPaint.measureText(String.valueOf(item)));
        }
        int width = (int) maxWidth + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEM_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centre of the area inside the padding.
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shift from the vertical centre to the baseline, so the text is centred on itemCenterY.
        // Ascent is negative, so the shift is usually positive.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        // The item nearest the middle row: with itemHeight 60 and scrollOffset 130, 130/60 ≈ 2.17
        // rounds to 2.
        int current = Math.round((float) scrollOffset / itemHeight);
        // Draws three rows on each side, one more than the two visible, so items sliding in at the
        // edges are already drawn.
        int half = VISIBLE_ITEM_COUNT / 2 + 1;
        for (int i = current - half; i <= current + half; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            // Item i sits i rows below the centre, moved up by scrollOffset. For example, i = 3
            // with itemHeight 60 and scrollOffset 130 lands 50px below the centre.
            float itemCenterY = centerY + i * itemHeight - scrollOffset;
            float distance = Math.abs(itemCenterY - centerY) / itemHeight;
            // 选中项深色，离中间越远越淡
            if (i == current) {
                // setColor also resets the alpha, so the selected item is drawn fully opaque.
                textPaint.setColor(Color.parseColor("#333333"));
            } else {
                textPaint.setColor(Color.parseColor("#999999"));
                // Alpha falls with distance in rows divided by half + 1 = 4, with a floor of 20%.
                // An item 2 rows away gets 255 × 0.5 = 127.
                textPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance / (half + 1))));
            }
            canvas.drawText(String.valueOf(data.get(i)), centerX, itemCenterY + baselineShift, textPaint);
        }
        // The two divider lines enclose the middle row, which is one itemHeight tall.
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused when the view is disabled or empty, so the offset range below always
        // covers at least one item.
        if (!isEnabled() || data.size() == 0) {
            return false;
        }
        // One tracker serves each gesture: it is created on the first event and recycled on
        // release.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture while the wheel is
                // dragged; this is released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Touching during an animation stops the wheel where it is.
                scroller.abortAnimation();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // 两端最多多拉出半项
                int min = -itemHeight / 2;
                int max = (data.size() - 1) * itemHeight + itemHeight / 2;
                // Dragging down gives a positive dy, which lowers the offset and shows earlier
                // items. With itemHeight 60 and n items, the offset stays between -30 and
                // (n-1)×60+30.
                scrollOffset = (int) Math.max(min, Math.min(max, scrollOffset - dy));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // Velocity in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                int maxOffset = (data.size() - 1) * itemHeight;
                int target;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // The fling runs only to read its end point, limited to 0..maxOffset. The sign
                    // is flipped because an upward swipe has negative velocity and must raise the
                    // offset. The fling is then aborted so the snap below can use the Scroller.
                    scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, 0, maxOffset);
                    target = scroller.getFinalY();
                    scroller.abortAnimation();
                } else {
                    target = scrollOffset;
                }
                // The target is rounded to the nearest item and clamped; for example, target 170
                // with itemHeight 60 gives round(2.83) = 3.
                int position = Math.max(0, Math.min(Math.round((float) target / itemHeight), data.size() - 1));
                int finalY = position * itemHeight;
                scroller.startScroll(0, scrollOffset, 0, finalY - scrollOffset,
                        Math.min(800, 200 + Math.abs(finalY - scrollOffset)));
                invalidate();
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Claims the whole gesture, so move and up events keep arriving.
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs during each redraw. While the Scroller is active, its current Y becomes the offset
        // and another frame is requested.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            invalidate();
            // The selection is settled only after the animation's last frame has been applied.
            if (scroller.isFinished()) {
                onScrollFinished();
            }
        }
    }

    private void onScrollFinished() {
        // Uses the same rounding and clamping as on release, so the position matches the item the
        // wheel rests on.
        int position = Math.max(0, Math.min(Math.round((float) scrollOffset / itemHeight), data.size() - 1));
        // The listener fires only on a real change; setData and setSelectedItemPosition set
        // selectedPosition without calling it.
        if (position != selectedPosition) {
            selectedPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(this, data.get(position), position);
            }
        }
    }

    /**
     * Receives the picker, the chosen item and its index once scrolling settles on a different
     * item.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
