// Stand-in for the old single-package Baidu map SDK (com.baidu.mapapi): only the members this app calls.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 检索：向百度 Web 服务（api.map.baidu.example，由替身服务器应答）发请求，
 * 在后台线程取结果，再在主线程回调监听器。方法立即返回 0。
 */
public class MKSearch {
    /** 结果为空时的错误码（百度 MKEvent.ERROR_RESULT_NOT_FOUND） */
    static final int ERROR_RESULT_NOT_FOUND = 100;
    /** 网络出错时的错误码（百度 MKEvent.ERROR_NETWORK_CONNECT） */
    static final int ERROR_NETWORK_CONNECT = 2;
    /** 检索类型：POI 列表 */
    static final int TYPE_POI_LIST = 11;

    private static final String HOST = "http://api.map.baidu.example";
    private static int poiPageCapacity = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;

    public boolean init(BMapManager bmm, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    public static void setPoiPageCapacity(int num) {
        poiPageCapacity = num;
    }

    public int poiSearchInCity(String city, String key) {
        poiSearch("region=" + encode(city) + "&query=" + encode(key));
        // Always returns 0, so failures show up only through the listener, whereas in the Baidu
        // SDK these search calls return -1 when the request cannot be sent.
        return 0;
    }

    public int poiSearchNearBy(String key, GeoPoint pt, int radius) {
        poiSearch("query=" + encode(key) + "&location=" + point(pt) + "&radius=" + radius);
        return 0;
    }

    public int transitSearch(String city, final MKPlanNode start, final MKPlanNode end) {
        final String query = "region=" + encode(city) + "&origin=" + node(start) + "&destination=" + node(end);
        new Thread() {
            public void run() {
                MKTransitRouteResult result = null;
                int error = ERROR_NETWORK_CONNECT;
                try {
                    JSONObject answer = get("/direction/transit?" + query);
                    JSONArray plans = answer.getJSONArray("plans");
                    List<MKTransitRoutePlan> planList = new ArrayList<MKTransitRoutePlan>();
                    for (int i = 0; i < plans.length(); i++) {
                        planList.add(toPlan(plans.getJSONObject(i)));
                    }
                    error = planList.isEmpty() ? ERROR_RESULT_NOT_FOUND : 0;
                    if (error == 0) {
                        result = new MKTransitRouteResult(toNode(answer.getJSONObject("start")),
                                toNode(answer.getJSONObject("end")), planList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final MKTransitRouteResult res = result;
                final int err = error;
                mainHandler.post(new Runnable() {
                    public void run() {
                        listener.onGetTransitRouteResult(res, err);
                    }
                });
            }
        }.start();
        return 0;
    }

    private void poiSearch(final String query) {
        new Thread() {
            public void run() {
                MKPoiResult result = null;
                int error = ERROR_NETWORK_CONNECT;
                try {
                    JSONArray results = get("/place/search?page_size=" + poiPageCapacity + "&" + query)
                            .getJSONArray("results");
                    ArrayList<MKPoiInfo> list = new ArrayList<MKPoiInfo>();
                    for (int i = 0; i < results.length(); i++) {
                        list.add(toPoi(results.getJSONObject(i)));
                    }
                    error = list.isEmpty() ? ERROR_RESULT_NOT_FOUND : 0;
                    result = list.isEmpty() ? null : new MKPoiResult(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final MKPoiResult res = result;
                final int err = error;
                mainHandler.post(new Runnable() {
                    public void run() {
                        listener.onGetPoiResult(res, TYPE_POI_LIST, err);
                    }
                });
            }
        }.start();
    }

    private static MKTransitRoutePlan toPlan(JSONObject plan) throws Exception {
        List<MKRoute> routes = new ArrayList<MKRoute>();
        JSONArray walks = plan.getJSONArray("routes");
        for (int i = 0; i < walks.length(); i++) {
            routes.add(new MKRoute(walks.getJSONObject(i).getInt("distance")));
        }
        List<MKLine> lines = new ArrayList<MKLine>();
        JSONArray rides = plan.getJSONArray("lines");
        for (int i = 0; i < rides.length(); i++) {
            JSONObject ride = rides.getJSONObject(i);
            lines.add(new MKLine(ride.getString("title"), ride.getInt("type"), ride.getInt("distance"),
                    ride.getInt("numViaStops"), toPoi(ride.getJSONObject("getOn")), toPoi(ride.getJSONObject("getOff"))));
        }
        return new MKTransitRoutePlan(routes, lines);
    }

    private static MKPoiInfo toPoi(JSONObject json) throws Exception {
        MKPoiInfo poi = new MKPoiInfo();
        poi.uid = json.getString("uid");
        poi.name = json.getString("name");
        JSONObject location = json.getJSONObject("location");
        poi.pt = new GeoPoint((int) (location.getDouble("lat") * 1E6), (int) (location.getDouble("lng") * 1E6));
        return poi;
    }

    private static MKPlanNode toNode(JSONObject json) {
        MKPlanNode node = new MKPlanNode();
        node.name = json.optString("name");
        return node;
    }

    /** 有坐标时按 "纬度,经度" 传，否则按名称传。 */
    private static String node(MKPlanNode node) {
        return node.pt != null ? point(node.pt) : encode(node.name);
    }

    private static String point(GeoPoint pt) {
        return pt.getLatitudeE6() / 1E6 + "," + pt.getLongitudeE6() / 1E6;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** 应答 status 不为 0 时抛出，按网络错误上报。 */
    private static JSONObject get(String pathAndQuery) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(HOST + pathAndQuery).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        in.close();
        JSONObject answer = new JSONObject(out.toString("UTF-8"));
        if (answer.getInt("status") != 0) {
            throw new IllegalStateException(answer.optString("message"));
        }
        return answer;
    }
}
