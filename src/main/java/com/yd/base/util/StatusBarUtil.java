/*
 * Adjusts an Activity's status bar: it lets content draw behind a transparent bar, toggles dark
 * icons, sets a solid colour, and decides whether the root content view reserves space for system
 * windows. The methods are independent, so callers combine them, for example setTranslucentStatus
 * followed by setRootViewFitsSystemWindows(activity, true).
 */
package com.yd.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏设置
 */
public class StatusBarUtil {

    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        // Only the first child of the content frame changes, which is the root of the layout
        // passed to setContentView; nothing happens before a layout is set.
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitSystemWindows);
        }
    }

    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared first because while it is set the window ignores
        // setStatusBarColor, so the transparent colour below would not show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 深色图标需 API 23；不支持时返回 false
     */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is OR-ed in or masked out, so the other system UI flags,
        // such as those set by setTranslucentStatus, stay intact.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        return true;
    }

    public static void setStatusBarColor(Activity activity, String color) {
        // parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // colour without the leading '#'.
        activity.getWindow().setStatusBarColor(Color.parseColor(color));
    }
}
