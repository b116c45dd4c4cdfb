/*
 * Singleton gate in front of Baidu statistics. Start, resume and pause each forward to StatService
 * only when isActive passes. They do nothing when the library is absent, stored settings turn
 * analytics off, or no app key is configured.
 */
package com.yd.base.third;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.yd.base.helper.HDBaseDataStorage;

/**
 * 第三方统计（百度）：类存在、已激活且有 appKey 时才调用
 */
public class HDThirdManager {

    private static HDThirdManager instance;

    public static HDThirdManager getInstance() {
        if (instance == null) {
            synchronized (HDThirdManager.class) {
                if (instance == null) {
                    instance = new HDThirdManager();
                }
            }
        }
        return instance;
    }

    private boolean isActive(Context context) {
        try {
            // Checks for the class by name first, so a build without the library returns false
            // before StatService is touched.
            Class.forName("com.baidu.mobstat.StatService");
        } catch (ClassNotFoundException e) {
            return false;
        }
        return HDBaseDataStorage.getInstance().isActivateBaiDuAnalyse() && !TextUtils.isEmpty(StatService.getAppKey(context));
    }

    public void baiDuAnalyseStart(Context context) {
        if (isActive(context)) {
            StatService.start(context);
        }
    }

    public void baiDuAnalyseResume(Context context) {
        if (isActive(context)) {
            StatService.onResume(context);
        }
    }

    public void baiDuAnalysePause(Context context) {
        if (isActive(context)) {
            StatService.onPause(context);
        }
    }
}
