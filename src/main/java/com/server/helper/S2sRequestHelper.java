/*
 * Sends an encrypted ad request built from device, app and caller details, then turns the server's
 * answer into ad entries that a layout helper displays. requestAd first copies its arguments into
 * fields, because getParamMap reads adCount, the image size and the context from them while it
 * builds the payload. The POST callback then calls analyzeResponse, which reads the same fields
 * again when it creates the CommLayoutHelper. Since this state lives in a shared instance, a
 * second requestAd made before the first response is parsed overwrites the values that the first
 * response will use. Every failure, whether from the network, decryption, the ret check or
 * parsing, reaches the caller through onAdFailed.
 */
package com.server.helper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.yd.common.helper.CommAnalyzeJsonHelper;
import com.yd.common.helper.CommLayoutHelper;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.rest.AdHttpUtils;
import com.yd.common.util.CommonUtil;
import com.yd.config.exception.YdError;
import com.yd.config.http.HttpCallbackStringListener;
import com.yd.config.utils.AdAESUtils;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class S2sRequestHelper {

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static S2sRequestHelper sInstance;
    /**
     * Held weakly; getParamMap reads screen density from it, and it is passed on to the layout
     * helper.
     */
    private WeakReference<Context> mContextRef;

    /**
     * Replaced by a new helper after each successful response; it stays null until the first one.
     */
    public CommLayoutHelper commLayoutHelper;
    /**
     * Holds the entries parsed from the latest successful response, and is also assigned when that
     * parse yields an empty list.
     */
    public List<AdInfoPoJo> adInfoList;
    private String key;

    /**
     * These four values come from the most recent requestAd call and are read later, during
     * payload building and response handling.
     */
    private int adType;
    private int imgWidth;
    private int imgHeight;
    private int adCount;

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static S2sRequestHelper getInstance() {
        if (sInstance == null) {
            synchronized (S2sRequestHelper.class) {
                sInstance = new S2sRequestHelper();
            }
        }
        return sInstance;
    }

    /**
     * All stored fields must be assigned before getParamMap runs, since it reads them to build the
     * request. A null listener is allowed, but then errors are only logged and a successful
     * response is discarded.
     */
    public void requestAd(WeakReference<Context> context,
                          String s2sUrl,
                          int adType, String mid, String uid,
                          int imgWidth, int imgHeight, int adCount,
                          final OnYqAdListener onAdListener) {
        mContextRef = context;
        this.adType = adType;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.adCount = adCount;

        Map<String, Object> paramMap = new HashMap<>();
        // The request JSON is serialized and encrypted by AdAESUtils, so the server receives a
        // single form field named "data".
        paramMap.put("data", AdAESUtils.getInstance().encryptSafeUrlData(getParamMap(mid, uid).toString()));

        AdHttpUtils.getInstance().doPost("http://ads.example:8081/yd3/mview/v/3", paramMap, new HttpCallbackStringListener() {
            @Override
            public void onError(Exception e) {
                LogcatUtil.e(e.getMessage());
                // With no listener, a network error is only written to the log.
                if (onAdListener == null) {
                    return;
                }
                onAdListener.onAdFailed(new YdError(e.getMessage()));
            }

            @Override
            public void onSuccess(String response) {
                analyzeResponse(response, onAdListener);
            }
        });
    }

    /**
     * 解析响应
     */
    private void analyzeResponse(String response, final OnYqAdListener listener) {
        // Without a listener nothing is parsed, so no layout helper is created.
        if (listener == null) {
            return;
        }

        if (TextUtils.isEmpty(response)) {
            listener.onAdFailed(new YdError("return null-string response"));
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            String data = jsonObject.optString("data");
            // The outer JSON must carry a non-empty "data" string; if it is missing or empty, the
            // else branch reports "data=null".
            if (!TextUtils.isEmpty(data)) {
                // A decryption result that comes back empty is treated the same as missing data.
                String decodeData = AdAESUtils.getInstance().decryptSafeUrlData(data);
                if (TextUtils.isEmpty(decodeData)) {
                    listener.onAdFailed(new YdError(0, "data=null"));
                    return;
                }
                JSONObject dataJson = new JSONObject(decodeData);
                String ret = dataJson.optString("ret");
                // Only the exact string "0" counts as success. For example "1", "-1", an empty
                // value or an absent key are all reported as "ret=-1".
                if (TextUtils.isEmpty(ret) || !ret.equals("0")) {
                    listener.onAdFailed(new YdError(0, "ret=-1"));
                    return;
                }
                JSONArray adInfos = dataJson.optJSONArray("adInfos");
                adInfoList = CommAnalyzeJsonHelper.getInstance().getAdInfoList(adInfos);
                // A response that decrypts and passes the ret check but holds no ad entries still
                // fails here.
                if (adInfoList.size() == 0) {
                    listener.onAdFailed(new YdError("adInfoList is empty"));
                    return;
                }

                // The helper receives the type and image size stored by requestAd, not values
                // taken from the response.
                commLayoutHelper = new CommLayoutHelper();
                commLayoutHelper.viewManager(mContextRef, key, adInfoList,
                        this.adType, this.imgWidth, this.imgHeight, listener);
            } else {
                listener.onAdFailed(new YdError(0, "data=null"));
            }

        } catch (Exception e) {
            // Any exception is caught here, including a JSONException from malformed outer or
            // decrypted text. It is forwarded with its message.
            e.printStackTrace();
            listener.onAdFailed(new YdError(e.getMessage()));
        }


    }


    /**
     * Builds the plaintext payload. An empty package or app name is replaced with "" so that the
     * key is still sent. org.json's putOpt skips null values, so a null mid or uid leaves its key
     * out entirely.
     */
    private JSONObject getParamMap(String mid, String uid) {
        String myPackageName = DeviceUtil.getMyPackageName();
        if (TextUtils.isEmpty(myPackageName)) {
            myPackageName = "";
        }

        String appName = DeviceUtil.getAppName();
        if (TextUtils.isEmpty(appName)) {
            appName = "";
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.putOpt("version", "4.2");// 协议的版本
            jsonObject.putOpt("c_type", "2");// 广点通为1，第三方网关2
            jsonObject.putOpt("mid", mid);// 媒体id（必填）
            jsonObject.putOpt("vuid", TextUtils.isEmpty(CommonUtil.vuid) ? "" : CommonUtil.vuid);// 用户id（见文档说明）
            jsonObject.putOpt("uid", uid);// uid（必填）
            jsonObject.putOpt("os", "ANDROID");// 平台(ANDROID、IOS)
            jsonObject.putOpt("mac", DeviceUtil.getMacAddress());// 用户Mac地址
            jsonObject.putOpt("osv", DeviceUtil.getDeviceSystemVersion());//操作系统版本编号 (4.0.3)
            jsonObject.putOpt("osl", Build.VERSION.SDK);//操作系统版本编号 21 22 23
            jsonObject.putOpt("language", Locale.getDefault().getLanguage()); // 语言
            jsonObject.putOpt("networktype", DeviceUtil.getNetworkType());//网络类型（非wifi值=0,wifi值=1）
            jsonObject.putOpt("make", DeviceUtil.getDeviceMANUFACTURER());//设备制造商 HUAWEI
            jsonObject.putOpt("brand", DeviceUtil.getDeviceBrand());//板子型号 HUAWEI
            jsonObject.putOpt("model", DeviceUtil.getDeviceModel());//设备型号 华为Y5
            jsonObject.putOpt("devicetype", (DeviceUtil.isTablet() ? 2 : 1));// 1 手机 2 平板
            jsonObject.putOpt("imei", DeviceUtil.getImei());
            jsonObject.putOpt("imsi", DeviceUtil.getIMSI());
            jsonObject.putOpt("androidid", DeviceUtil.getAndroidID());//Android ID
            jsonObject.putOpt("idfa", "");//IFDA
            // The key is only sent for a positive count. For example, 3 gives "adCount":3, while 0
            // or -1 omits the key.
            if (adCount > 0) {
                jsonObject.putOpt("adCount", adCount);//请求广告最大数目，可不填,可以为0
            }
            // This depends on requestAd having stored the context reference first.
            jsonObject.putOpt("dpi", mContextRef.get().getResources().getDisplayMetrics().densityDpi);//分辨率
            // getScreenPx is read twice: index 0 gives the width and index 1 gives the height.
            jsonObject.putOpt("width", DeviceUtil.getScreenPx()[0]);//屏幕宽px
            jsonObject.putOpt("height", DeviceUtil.getScreenPx()[1]);//屏幕高px
            jsonObject.putOpt("orientation", DeviceUtil.getOrientation());//横竖屏(0竖，1横)
            jsonObject.putOpt("appid", myPackageName);//包名
            jsonObject.putOpt("appname", appName);//应用名称
            jsonObject.putOpt("ts", System.currentTimeMillis());//当前时间毫秒
            // Nested image size taken from requestAd. For example, 640 and 100 give
            // "image":{"width":640,"height":100}.
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.putOpt("width", imgWidth);
            jsonObject1.putOpt("height", imgHeight);
            jsonObject.put("image", jsonObject1);

        } catch (JSONException e) {
            // On a JSONException, the object is returned with only the keys added before the
            // failure.
            e.printStackTrace();
        }

        return jsonObject;
    }

}
