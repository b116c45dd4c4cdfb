/*
 * Routes this module's HTTP calls through the shared HDHttpUtils client and adds the stored domain
 * and user context to them. Each of the four request overrides puts the domain from
 * LuckyDataStorage in front of a url that does not start with "http", and leaves absolute urls,
 * including https ones, unchanged. getHeaders attaches the stored domain version as
 * "task-version". Only the string-callback post also adds channel and vuid to its parameters. One
 * lazily built instance is shared until destroy clears it.
 */
package com.yd.task.lucky.helper;

import com.yd.base.http.HDHttpCallbackBytesListener;
import com.yd.base.http.HDHttpCallbackStringListener;
import com.yd.base.http.HDHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class LuckyBaseHttpHelper
        extends HDHttpUtils {

    private static LuckyBaseHttpHelper instance;

    /**
     * Builds the instance on first use under a class lock; later calls get that same object until
     * destroy sets the field back to null.
     */
    public static LuckyBaseHttpHelper getInstance() {
        if (instance == null) {
            synchronized (LuckyBaseHttpHelper.class) {
                if (instance == null) {
                    instance = new LuckyBaseHttpHelper();
                }
            }
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    String getChannel() {
        return LuckyDataStorage.getInstance().getChannel();
    }

    String getVuid() {
        return LuckyDataStorage.getInstance().getVirtualUserId();
    }

    private String getDomain() {
        return LuckyDataStorage.getInstance().getDomain();
    }

    /**
     * Any exception from the storage is swallowed and null is returned, so callers must handle a
     * null device object.
     */
    JSONObject getDeviceInfoJsonObject() {
        JSONObject deviceJsonObject = null;
        try {
            deviceJsonObject = LuckyDataStorage.getInstance().getDeviceInfoJsonObject();
        } catch (Exception e) {
        }
        return deviceJsonObject;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // The map is built fresh on each call, so a changed domain version in storage applies from
        // the next request.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("task-version", LuckyDataStorage.getInstance().getDomainVersion());
        return headers;
    }

    @Override
    public void doGet(String url, HDHttpCallbackBytesListener responseBytesListener) {
        // Example: "/mall/exchange/list" becomes the stored domain followed by that path. The url
        // must not be null, because startsWith is called on it.
        super.doGet((!url.startsWith("http") ? getDomain() : "") + url, responseBytesListener);
    }

    @Override
    public void doGet(String url, HDHttpCallbackStringListener responseStringListener) {
        super.doGet((!url.startsWith("http") ? getDomain() : "") + url, responseStringListener);
    }

    @Override
    public void doPost(String url, Map<String, Object> paramsMap, HDHttpCallbackBytesListener responseBytesListener) {
        super.doPost((!url.startsWith("http") ? getDomain() : "") + url, paramsMap, responseBytesListener);
    }

    @Override
    public void doPost(String url, Map<String, Object> paramsMap, HDHttpCallbackStringListener responseStringListener) {
        url = (!url.startsWith("http") ? getDomain() : "") + url;
        // A null map is replaced so that channel and vuid can still be sent. A caller's map is
        // changed in place, and any channel or vuid entries it already holds are overwritten.
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        paramsMap.put("channel", getChannel());
        paramsMap.put("vuid", getVuid());
        super.doPost(url, paramsMap, responseStringListener);
    }
}
