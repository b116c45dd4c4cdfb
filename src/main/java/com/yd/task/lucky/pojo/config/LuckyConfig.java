/*
 * Collects theme color, immersion, status-bar color, marker and debug settings through chained
 * setters on one shared instance, then build() checks the color and pushes everything into shared
 * storage. build() first clears LuckyDataStorage and registers the context with the base
 * utilities. It then records the screen width and debug level and fills the style and config
 * objects before storing them in HDBaseDataStorage. Finally it builds YdConfig with the same
 * color, channel and vuid. Setter values only take effect on a later build() call.
 */
package com.yd.task.lucky.pojo.config;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.http.HDResponseCall;
import com.yd.base.pojo.HDConfigPoJo;
import com.yd.base.pojo.HDStylePoJo;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.HDDeviceUtil;
import com.yd.base.util.HDSPUtil;
import com.yd.base.util.YdConfig;
import com.yd.base.util.log.LogUtil;
import com.yd.task.lucky.helper.LuckyDataStorage;

public class LuckyConfig {
    private boolean isDebug, isImmersion;
    private HDStylePoJo hdStylePoJo = new HDStylePoJo();
    private HDConfigPoJo hdConfigPoJo = new HDConfigPoJo();
    private String statusBarColor, masterColor, marker;

    private static LuckyConfig instance;

    /**
     * Creates the single instance lazily with double-checked locking, so every caller shares the
     * same settings.
     */
    public static LuckyConfig getInstance() {
        if (instance == null) {
            synchronized (LuckyConfig.class) {
                if (instance == null) {
                    instance = new LuckyConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 沉浸式
     */
    public LuckyConfig setImmersion() {
        this.isImmersion = true;
        return this;
    }

    /**
     * 状态栏颜色
     */
    public LuckyConfig setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    /**
     * 设置主题色
     */
    public LuckyConfig setMasterColor(String masterColor) {
        this.masterColor = masterColor;
        return this;
    }

    /**
     * Replaces the default style object; build() writes color, immersion and status-bar values
     * into whatever object is held here, so it must not be null.
     */
    public LuckyConfig setStyle(HDStylePoJo hdStylePoJo) {
        this.hdStylePoJo = hdStylePoJo;
        return this;
    }

    public LuckyConfig setMarker(String marker) {
        this.marker = marker;
        return this;
    }

    public LuckyConfig setDebug(boolean debug) {
        this.isDebug = debug;
        return this;
    }

    public void build(Context context, String channel, String vuid) {
        LuckyDataStorage.getInstance().destroy();
        // An empty or unparseable color falls back to the default, since Color.parseColor throws
        // for text it cannot read; the field keeps the fallback for later builds.
        if (TextUtils.isEmpty(masterColor)) {
            masterColor = "#2887FF";
        }
        try {
            Color.parseColor(masterColor);
        } catch (Exception e) {
            masterColor = "#2887FF";
        }

        HDDeviceUtil.setContext(context.getApplicationContext());
        HDResponseCall.setContext(context.getApplicationContext());
        HDSPUtil.getInstance().init(context.getApplicationContext());
        DensityUtils.setAppContext(context);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        HDBaseDataStorage.getInstance().putWidthPixel(screenWidth);

        // The debug flag maps to level 2 when on and 3 when off.
        int isDebug = 3;
        if (this.isDebug) isDebug = 2;
        HDBaseDataStorage.getInstance().setDebug(isDebug);
        LogUtil.setDebug(this.isDebug);

        hdStylePoJo.setMasterColor(masterColor);
        hdStylePoJo.setImmersion(isImmersion);
        hdStylePoJo.setStatusBarColor(statusBarColor);

        hdConfigPoJo.channel = channel;
        hdConfigPoJo.vuid = vuid;

        HDBaseDataStorage.getInstance().putStyle(hdStylePoJo);
        HDBaseDataStorage.getInstance().putConfig(hdConfigPoJo);
        HDBaseDataStorage.getInstance().putMarker(marker);

        // YdConfig always gets immersion enabled and a null status-bar color here, whatever
        // setImmersion() and setStatusBarColor() set on this object.
        YdConfig.getInstance().setMasterColor(masterColor).setImmersion().setStatusBarColor(null).setDebug(this.isDebug)
                .build(context, channel, vuid);
    }
}
