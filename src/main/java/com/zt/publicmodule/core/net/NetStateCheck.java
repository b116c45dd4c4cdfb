/*
 * Reads the active network from ConnectivityManager on every call and caches nothing.
 */
package com.zt.publicmodule.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查
 */
public class NetStateCheck {

    /**
     * 当前网络类型：0 无网络，1 WIFI，2 移动网络，3 其它网络
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both end in 0 rather than an exception.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            default:
                // Any other connected type, such as Ethernet, falls through to 3.
                return 3;
        }
    }
}
