// Stand-in for the AMap SDK: only the members this app calls.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 定位客户端：startLocation() 在主线程上给监听器送出一次定位。
 * 位置取系统属性 amap.latitude / amap.longitude（默认武汉 30.593, 114.305）；
 * 系统属性 amap.location.fail 为 "true" 时送出错误码 12（缺少定位权限）。
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        // One fix per call; the stored option is never read and the context is unused, whereas the
        // SDK keeps sending fixes at the option's interval unless onceLocation is true.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(currentFix());
                }
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation currentFix() {
        AMapLocation location = new AMapLocation("lbs");
        if ("true".equals(System.getProperty("amap.location.fail"))) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            location.setErrorInfo("缺少定位权限");
            return location;
        }
        location.setLatitude(Double.parseDouble(System.getProperty("amap.latitude", "30.593")));
        location.setLongitude(Double.parseDouble(System.getProperty("amap.longitude", "114.305")));
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
