/*
 * Shows long or short toasts through the application context, taking either a message string or a
 * string resource id.
 */
package com.zt.publicmodule.core.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.zt.publicmodule.core.Constant.PublicApplication;

public class ToastUtils {
    public static void show(String info) {
        // Null or empty messages are skipped, so no blank toast appears.
        if (!TextUtils.isEmpty(info))
            Toast.makeText(PublicApplication.getApplication(), info, Toast.LENGTH_LONG).show();
    }

    public static void showShort(String info) {
        if (!TextUtils.isEmpty(info))
            Toast.makeText(PublicApplication.getApplication(), info, Toast.LENGTH_SHORT).show();
    }

    public static void show(int info) {
        // The int is treated as a string resource id, not as text to display.
        Toast.makeText(PublicApplication.getApplication(), info, Toast.LENGTH_LONG).show();
    }

    public static void showShort(int info) {
        Toast.makeText(PublicApplication.getApplication(), info, Toast.LENGTH_SHORT).show();
    }


}
