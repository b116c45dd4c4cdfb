// Stand-in for Umeng update SDK: only the members this app calls; there is no update server, so every check finds no newer version.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static UmengUpdateListener listener;

    /**
     * Ignored here, so no check answers status 2; the real agent skips checks off Wi-Fi.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setDeltaUpdate(boolean delta) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /**
     * 检查在主线程上稍后回调，回调的是那时设好的监听器，状态 1（没有更新）。
     */
    public static void update(Context context) {
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(1, null);
                }
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
