/*
 * Holds one app entry for the open-app task: the name and package from the deep-link reply, a
 * scheme and reward set afterwards, and an icon Drawable that the constructor may receive as null.
 */
package com.yd.activity.pojo.app;

import android.graphics.drawable.Drawable;

/**
 * 打开应用任务里的一个应用
 */
public class AppPoJo {

    private String name;
    private String packageName;
    /**
     * Not read from JSON; parseDeepLink passes null, so readers must allow for a missing icon.
     */
    private Drawable icon;
    private String scheme;
    private String reward;

    public AppPoJo(String name, String packageName, Drawable icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}
