/*
 * Sends form POSTs through the loopj AsyncHttpClient and hands the raw response text to an
 * HttpResponseInterface callback. Nearly all state is static, so every instance shares one client,
 * context, url, parameter set, callback and waiting dialog, and the latest constructor or setter
 * call sets them for all instances. The expected order is: construct, which builds the client and
 * may show the dialog; set the parameters and the url; then call one of the post methods. Each
 * response handler dismisses the shared dialog before reporting. postWithRefreshToken can re-send
 * the same request once through refreshToken.
 */
package com.zt.publicmodule.core.net;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.widget.DialogWaiting;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HttpBusClient {
    /**
     * These are shared by all instances: a constructor replaces the client and the dialog, and
     * setUrl and the parameter setters replace the url and params that any instance's post then
     * sends.
     */
    public static WeakReference<Context> contextWeakReference;
    public static DialogWaiting waiting;
    public static Context mContext;
    public static String url;
    public static HttpResponseInterface httpResponseInterface;
    public static RequestParams requestParams;
    public static AsyncHttpClient mAsyncHttpClient;
    public static HttpBusClient httpBusClient;
    private boolean isUseJson = false;

    /**
     * This constructor always shows the waiting dialog. The response handlers dismiss it.
     */
    public HttpBusClient(Context context) {
        contextWeakReference = new WeakReference<>(context);
        Context tempContext = contextWeakReference.get();
        waiting = DialogWaiting.show(tempContext);
        mContext = context;
        mAsyncHttpClient = new AsyncHttpClient();
        // The proxy is applied when the shared client is built, so every request this client sends
        // goes through the proxy taken from the JVM properties, if one is set.
        useSystemProxy(mAsyncHttpClient);
        /** 10秒 */
        mAsyncHttpClient.setConnectTimeout(10000);
    }

    /**
     * Same setup as the one-argument constructor. When isShowWaiting is false no dialog is created
     * here, and the handlers dismiss whatever the shared waiting field already holds, if anything.
     */
    public HttpBusClient(Context context, boolean isShowWaiting) {
        contextWeakReference = new WeakReference<>(context);
        Context tempContext = contextWeakReference.get();
        if (isShowWaiting) {
            waiting = DialogWaiting.show(tempContext);
        }
        mContext = context;
        mAsyncHttpClient = new AsyncHttpClient();
        useSystemProxy(mAsyncHttpClient);
        /** 10秒 */
        mAsyncHttpClient.setConnectTimeout(10000);
    }

    /** AsyncHttpClient 不读系统代理设置，这里交给它（与 Volley 所用的 HttpURLConnection 一致） */
    private static void useSystemProxy(AsyncHttpClient client) {
        // Only a non-empty http.proxyHost turns the proxy on. The port falls back to 80 when
        // http.proxyPort is unset, and a non-numeric port makes parseInt throw
        // NumberFormatException out of the constructor.
        String host = System.getProperty("http.proxyHost");
        if (host != null && host.length() > 0) {
            client.setProxy(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }


    /**
     * The caller's own RequestParams object is stored and then receives the app version as v and
     * platformType 1, so passing null throws NullPointerException at the first add.
     */
    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = null;
        this.requestParams = requestParams;
        String appVersion = SharePrefUtil.getAppversionCode();
        String platformType = "1"; // 1 安卓
        this.requestParams.add("v", appVersion);
        this.requestParams.add("platformType", platformType);
    }

    /**
     * Builds a fresh RequestParams from every map entry, then appends v and platformType as
     * setRequestParams does. An empty map yields a request that carries only those two values.
     */
    public void setRequestStringParams(Map<String, String> maps) {
        Iterator<Map.Entry<String, String>> entries = maps.entrySet().iterator();
        this.requestParams = new RequestParams();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            this.requestParams.add(entry.getKey(), entry.getValue());
        }
        String appVersion = SharePrefUtil.getAppversionCode();
        String platformType = "1"; // 1 安卓
        this.requestParams.add("v", appVersion);
        this.requestParams.add("platformType", platformType);
    }

    /**
     * Copies the map like setRequestStringParams but adds neither v nor platformType, so the body
     * holds exactly the map's entries.
     */
    public void setRequestStringParamsWithLogin(Map<String, String> maps) {
        Iterator<Map.Entry<String, String>> entries = maps.entrySet().iterator();
        this.requestParams = new RequestParams();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            this.requestParams.add(entry.getKey(), entry.getValue());
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * Writes the static url, so it also changes where later post or refreshToken calls from any
     * instance are sent.
     */
    public void setUrl(String Url) {
        url = Url;
    }

    /**
     * Re-sends the current shared url and params through post and reports to the callback saved by
     * the most recent post-family call. It changes neither the url nor the params.
     */
    public void refreshToken() {
        post(httpResponseInterface);
    }

    /**
     * The callback is also kept in the shared field for refreshToken. The handlers report to
     * responseInterface, the callback passed to this call.
     */
    public void post(final HttpResponseInterface responseInterface) {
        httpResponseInterface = responseInterface;
        mAsyncHttpClient.post(mContext, url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {
                if (null != waiting) {
                    waiting.dismiss();
                }
                // A body that cannot be parsed as a JSON object with an "error" string makes the
                // parse throw. The exception is only printed, and error stays null.
                String error = null;
                try {
                    JSONObject object = new JSONObject(json);
                    error = object.getString("error");//invalid_token//access_token无效
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Failure is always reported first. Any non-empty "error" then also fires
                // onHttpRefreshedToken, so a body {"error":"invalid_token"} produces both
                // callbacks in that order.
                if (responseInterface != null) {
                    responseInterface.onHttpResponseFailure(json);
                }
                if (!TextUtils.isEmpty(error) && responseInterface != null) {//access_token无效
                    responseInterface.onHttpRefreshedToken(json);
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                if (null != waiting) {
                    waiting.dismiss();
                }
                // An empty or null success body dismisses the dialog but calls no callback.
                if (!TextUtils.isEmpty(s) && responseInterface != null) {
                    responseInterface.onHttpResponseSuccess(s);
                }
            }
        });
    }

    /**
     * Uses the same handlers as the one-argument post. The failure path reports
     * onHttpResponseFailure and then, for any non-empty error, onHttpRefreshedToken.
     */
    public void post(final HttpResponseInterface responseInterface, boolean isShowWaiting) {
        httpResponseInterface = responseInterface;
        mAsyncHttpClient.post(mContext, url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {
                if (null != waiting) {
                    waiting.dismiss();
                }
                String error = null;
                try {
                    JSONObject object = new JSONObject(json);
                    error = object.getString("error");//invalid_token//access_token无效
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (responseInterface != null) {
                    responseInterface.onHttpResponseFailure(json);
                }
                if (!TextUtils.isEmpty(error) && responseInterface != null) {//access_token无效
                    responseInterface.onHttpRefreshedToken(json);
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                if (null != waiting) {
                    waiting.dismiss();
                }
                if (!TextUtils.isEmpty(s) && responseInterface != null) {
                    responseInterface.onHttpResponseSuccess(s);
                }
            }
        });
    }

    /**
     * On failure, only an "error" of exactly "invalid_token" triggers a retry, through
     * refreshToken and then post, with the same url and params. Every other failure is reported
     * through onHttpResponseFailure.
     */
    public void postWithRefreshToken(final HttpResponseInterface responseInterface) {
        httpResponseInterface = responseInterface;
        mAsyncHttpClient.post(mContext, url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {
                if (null != waiting) {
                    waiting.dismiss();
                }
                String error = null;
                try {
                    JSONObject object = new JSONObject(json);
                    error = object.getString("error");//invalid_token//access_token无效
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The retry reports to the shared callback, which is this call's responseInterface
                // unless another post has replaced it in the meantime. Because the retry goes
                // through post, whose failure handler never retries, a second invalid_token ends
                // in onHttpResponseFailure plus onHttpRefreshedToken rather than a loop.
                if (!TextUtils.isEmpty(error) && error.equals("invalid_token")) {//access_token无效
                    refreshToken();
                } else if (responseInterface != null) {
                    responseInterface.onHttpResponseFailure(json);
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                if (null != waiting) {
                    waiting.dismiss();
                }
                if (!TextUtils.isEmpty(s) && responseInterface != null) {
                    responseInterface.onHttpResponseSuccess(s);
                }
            }
        });
    }

    public HttpResponseInterface getHttpResponseInterface() {
        return httpResponseInterface;
    }

    /**
     * Assigns the static field, so it changes the callback that refreshToken uses for every
     * instance.
     */
    public void setHttpResponseInterface(HttpResponseInterface httpResponseInterface) {
        this.httpResponseInterface = httpResponseInterface;
    }

    public boolean isUseJson() {
        return isUseJson;
    }

    public void setUseJson(boolean useJson) {
        isUseJson = useJson;
    }

    /**
     * Callers get raw response text: result is the success body, error is the failure body as
     * received, and errorRefresh is that same failure body when it carried a non-empty "error"
     * value.
     */
    public interface HttpResponseInterface {
        void onHttpResponseSuccess(String result);

        void onHttpResponseFailure(String error);

        void onHttpRefreshedToken(String errorRefresh);
    }
}
