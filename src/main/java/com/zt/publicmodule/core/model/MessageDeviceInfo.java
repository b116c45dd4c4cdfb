/*
 * Snapshots device and screen details once, in the constructor, from utilcode's DeviceUtils,
 * PhoneUtils and ScreenUtils plus the system display metrics. It exposes them as strings through
 * read-only getters. Only net is left unset there; it stays null until setNet is called.
 */
package com.zt.publicmodule.core.model;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.Locale;

public class MessageDeviceInfo {

    private String androidID;
    private String imei;
    private String mac;
    private String platform;
    private String os;
    private String brand;
    private String model;
    private String devType;
    private String language;
    private String resolution;
    private String screenSize;
    private String density;
    private String net;

    public MessageDeviceInfo() {
        this.androidID = DeviceUtils.getAndroidID();
        this.imei = PhoneUtils.getIMEI();
        this.mac = DeviceUtils.getMacAddress();
        this.platform = "2";
        this.os = DeviceUtils.getSDKVersionName();
        this.brand = DeviceUtils.getManufacturer();
        this.model = DeviceUtils.getModel();
        // "1" when PhoneUtils reports a phone, "2" otherwise.
        this.devType = PhoneUtils.isPhone() ? "1" : "2";
        this.language = Locale.getDefault().getLanguage();
        // Width first, joined by an underscore, e.g. 1080 by 1920 gives "1080_1920".
        this.resolution = ScreenUtils.getScreenWidth() + "_" + ScreenUtils.getScreenHeight();

        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Diagonal in inches: each pixel side is divided by its dpi, then Pythagoras is applied.
        // For example, 1080/400 = 2.7 and 1920/400 = 4.8 give sqrt(7.29 + 23.04) ≈ 5.507, stored
        // unrounded as a decimal string.
        this.screenSize = "" + Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));

        this.density = "" + ScreenUtils.getScreenDensityDpi();
    }


    public String getAndroidID() {
        return androidID;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public String getPlatform() {
        return platform;
    }

    public String getOs() {
        return os;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getDevType() {
        return devType;
    }

    public String getLanguage() {
        return language;
    }

    public String getResolution() {
        return resolution;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public String getDensity() {
        return density;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

}
