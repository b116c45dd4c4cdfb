/*
 * Returns a short Toast that is not yet shown, so callers can change or cancel it before calling
 * show().
 */
package com.zt.publicmodule.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 读卡页面的提示
 */
public class CardUilt {

    /** 生成一个短提示，由调用方 show() */
    public static Toast toast(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
