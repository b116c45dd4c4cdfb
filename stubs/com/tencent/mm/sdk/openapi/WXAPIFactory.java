// Stand-in for WeChat open SDK: only the members this app calls; makes the link to the WeChat client, which is not installed here.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static volatile boolean wxAppInstalled = false;

    /**
     * Context and app id go unused here, unlike the real factory, which binds the link to the app
     * id.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return wxAppInstalled;
            }

            @Override
            public void unregisterApp() {
            }

            @Override
            public boolean isWXAppInstalled() {
                return wxAppInstalled;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return wxAppInstalled;
            }

            /**
             * No WeChat client takes the request, so nothing is paid.
             */
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }

    /**
     * Only tests call this: act as if WeChat were installed; sendReq still opens nothing.
     */
    public static void setWXAppInstalled(boolean installed) {
        wxAppInstalled = installed;
    }
}
