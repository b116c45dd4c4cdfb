/*
 * Draws 1 px light-grey separator lines between GridView cells after the children are drawn, so
 * the lines sit on top of them. Each attached child gets a line on its right edge unless it ends a
 * row. It gets a line on its bottom edge only if a child sits one row below it.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 格子之间画分隔线的GridView
 */
public class LineGridView extends GridView {
    /**
     * Hairline stroke paint shared by every line, set up once by init from each constructor.
     */
    private Paint linePaint;

    public LineGridView(Context context) {
        super(context);
        init();
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int childCount = getChildCount();
        int columns = getNumColumns();
        // Skips drawing when there are no children or the column count is not positive, which also
        // keeps the modulo below from dividing by zero.
        if (childCount == 0 || columns <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View cell = getChildAt(i);
            // 每格画右边线（最后一列除外）和下边线（最后一行除外）
            if ((i + 1) % columns != 0) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
            }
            // Example with 3 columns and 7 children: indices 0 to 3 get a bottom line, while 4 and
            // 5 do not because the row below holds only index 6.
            if (i + columns < childCount) {
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
            }
        }
    }
}
