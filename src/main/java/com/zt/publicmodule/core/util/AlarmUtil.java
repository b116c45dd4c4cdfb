/*
 * Cancels the alarm that starts a given service.
 */
package com.zt.publicmodule.core.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 定时启动服务的闹钟
 */
public class AlarmUtil {

    /** 取消定时启动 cls 服务的闹钟 */
    public static void stopPollingService(Context context, Class<?> cls) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        // Request code 0 and an Intent for the same class must match the PendingIntent the alarm
        // was set with. FLAG_UPDATE_CURRENT creates one if none exists, and the next lines cancel
        // it either way.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        manager.cancel(pendingIntent);
        pendingIntent.cancel();
    }
}
