/*
 * Draws a filled, translucent wave whose midline sits halfway down the view, and makes it flow by
 * animating a horizontal offset that each draw reads. The path spans two wavelengths, each one
 * view wide, starting one width to the left. Shifting it by up to one width keeps the visible span
 * covered, and the linear, endlessly repeating animator restarts the offset at 0, so the motion
 * loops without a jump. Callers drive it through start, pause, resume and stop.
 */
package com.yd.activity.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 贝塞尔曲线画的水波，水平平移形成流动
 */
public class WaveViewByBezier extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ValueAnimator animator;
    /**
     * Shift in pixels, from 0 up to the width captured when the animation started.
     */
    private float offset;

    public WaveViewByBezier(Context context) {
        this(context, null);
    }

    public WaveViewByBezier(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#802887FF"));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn until the view has been laid out.
        if (width == 0) {
            return;
        }
        // The amplitude is an eighth of the height: for height 80 the crest reaches y 30 and the
        // trough y 50 around the midline at 40.
        float waveHeight = height / 8f;
        path.reset();
        path.moveTo(-width + offset, height / 2f);
        for (int i = 0; i < 2; i++) {
            float start = -width + offset + i * width;
            path.quadTo(start + width / 4f, height / 2f - waveHeight, start + width / 2f, height / 2f);
            path.quadTo(start + width * 3 / 4f, height / 2f + waveHeight, start + width, height / 2f);
        }
        // Closes the shape along the bottom edge so everything below the curve is filled.
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, paint);
    }

    public void startAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        // The end value is the width at start time, floored at 1, so calling this before layout
        // gives a 1 px range; call it again after a resize.
        animator = ValueAnimator.ofFloat(0, Math.max(getWidth(), 1));
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void pauseAnimation() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void resumeAnimation() {
        if (animator != null) {
            animator.resume();
        }
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
