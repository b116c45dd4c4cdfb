/*
 * Reads the system screen brightness setting and falls back to 255 when it cannot be read.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;
import android.provider.Settings;

public class ScreenLightUtils {
    public static int getScreenBrightness(Context context) {
        int defVal = 255;
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            return defVal;
        }
    }
}
