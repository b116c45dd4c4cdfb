/*
 * Converts between dp and pixels using the display metrics of a stored application context;
 * setAppContext must run first, or both methods throw NullPointerException.
 */
package com.yd.base.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp/px 换算
 */
public class DensityUtils {

    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static int dip2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, appContext.getResources().getDisplayMetrics());
    }

    public static int px2dip(float px) {
        // Adding 0.5 rounds to the nearest value: 46px at density 3 gives 15.33 + 0.5, which
        // truncates to 15.
        return (int) (px / appContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
