/*
 * Holds the news module's process-wide state in static fields: user, channel, the current reading
 * task and its countdown progress, per-location totals and per-location custom listeners. Nothing
 * here is synchronised or persisted, so every value is lost when the process ends.
 */
package com.yd.em;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯模块的进程内状态：用户、渠道、阅读任务和倒计时进度
 */
public class EmConfig {

    public static String channelId;
    public static String taskId;
    //阅读任务时长（秒）
    public static int costTime;
    //任务是否已完成
    public static boolean isComplete;
    //0 普通资讯，1 自定义任务
    public static int newsType;
    //倒计时已走的进度
    public static int progress;
    public static int sdkType;

    private static String userId;
    /**
     * Both maps are keyed by location id; a later put for the same id replaces the earlier value.
     */
    private static final Map<String, Integer> totalNumbers = new HashMap<>();
    private static final Map<String, OnEmCustomListener> customListeners = new HashMap<>();

    public static void setUserId(String userId) {
        EmConfig.userId = userId;
    }

    public static String getUserId() {
        return userId;
    }

    public static void putTotalNumber(String locationId, int totalNumber) {
        totalNumbers.put(locationId, totalNumber);
    }

    public static void putEmCustomListener(String locationId, OnEmCustomListener listener) {
        customListeners.put(locationId, listener);
    }

    public static OnEmCustomListener getEmCustomListener(String locationId) {
        return customListeners.get(locationId);
    }

    /**
     * 图片加载方式：有 Glide 用 1，有 Picasso 用 2，都没有为 0（自己下载解码）
     */
    public static int getImageLoaderFactoryType() {
        // Glide is checked first, so when both libraries are on the classpath the result is 1.
        if (exists("com.bumptech.glide.Glide")) {
            return 1;
        }
        if (exists("com.squareup.picasso.Picasso")) {
            return 2;
        }
        return 0;
    }

    private static boolean exists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
