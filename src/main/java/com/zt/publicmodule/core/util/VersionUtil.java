/*
 * Returns the app's versionCode through DeviceParams, giving 0 when it cannot be read.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;

/**
 * 应用版本
 */
public class VersionUtil {

    public static int getVersionCode(Context context) {
        return DeviceParams.appVersionCode(context);
    }
}
