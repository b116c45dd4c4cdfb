// Stand-in for the old Baidu location SDK (com.baidu.location): only the members this app calls.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端：start() 之后每次 requestLocation() 在主线程上给此刻登记的监听器送一次定位。
 * 位置取系统属性 baidu.latitude / baidu.longitude（默认武汉 30.593, 114.305）。
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started = false;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * 未 start 时返回 1（百度：服务没有启动），不送定位。
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        // With no listener registered this still returns 0, whereas the Baidu SDK returns 2 in
        // that case, and 6 when requests come too close together.
        handler.post(new Runnable() {
            public void run() {
                BDLocation location = new BDLocation();
                location.setLatitude(Double.parseDouble(System.getProperty("baidu.latitude", "30.593")));
                location.setLongitude(Double.parseDouble(System.getProperty("baidu.longitude", "114.305")));
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }
}
