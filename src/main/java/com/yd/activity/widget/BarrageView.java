/*
 * A single-line white text view that, once attached, picks a random height in the upper half of
 * its parent. It then animates its horizontal translation from the parent's right edge to past its
 * left edge over six seconds. When the animation ends, it removes itself from that parent.
 */
package com.yd.activity.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 弹幕：加入父布局后从右向左飘过，结束后移除自己
 */
public class BarrageView extends TextView {

    /**
     * Milliseconds for one full pass across the parent.
     */
    private static final long DURATION = 6000;

    public BarrageView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(12);
        setSingleLine(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final ViewGroup parent = (ViewGroup) getParent();
        int width = parent.getWidth();
        // Half the height is floored at 1 so the random factor always has a positive span; a
        // parent 400 px high gives an offset in [0, 200).
        setTranslationY((float) (Math.random() * Math.max(parent.getHeight() / 2, 1)));
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", width, -width);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(BarrageView.this);
            }
        });
        animator.start();
    }
}
