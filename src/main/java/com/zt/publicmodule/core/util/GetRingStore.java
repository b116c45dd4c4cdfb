/*
 * Returns the system default sound of the given type as a Uri string; an unset default becomes "".
 */
package com.zt.publicmodule.core.util;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * 系统铃声
 */
public class GetRingStore {

    /**
     * 系统默认铃声的 Uri 字符串。type 取 RingtoneManager 的 TYPE_RINGTONE(1)、
     * TYPE_NOTIFICATION(2)、TYPE_ALARM(4)；没有设置时为 ""。
     */
    public static String getDefaultRingtoneUri(Context context, int type) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, type);
        return uri == null ? "" : uri.toString();
    }
}
