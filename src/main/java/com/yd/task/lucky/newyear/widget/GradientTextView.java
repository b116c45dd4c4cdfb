/*
 * Extends TextView to paint its text with a vertical two-color linear gradient instead of a flat
 * color. The gradient is set on demand through setTextColorGradient.
 */
package com.yd.task.lucky.newyear.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 渐变色textView
 */
public class GradientTextView extends TextView {

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 设置渐变色
     *
     * @param startColor    开始颜色
     * @param endColor      结束颜色
     * @param startPosition 开始颜色所在位置
     * @param endPosition   结束颜色所在位置
     */
    public void setTextColorGradient(int startColor, int endColor, float startPosition, float endPosition) {
        // The gradient runs from y=0 down to y=text size. For a 48px size with positions 0 and 1,
        // the start color is at the top and the end color at 48px. CLAMP repeats the end color
        // below that. The current text size is captured, so changing the size later does not
        // stretch the gradient.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, getPaint().getTextSize(), new int[]{startColor, endColor}, new float[]{startPosition, endPosition}, Shader.TileMode.CLAMP);
        getPaint().setShader(linearGradient);
    }
}
