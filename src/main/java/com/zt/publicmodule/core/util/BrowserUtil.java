/*
 * Opens links either in an external browser through ACTION_VIEW or in a web page Activity that is
 * named by a class string, so this module needs no compile-time reference to it.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zt.publicmodule.core.model.AccessCooperate;
import com.zt.publicmodule.core.model.Ad;

/**
 * 打开网页
 */
public class BrowserUtil {

    /** 应用内的网页页面（主模块里），参数为 AccessCooperate，键 "access" */
    private static final String WEB_VIEW_ACTIVITY = "com.zt.wbus.ui.MyLifeWebViewActivity";

    /** 用系统浏览器打开 */
    public static void jump2Browser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context, such as the application, start the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 在应用内的网页页面打开广告链接 */
    public static void jump2WebView(Context context, Ad ad) {
        AccessCooperate access = new AccessCooperate();
        access.setName("详情");
        access.setLink(ad.getLink());
        access.setParam("");
        Intent intent = new Intent();
        // No NEW_TASK flag is set here, so context must be an Activity, and ad must be non-null.
        intent.setClassName(context, WEB_VIEW_ACTIVITY);
        intent.putExtra("access", access);
        context.startActivity(intent);
    }
}
