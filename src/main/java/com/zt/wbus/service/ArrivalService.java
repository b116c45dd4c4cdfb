/*
 * Runs bus-arrival reminders as a started service, with one ArrivalThread task per line and stop
 * on a fixed-size pool. Each start intent carries a BusLineCollected under "remind", and its line
 * id plus stop id is the key into the static threadMap. Starting with the same line and stop
 * therefore turns that reminder on or off. currentCounts tracks how many reminders are active.
 * While it is above zero the service stays in the foreground with a notification and a wake lock,
 * and when it reaches zero the service stops itself. onDestroy shuts down the pool, resets the
 * shared static state, and releases the wake lock and the polling alarm.
 */
package com.zt.wbus.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.util.AlarmUtil;
import com.zt.publicmodule.core.util.DeviceParams;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.wbus.R;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 候车提醒服务
 */
public class ArrivalService extends Service {
    private final static String TAG = "ArrivalService";
    /**
     * Static, so every service instance shares one helper. It is created once in onCreate and
     * passed to each ArrivalThread.
     */
    public static DatabaseHelper databaseHelper = null;
    //保存已开启的线程
    public static Map<String, Future> threadMap = new ConcurrentSkipListMap<String, Future>();
    //当前正在提醒的线路数
    public static int currentCounts = 0;
    //定义一个WakeLock
    public static PowerManager.WakeLock wakeLock = null;
    //定义Action常量
    public static String ACTION = "com.pelbevo.wbus.ArrivalService.action";

    /**
     * Created in onCreate with Constant.MAX_THREAD_NUM workers. Reminders beyond that number wait
     * in the pool's queue until a worker is free.
     */
    public ExecutorService executorService = null;

    @Override
    public void onCreate() {
        LogBus.e(TAG, "--------onCreate");
        //在onCreate里申请一个线程池
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(Constant.MAX_THREAD_NUM);
        }
        if (databaseHelper == null) {
            databaseHelper = DatabaseHelper.getHelper(this);
        }
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogBus.e(TAG, "---------onStart");
        // 没有intent时不处理
        if (intent == null) {
            return;
        }
        // 获得传过来的线路
        BusLineCollected bus = intent.getParcelableExtra("remind");
        String key = bus.getLineId() + bus.getStopId();
        LogBus.i(TAG, "collect threadId = " + key);
        // 判断哈希表中是否有此线程开启，若有则停止此线程，否则开启线程
        if (!threadMap.containsKey(key)) {
            // The count after the increment goes to ArrivalThread, so each task gets the count at
            // the moment it started.
            currentCounts++;
            Future future = executorService.submit(new ArrivalThread(getApplicationContext(), bus,
                    databaseHelper, currentCounts));
            threadMap.put(key, future);
        } else {
            // A second request for the same key cancels the running task and lets cancel(true)
            // interrupt its worker. It also drops the key, so the next request starts the task
            // fresh.
            threadMap.get(key).cancel(true);
            threadMap.remove(key);
            currentCounts--;
        }
        // stopSelf leads to onDestroy, which clears all shared state. Otherwise the foreground
        // notification and wake lock are applied again on every start.
        if (currentCounts <= 0) {
            stopSelf();
        } else {
            keepFore();
        }
        LogBus.i(TAG, "currentCounts:" + currentCounts);
    }

    public void keepFore() {
        //创建前台notification，避免服务被回收
        Notification notification = null;
        notification = getNotification(this, "候车提醒已开启",
                "保持后台运行,请不要手动关闭");
        // A service must have a notification to go foreground. Id 273 holds the foreground slot
        // that stopForeground releases in onDestroy.
        startForeground(273, notification);
        // 保持手机处于唤醒状态
        DeviceParams.acquireWakeLock(this, wakeLock, this.getClass().getCanonicalName());
    }

    /**
     * 获取Notification
     **/
    public Notification getNotification(Context context, String title, String content) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android O and later a notification only shows through a channel. The channel is
        // created here, and the builder below is given the same channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "com.pelbevo.wbus";
            String name = "Channel One";      // The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;  // The user-visible importance level of this channel.
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET); // Whether notifications from this channel are allowed to be displayed even when the keyguard is secure.
            notificationManager.createNotificationChannel(channel);
        }
        Notification.Builder builder = new Notification.Builder(this);
        Intent intent = new Intent();
        // Tapping the notification opens the main activity by class name, and FLAG_AUTO_CANCEL
        // removes the notification after the tap.
        intent.setClassName(context, "com.pelbevo.wbus.ui.MainActivity");
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("com.pelbevo.wbus");
        }
        builder.setContentTitle(title);        //setContentTitle设置通知标题
        builder.setContentText(content);        //setContentText设置通知内容
        builder.setSmallIcon(R.drawable.ic_launcher);//必须设置，否则无法显示通知
        builder.setContentIntent(pi);            //执行intent
        Notification notification = builder.getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(1, notification);
        return notification;
    }


    @Override
    public void onDestroy() {
        // shutdown stops the pool from taking new tasks. It does not interrupt reminders that are
        // already running.
        if (executorService != null) {
            executorService.shutdown();
        }
        // 重置当前开启的线程个数为0
        currentCounts = 0;

        // 清除线程
        threadMap.clear();
        // 释放wakeLock
        DeviceParams.releaseWakeLock(wakeLock);
        stopForeground(true);
        // 根据线程暂停定位静态广播
        AlarmUtil.stopPollingService(this, ArrivalService.class);
        LogBus.i(TAG, "the arrivalService is ondestory ");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service that cannot be bound.
        return null;
    }
}
