/*
 * Entry point that loads theme color, marker and debug flag into the shared HDConfig and then
 * opens one of the module's screens through Navigator. An instance is made directly or through
 * Builder. Each launch method repeats the same HDConfig chain with the app id and key it is given,
 * and only then navigates, so every launch re-applies the configuration. A null activity is logged
 * and ignored; getTaskFragment returns null in that case.
 */
package com.yd.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.yd.activity.fragment.HDTaskFragment;
import com.yd.activity.util.HDConfig;

public class HDLaunchManager {

    private String marker;
    private String masterColor;
    private boolean isDebug;

    public HDLaunchManager(String marker, String masterColor, boolean isDebug) {
        this.marker = marker;
        this.masterColor = masterColor;
        this.isDebug = isDebug;
    }

    /**
     * Fields that are never set stay at their defaults: null for the strings and false for debug.
     */
    public static class Builder {

        private String marker;
        private String masterColor;
        private boolean isDebug;

        public Builder setMasterColor(String color) {
            this.masterColor = color;
            return this;
        }

        public Builder setMarker(String marker) {
            this.marker = marker;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.isDebug = debug;
            return this;
        }

        public HDLaunchManager build() {
            return new HDLaunchManager(marker, masterColor, isDebug);
        }
    }

    /**
     * Unlike the other entry points, this one does not check the id and key for emptiness before
     * passing them to HDConfig.
     */
    public void launchBus(Activity activity, String APP_ID, String APP_KEY) {
        if (activity == null) {
            Log.e("HD", "请传入正确的 Activity");
            return;
        }

        // HDConfig receives the application context rather than the activity itself.
        HDConfig.getInstance()
                .setMasterColor(masterColor) // 主题颜色
                .setImmersion()
                .setStatusBarColor(null)
                .setDebug(isDebug)
                .setMarker(marker)
                .build(activity.getApplication().getApplicationContext(), APP_ID, APP_KEY);
        // Navigation runs only after build has received the id and key.
        Navigator.getInstance().navigateToBusActivity(activity);
    }

    public void launchMoney(Activity activity, String APP_ID, String APP_KEY) {
        if (activity == null) {
            Log.e("HD", "请传入正确的 Activity");
            return;
        }
        // An empty id or key stops the launch with only a log line, and no screen opens.
        if (TextUtils.isEmpty(APP_ID) || TextUtils.isEmpty(APP_KEY)) {
            Log.e("HD", "请传入正确的 ID");
            return;
        }

        HDConfig.getInstance()
                .setMasterColor(masterColor) // 主题颜色
                .setImmersion()
                .setStatusBarColor(null)
                .setDebug(isDebug)
                .setMarker(marker)
                .build(activity.getApplication().getApplicationContext(), APP_ID, APP_KEY);
        Navigator.getInstance().navigateToMoneyActivity(activity);
    }

    public void launch(Activity activity, String appId, String appKey) {
        if (activity == null) {
            Log.e("HD", "请传入正确的 Activity");
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Log.e("HD", "请传入正确的 ID");
            return;
        }

        HDConfig.getInstance()
                .setMasterColor(masterColor) // 主题颜色
                .setImmersion()
                .setStatusBarColor(null)
                .setDebug(isDebug)
                .setMarker(marker)
                .build(activity.getApplication().getApplicationContext(), appId, appKey);

        Navigator.getInstance().navigateToTaskActivity(activity);
    }

    /**
     * Applies the same configuration but returns a fragment for the caller to embed instead of
     * starting an activity. Callers must handle the null that comes back on invalid input.
     */
    public HDTaskFragment getTaskFragment(Activity activity, String appId, String appKey) {
        if (activity == null) {
            Log.e("HD", "请传入正确的 Activity");
            return null;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Log.e("HD", "请传入正确的 ID");
            return null;
        }

        HDConfig.getInstance()
                .setMasterColor(masterColor) // 主题颜色
                .setImmersion()
                .setStatusBarColor(null)
                .setDebug(isDebug)
                .setMarker(marker)
                .build(activity.getApplication().getApplicationContext(), appId, appKey);
        return Navigator.getInstance().getTaskFragment();
    }
}
