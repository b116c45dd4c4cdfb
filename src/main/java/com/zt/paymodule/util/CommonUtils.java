/*
 * Checks whether payment apps are present on the device, one through resolving an intent and one
 * through the WeChat SDK.
 */
package com.zt.paymodule.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class CommonUtils {

    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // This is non-null only when some installed activity handles the alipays scheme, so it
        // serves as the install check.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        if (componentName != null) {
            return true;
        }
        return false;
    }

    private static boolean isWXAppInstalledAndSupported(Context context) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        // The && short-circuits, so support is only queried when the app is installed.
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }
}
