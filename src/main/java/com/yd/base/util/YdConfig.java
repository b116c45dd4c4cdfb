/*
 * Collects module settings through chainable setters on a singleton and applies them in build.
 * build first hands the context to the device, response, preference, density and log helpers. It
 * then writes screen width, debug level, style, channel and user into HDBaseDataStorage, plus the
 * marker and nickname when set. Setters only change fields, so they must come before build to take
 * effect; calling build again rewrites storage with the current values.
 */
package com.yd.base.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.http.HDResponseCall;
import com.yd.base.pojo.HDConfigPoJo;
import com.yd.base.pojo.HDStylePoJo;
import com.yd.base.util.log.LogUtil;

/**
 * 模块全局配置：setter 只记录，build 时写入存储
 */
public class YdConfig {

    private static YdConfig instance;

    private boolean isDebug, isImmersion;
    private String statusBarColor, masterColor, marker, nickname;

    protected YdConfig() {
    }

    public static YdConfig getInstance() {
        if (instance == null) {
            synchronized (YdConfig.class) {
                if (instance == null) {
                    instance = new YdConfig();
                }
            }
        }
        return instance;
    }

    public YdConfig setImmersion() {
        this.isImmersion = true;
        return this;
    }

    public YdConfig setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public YdConfig setMasterColor(String masterColor) {
        this.masterColor = masterColor;
        return this;
    }

    public YdConfig setMarker(String marker) {
        this.marker = marker;
        return this;
    }

    public YdConfig setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public YdConfig setDebug(boolean debug) {
        this.isDebug = debug;
        return this;
    }

    /**
     * 初始化工具类并写入渠道、用户、样式；颜色无效时用默认蓝色
     */
    public void build(Context context, String channel, String vuid) {
        // Only the application context is passed on, so the helpers' static fields never hold an
        // Activity.
        Context app = context.getApplicationContext();
        HDDeviceUtil.setContext(app);
        HDResponseCall.setContext(app);
        HDSPUtil.getInstance().init(app);
        DensityUtils.setAppContext(app);
        LogUtil.setDebug(isDebug);

        // An empty colour, or one Color.parseColor rejects, falls back to #2887FF, so HDStylePoJo
        // always receives a parseable master colour. statusBarColor is not checked and is passed
        // on as given.
        if (TextUtils.isEmpty(masterColor)) {
            masterColor = "#2887FF";
        }
        try {
            Color.parseColor(masterColor);
        } catch (Exception e) {
            masterColor = "#2887FF";
        }

        HDBaseDataStorage storage = HDBaseDataStorage.getInstance();
        storage.putWidthPixel(app.getResources().getDisplayMetrics().widthPixels);
        storage.setDebug(isDebug ? 2 : 3);

        HDStylePoJo stylePoJo = new HDStylePoJo(isImmersion, masterColor, statusBarColor);
        storage.putStyle(stylePoJo);
        HDConfigPoJo configPoJo = new HDConfigPoJo();
        configPoJo.channel = channel;
        configPoJo.vuid = vuid;
        storage.putConfig(configPoJo);
        // An empty marker is skipped, leaving any earlier stored marker. An empty nickname is
        // still written; only null is skipped.
        if (!TextUtils.isEmpty(marker)) {
            storage.putMarker(marker);
        }
        if (nickname != null) {
            storage.putNickName(nickname);
        }
    }
}
