/*
 * Gets single high-accuracy location fixes and sends them to the rest of the app. On creation the
 * service goes foreground on Android O and later, sets up a one-shot location client and starts
 * it. Each onStart registers the service with the default EventBus and starts another fix, and any
 * posted MessageEvent of type 0 asks for one more. Each result updates the shared coordinates in
 * Constant and in stored preferences, then posts a MessageEvent of type 1 with the coordinates.
 * When the fix fails, type 2 is posted instead.
 */
package com.zt.wbus.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.model.MessageEvent;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.wbus.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 高德定位服务
 */
public class LocationService extends Service {

    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private String type;

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O a started service must go foreground soon after starting, and its
        // notification needs a channel. Both are set up before location starts.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(
                    "service_01", getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(
                    getApplicationContext(),"service_01").build();
            startForeground(1, notification);
        }

        initDBLocation();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // onStart runs for every startService call, and EventBus throws if the same subscriber
        // registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Because setOnceLocation is on, each start yields one result and then the client stops.
        mlocationClient.startLocation();
    }

    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                if (location.getErrorCode() == 0) {
                    // Both values must be above zero. For example, latitude 30.5 and longitude
                    // 114.3 are stored and posted as type 1, while any zero or negative value
                    // posts type 2.
                    if (location.getLongitude() > 0.0 && location.getLatitude() > 0.0) {
                        // Constant keeps the last fix for other readers, such as the parking
                        // page's navigation reply.
                        Constant.jingdu = location.getLongitude();
                        Constant.weidu = location.getLatitude();
                        SharePrefUtil.setAppJingdu(location.getLongitude() + "");
                        SharePrefUtil.setAppWeidu(location.getLatitude() + "");
                        EventBus.getDefault().post(new MessageEvent(Constant.jingdu, Constant.weidu, 1));
                    } else {
                        EventBus.getDefault().post(new MessageEvent(2));
                    }
                } else {
                    EventBus.getDefault().post(new MessageEvent(2));
                }
            } else {
                EventBus.getDefault().post(new MessageEvent(2));
            }
        }
    };

    /**
     * The listener is attached before the first start below, so the result of that start is
     * delivered.
     */
    public void initDBLocation() {
        /**
         * 高德定位
         */
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(mAMapLocationListener);
        //设置定位模式为Hight_Accuracy，高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只获取一次GPS即关闭
        mLocationOption.setOnceLocation(true);
        //将配置参数设置给client
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Only type 0 asks for a new fix. This service also receives its own type 1 and type 2
        // posts, and ignoring them keeps it from looping.
        if (event.getMsgType() == 0) {
            mlocationClient.startLocation();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
