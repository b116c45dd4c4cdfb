/*
 * Application that owns one LocationClient, created in onCreate with an internal listener
 * registered, plus a BMapManager field that BaseMapActivity fills in. Screens add and remove their
 * own listeners through registerLocationListener and unRegisterLocationListener. These also track
 * the listeners in a list, so resetLocationListener can drop them all. requestLocation starts the
 * client if needed and asks for one fix, and each non-null fix the internal listener receives is
 * stored in the static contextLocation.
 */
package com.oblaria.activities.app.base;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.calnotia.android.tools.utils.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有百度地图引擎与定位客户端。定位结果记在 contextLocation 里，别的界面可直接取用。
 */
public class BaseBaiduApplication extends Application {

    /** 最近一次定位结果，没定位过为 null */
    public static BDLocation contextLocation = null;

    /** 地图引擎，第一个用到地图的界面创建并 init */
    public BMapManager mBMapManager = null;

    /**
     * Created in onCreate, so no listener, start, stop or request method works before the
     * application has been created.
     */
    private LocationClient mLocationClient;

    /** 界面登记的监听器 */
    private final List<BDLocationListener> extraLocationListeners = new ArrayList<BDLocationListener>();

    /**
     * 应用自己的监听器：每次定位都更新 contextLocation。
     */
    private final BDLocationListener defaultLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix leaves the previous location in place.
            if (location != null) {
                contextLocation = location;
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(defaultLocationListener);
    }

    public void registerLocationListener(BDLocationListener listener) {
        mLocationClient.registerLocationListener(listener);
        // The list holds each listener only once, but the client is asked to register it again on
        // every call.
        if (!extraLocationListeners.contains(listener)) {
            extraLocationListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mLocationClient.unRegisterLocationListener(listener);
        extraLocationListeners.remove(listener);
    }

    /**
     * 只留下应用自己的监听器。
     */
    public void resetLocationListener() {
        for (BDLocationListener listener : extraLocationListeners) {
            mLocationClient.unRegisterLocationListener(listener);
        }
        extraLocationListeners.clear();
        // Unregistering and then registering the internal listener ensures it is registered again
        // at the end, whatever earlier calls did to it.
        mLocationClient.unRegisterLocationListener(defaultLocationListener);
        mLocationClient.registerLocationListener(defaultLocationListener);
    }

    public void openLocationClient() {
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    public void closeLocationClient() {
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /**
     * 客户端没开时先打开，再请求一次定位；结果送给此刻登记的监听器。
     */
    public void requestLocation() {
        openLocationClient();
        mLocationClient.requestLocation();
    }

    /**
     * 地图引擎的网络与授权状态，只记日志。
     */
    public static class MyGeneralListener implements MKGeneralListener {
        @Override
        public void onGetNetworkState(int iError) {
            XLog.v("BMapManager network state", iError);
        }

        @Override
        public void onGetPermissionState(int iError) {
            XLog.v("BMapManager permission state", iError);
        }
    }
}
