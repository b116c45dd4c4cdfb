/*
 * Shared HTTP client that resolves relative URLs against the stored domain before handing requests
 * to HDHttpUtils. Channel, virtual user id, domain version and device info all come from
 * HDBaseDataStorage. A task-version header is added to every request. String-callback POSTs also
 * get the channel and vuid parameters.
 */
package com.yd.base.base;

import android.text.TextUtils;

import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.http.HDHttpCallbackBytesListener;
import com.yd.base.http.HDHttpCallbackStringListener;
import com.yd.base.http.HDHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseHttpHelper extends HDHttpUtils {

    private static BaseHttpHelper instance;

    /**
     * Lazy singleton with a double null check; after destroy() the next call builds a new
     * instance.
     */
    public static BaseHttpHelper getInstance() {
        if (instance == null) {
            synchronized (BaseHttpHelper.class) {
                if (instance == null) {
                    instance = new BaseHttpHelper();
                }
            }
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    public String getChannel() {
        return HDBaseDataStorage.getInstance().getChannel();
    }

    public String getVuid() {
        return HDBaseDataStorage.getInstance().getVirtualUserId();
    }

    private String getDomain() {
        return HDBaseDataStorage.getInstance().getDomain();
    }

    public JSONObject getDeviceInfoJsonObject() {
        return getDeviceInfoJsonObject(null);
    }

    /**
     * Adds packageName into the object returned by storage only when it is non-empty. Any
     * exception, including a null object from storage, is swallowed and the result is then null or
     * left without the package name.
     */
    public JSONObject getDeviceInfoJsonObject(String packageName) {
        JSONObject jsonObject = null;
        try {
            jsonObject = HDBaseDataStorage.getInstance().getDeviceInfoJsonObject();
            if (!TextUtils.isEmpty(packageName)) {
                jsonObject.putOpt("packageName", packageName);
            }
        } catch (Exception e) {

        }
        return jsonObject;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("task-version", HDBaseDataStorage.getInstance().getDomainVersion());
        return map;
    }

    @Override
    public void doGet(String url, HDHttpCallbackBytesListener listener) {
        // Any URL starting with "http", including https, is used as given. Others are prefixed
        // with the domain, so "task/list" becomes domain + "task/list".
        super.doGet((!url.startsWith("http") ? getDomain() : "") + url, listener);
    }

    @Override
    public void doGet(String url, HDHttpCallbackStringListener listener) {
        super.doGet((!url.startsWith("http") ? getDomain() : "") + url, listener);
    }

    @Override
    public void doPost(String url, Map<String, Object> objectMap, HDHttpCallbackBytesListener listener) {
        super.doPost((!url.startsWith("http") ? getDomain() : "") + url, objectMap, listener);
    }

    @Override
    public void doPost(String url, Map<String, Object> objectMap, HDHttpCallbackStringListener listener) {
        String finalDoPost = (!url.startsWith("http") ? getDomain() : "") + url;
        // A null map is replaced so the common parameters can still be sent.
        if (objectMap == null) {
            objectMap = new HashMap<>();
        }
        // These keys overwrite any caller values with the same name; the byte-callback doPost does
        // not add them.
        objectMap.put("channel", getChannel());
        objectMap.put("vuid", getVuid());
        super.doPost(finalDoPost, objectMap, listener);
    }
}
