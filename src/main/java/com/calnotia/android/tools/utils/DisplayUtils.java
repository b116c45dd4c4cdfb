/*
 * Static display helpers. Screen width and height are the context's current display metrics in
 * pixels. hideIme closes the soft keyboard using the window token of whichever view has focus.
 */
package com.calnotia.android.tools.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 收起软键盘；当前没有焦点控件时什么也不做。
     */
    public static void hideIme(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Passing 0 sets none of the hide flags, so the keyboard is hidden even if it was not
            // opened implicitly.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
