/*
 * Adapts Volley's Request so every call yields a NetResponseResult parsed from the response text.
 * A request carries either a prebuilt UTF-8 entity, built from a JSONObject or a raw string, whose
 * bytes and content type become the body, or a form map returned from getParams, which Volley
 * encodes when no entity exists. The map and String[][] constructors add the app version as v and
 * platformType 1; the JSON and string constructors do not. The NetResponseListener serves as both
 * the success listener and Volley's error listener, so it also receives the parse errors produced
 * here.
 */
package com.zt.publicmodule.core.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zt.publicmodule.core.util.SharePrefUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest extends Request<NetResponseResult> {

    private static final String TAG = "JSONRequest";
    private Response.Listener<NetResponseResult> mListener;
    private HttpEntity mHttpEntity;
    private Map<String, String> mMap;

    public NetRequest(String url, NetResponseListener listener) {
        super(Method.GET, url, listener);
        mListener = listener;
    }

    /**
     * If encoding fails, the entity stays null and the request falls back to Volley's default
     * body. No map is set in that case either, so no form body is built.
     */
    public NetRequest(String url, JSONObject json, NetResponseListener listener) {
        super(Method.POST, url, listener);
        mListener = listener;
        String str = json.toString();
        try {
            mHttpEntity = new StringEntity(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("UnsupportedEncodingException");
        }
    }

    /**
     * The caller's map is changed in place: it gains v and platformType and loses any earlier
     * values under those keys. A null map is replaced by an empty one.
     */
    public NetRequest(String url, Map<String, String> map, NetResponseListener listener) {
        super(Method.POST, url, listener);
        mListener = listener;
        this.mMap = map;
        if (map == null) {
            this.mMap = new HashMap<>();
        }
        String appVersion = SharePrefUtil.getAppversionCode();
        String platformType = "1"; // 1 安卓
        this.mMap.put("v", appVersion);
        this.mMap.put("platformType", platformType);

    }

    /**
     * Each row supplies the key item[0] and the value item[1], so every row needs at least two
     * elements. A repeated key keeps its last value: {{"id","5"},{"id","6"}} sends id=6.
     */
    public NetRequest(String url, String[][] params, NetResponseListener listener) {
        super(Method.POST, url, listener);
        mListener = listener;
        mMap = new HashMap<>();
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                String[] item = params[i];
                mMap.put(item[0], item[1]);
            }
        }
        String appVersion = SharePrefUtil.getAppversionCode();
        String platformType = "1"; // 1 安卓
        mMap.put("v", appVersion);
        mMap.put("platformType", platformType);
    }

    public NetRequest(String url, String content, NetResponseListener listener) {
        super(Method.POST, url, listener);
        mListener = listener;
        try {
            this.mHttpEntity = new StringEntity(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("UnsupportedEncodingException");
        }
    }

    @Override
    protected String getPostParamsEncoding() {
        return super.getPostParamsEncoding();
    }

    /**
     * With no map, Volley's default applies and no form body is built. Otherwise the map,
     * including v and platformType, is form-encoded.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (mMap == null) {
            return super.getParams();
        } else {
            return mMap;
        }
    }

    @Override
    public String getBodyContentType() {
        if (mHttpEntity == null) {
            return super.getBodyContentType();
        }
        return mHttpEntity.getContentType().getValue();
    }

    /**
     * An IOException while copying is only logged, and whatever bytes were already written are
     * still sent.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        if (mHttpEntity == null) {
            return super.getBody();
        }
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            mHttpEntity.writeTo(bout);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bout.toByteArray();
    }

    /**
     * The charset comes from the Content-Type header, and Volley's parser falls back to ISO-8859-1
     * when none is given. Invalid JSON from getResponse becomes a ParseError, which
     * NetResponseListener reports with NetError.JSON_ERROR.
     */
    @Override
    protected Response<NetResponseResult> parseNetworkResponse(NetworkResponse response) {
        try {
            String content = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(NetResponseResult.getResponse(content), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Both successful and failed business results arrive here. NetResponseListener.onResponse then
     * splits them by isSuccess.
     */
    @Override
    protected void deliverResponse(NetResponseResult response) {
        mListener.onResponse(response);
    }

    @Override
    public String getPostBodyContentType() {
        return super.getPostBodyContentType();
    }
}
