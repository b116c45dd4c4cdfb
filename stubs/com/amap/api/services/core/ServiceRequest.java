// Stand-in for the AMap SDK: only the members this app calls.
package com.amap.api.services.core;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 替身内部用：把查询以 GET 发到 http://restapi.amap.example/v3/<service>，在后台线程取回 JSON，
 * 再回到主线程交给回调。网络失败或 status 不为 "1" 时 json 为 null，rCode 为 SDK 的错误码。
 */
public final class ServiceRequest {
    public static final int CODE_SUCCESS = 1000;
    /** AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION：http 连接失败 */
    public static final int CODE_NETWORK_ERROR = 1806;
    /** AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR：服务返回失败 */
    public static final int CODE_SERVICE_ERROR = 1900;

    private static final String BASE_URL = "http://restapi.amap.example/v3/";

    public interface Callback {
        /** json 为应答（status 为 "1"），失败时为 null */
        void onResult(JSONObject json, int rCode);
    }

    /** params 依次为 名, 值, 名, 值 ... */
    public static void get(String service, final Callback callback, String... params) {
        Uri.Builder builder = Uri.parse(BASE_URL + service).buildUpon();
        for (int i = 0; i + 1 < params.length; i += 2) {
            builder.appendQueryParameter(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        final String url = builder.build().toString();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                int rCode;
                try {
                    json = new JSONObject(fetch(url));
                    rCode = "1".equals(json.optString("status")) ? CODE_SUCCESS : CODE_SERVICE_ERROR;
                } catch (Exception e) {
                    rCode = CODE_NETWORK_ERROR;
                }
                final JSONObject result = rCode == CODE_SUCCESS ? json : null;
                final int code = rCode;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result, code);
                    }
                });
            }
        }, "amap-service").start();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("http " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** AMap 的数字常以字符串给出，空值可能是 "" 或 []，都按 0 */
    public static double number(JSONObject json, String key) {
        try {
            return Double.parseDouble(json.optString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** AMap 的空字符串字段常写成 []，按空串处理 */
    public static String text(JSONObject json, String key) {
        Object value = json.opt(key);
        return value instanceof String || value instanceof Number ? value.toString() : "";
    }

    /** "lng,lat" → LatLonPoint，空或格式不对时为 null */
    public static LatLonPoint point(String lngLat) {
        String[] parts = lngLat == null ? new String[0] : lngLat.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new LatLonPoint(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "lng,lat;lng,lat" → 点列表 */
    public static List<LatLonPoint> polyline(String text) {
        List<LatLonPoint> points = new ArrayList<>();
        if (text != null && !text.isEmpty()) {
            for (String part : text.split(";")) {
                LatLonPoint point = point(part);
                if (point != null) {
                    points.add(point);
                }
            }
        }
        return points;
    }

    /** "lng,lat" 参数串 */
    public static String lngLat(LatLonPoint point) {
        return point.getLongitude() + "," + point.getLatitude();
    }
}
