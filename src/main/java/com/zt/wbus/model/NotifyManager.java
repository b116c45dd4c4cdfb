/*
 * Posts an arrival reminder for a saved bus stop to the status bar, with vibration and sound.
 * notifyArrivation builds the notification, on Android 8.0 and later through the "arrival"
 * channel, takes the title from the line id and the text from descriptionRemind, and opens the
 * main screen when tapped.
 */
package com.zt.wbus.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.app.NotificationChannel;
import android.os.Build;
import android.text.TextUtils;

import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.util.TipHelper;
import com.zt.wbus.R;

import java.util.Random;

public class NotifyManager {

    public static final int ARRIVAL_AT_ONCE = 10100;// 即将到站通知
    public static final int ARRIVALED = 10105; // 到站了

    /**
     * 通知栏提醒提醒
     */

    public static void notifyArrivation(Context context, BusLineCollected model, int what) {
        Notification n;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager channelManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel must exist before a notification is posted on that channel; creating it
            // again on each call with the same id does not add a second channel.
            channelManager.createNotificationChannel(new NotificationChannel("arrival", "到站提醒",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "arrival");
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.pelbevo.wbus.ui.MainActivity");
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent, 0);
        if ((!TextUtils.isEmpty(model.getLineId()))) {
            // The title is the second "-" separated part of the line id, so "a-b-c" gives "b";
            // with fewer than two parts or an empty second part no title is set.
            String msg[] = model.getLineId().split("-");
            if (msg != null && msg.length >= 2 && !TextUtils.isEmpty(msg[1]))
                builder.setContentTitle(msg[1]);
        }
        builder.setContentText(descriptionRemind(model, what));
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentIntent(pendingIntent);
        TipHelper.vibrator(context);
        TipHelper.play(context);
        n = builder.getNotification();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A random id from 0 to 999 lets reminders pile up rather than replace each other, unless
        // two happen to get the same id.
        notificationManager.notify(new Random().nextInt(1000), n);
    }

    /**
     * 描述提醒通知内容
     *
     * @param what  ：ARRIVAL_AT_ONCE====即将到站 。 ARRIVALED===到站了
     */
    private static String descriptionRemind(BusLineCollected model, int what) {
        // Builds the text from the current stop name, then "提前" and the stop count when that count
        // is not zero, then the suffix for what; for name "X", count 2 and ARRIVAL_AT_ONCE this
        // gives "X提前2站即将到站", and with count 0 it gives "X站即将到站". Any other what adds no suffix.
        StringBuilder sb = new StringBuilder();
        sb.append(model.getCurrentStopName());
        int earilStop = model.getEarilierStop();
        if (earilStop != 0) {
            sb.append("提前" + earilStop);
        }
        if (what == ARRIVAL_AT_ONCE) {
            sb.append("站即将到站");
        } else if (what == ARRIVALED) {
            sb.append("站到了");
        }
        return sb.toString();
    }

}
