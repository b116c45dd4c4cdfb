/*
 * Converts screen pixels to density-independent pixels using the device's display density.
 */
package com.oblaria.activities.app.tools;

import android.content.Context;

public class DensityUtil {

    /**
     * 像素换成 dp，四舍五入。
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest value: 75 px at density 2.0 gives
        // 37.5 + 0.5, which truncates to 38 dp.
        return (int) (pxValue / scale + 0.5f);
    }
}
