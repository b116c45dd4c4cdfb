/*
 * Lets the user drag this layout by changing its translation, and treats a touch that never moved
 * past the threshold as a click.
 */
package com.yd.em.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 可拖动的浮层（奖励倒计时），松手后仍可点击
 */
public class EmFloatLayout extends FrameLayout {

    private float downX;
    private float downY;
    private boolean isMoved;

    public EmFloatLayout(Context context) {
        super(context);
    }

    public EmFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Moves under 10 px on both axes are ignored but add up, because the anchor stays
                // put. From x 100, a move to 105 does nothing, and a later move to 112 shifts the
                // layout by 12.
                if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                    isMoved = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    // Re-anchors so that the next move adds only its own delta.
                    downX = event.getRawX();
                    downY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isMoved) {
                    performClick();
                }
                break;
        }
        // Consumes every event so that the following MOVE and UP events come to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
