/*
 * Caches screen size and density from the application context so dp values can be converted to
 * pixels.
 */
package com.yd.em.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp 换算
 */
public class EmDensityUtils {

    public static int mScreenWidth;
    public static int mScreenHeight;
    private static float density = 1f;

    public static void setAppContext(Context context) {
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        density = dm.density;
    }

    /**
     * Rounds to nearest: at density 2.75, 10 dp gives 27.5 + 0.5, which is 28 px. Before
     * setAppContext, density is 1.
     */
    public static int dip2px(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
