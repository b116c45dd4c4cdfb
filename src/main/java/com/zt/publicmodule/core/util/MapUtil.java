package com.zt.publicmodule.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 调起地图导航
 */
public class MapUtil {

    private static final String GAODE_PACKAGE = "com.autonavi.minimap";

    /**
     * 用高德地图导航到目的地，没装高德时提示安装
     */
    public void goToGaodeMap(Context context, LatLng dest, String name) {
        if (!isInstalled(context, GAODE_PACKAGE)) {
            ToastUtils.show("请先安装高德地图");
            return;
        }
        // dname is URL-encoded so that spaces, & or = in the place name cannot break the query.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?dlat=" + dest.latitude
                + "&dlon=" + dest.longitude + "&dname=" + encode(name) + "&dev=0&t=0"));
        // setPackage limits resolution to that app, so no other handler receives the route URI.
        intent.setPackage(GAODE_PACKAGE);
        // Needed when context is not an Activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String encode(String s) {
        try {
            // A null name is sent as an empty dname.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
