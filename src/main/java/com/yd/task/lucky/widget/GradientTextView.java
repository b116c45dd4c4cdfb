/*
 * A TextView whose text paint can be given a vertical two-color gradient in place of a flat color.
 */
package com.yd.task.lucky.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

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

    public void setTextColorGradient(int beginColor, int endColor, float start,float end){
        // The gradient runs from y 0 to the text size in pixels, and start and end are color stop
        // fractions. For example, 0 and 1 put beginColor at the top and endColor at the text size,
        // and CLAMP repeats the edge colors beyond that range.
        Shader shader = new LinearGradient(0, 0, 0, this.getPaint().getTextSize(), new int[]{beginColor, endColor},
                new float[]{start,end}, Shader.TileMode.CLAMP);
        this.getPaint().setShader(shader);
    }
}
