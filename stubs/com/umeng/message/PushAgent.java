// Stand-in for Umeng push SDK: only the members this app calls; the push switch, and the SDK's own showing of a pushed message.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Map;

public class PushAgent {

    private static PushAgent instance;
    private static int nextId = 1;

    private boolean enabled = true;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Does nothing here; the real agent reports the app launch for its daily-active statistics.
     */
    public void onAppStart() {
    }

    /**
     * Turning push on or off needs no server here, so it always succeeds.
     */
    public void enable(IUmengCallback callback) {
        enabled = true;
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        callback.onSuccess();
    }

    /**
     * A message from the push server, shown as the SDK does with no message handler of the app's: a
     * notification whose tap opens the activity the message names ("go_activity") with its extras, or the
     * app's launch screen. Nothing is shown while push is off. Returns the notification id, or 0.
     */
    public int receive(Context context, String title, String text, String activity, Map<String, String> extras) {
        if (!enabled) {
            return 0;
        }
        Intent intent = activity == null ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            intent.putExtra(extra.getKey(), extra.getValue());
        }
        int id = nextId++;
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel("push", "推送", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("push");
        }
        Notification notification = builder.setContentTitle(title).setContentText(text).setAutoCancel(true)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
        return id;
    }
}
