/*
 * Keeps a single flag in a private preferences file that tells whether the guide page still needs
 * to be shown.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;

/**
 * 安装相关的标记
 */
public class ApkUtil {

    private static final String PREFS = "apk_util";
    private static final String FIRST_INSTALL = "first_install";

    /** 安装后是否还没看过引导页 */
    public static boolean isFirstInstall(Context context) {
        // Defaults to true when the key is absent, e.g. on a fresh install or after app data is
        // cleared.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(FIRST_INSTALL, true);
    }

    /** 引导页看过之后调用 */
    public static void setFirstInstall(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(FIRST_INSTALL, false).commit();
    }
}
