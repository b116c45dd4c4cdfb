// Part of the stand-in server: the Baidu map web services (api.map.baidu.example) behind the old Baidu SDK
// stand-in's MKSearch: place search (in a city or near a point) and transit plans, computed from baidu.json.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BaiduService {

    /** 换乘时起终点到上下车站最远步行距离，米 */
    static final double WALK_LIMIT = 1500;
    /** 最多给出的换乘方案数 */
    static final int MAX_PLANS = 5;
    static final String STOP_TAG = "公交车站";

    private final String city;
    /** 所有地点：站点（带 STOP_TAG）与其他地点 */
    private final List<JSONObject> pois = new ArrayList<>();
    private final Map<String, JSONObject> stops = new HashMap<>();
    private final JSONArray lines;

    BaiduService(StandInServer server) throws Exception {
        JSONObject data = server.load("baidu.json");
        city = data.getString("city");
        JSONArray stopArray = data.getJSONArray("stops");
        for (int i = 0; i < stopArray.length(); i++) {
            JSONObject stop = stopArray.getJSONObject(i).put("tag", STOP_TAG);
            stops.put(stop.getString("uid"), stop);
            pois.add(stop);
        }
        JSONArray places = data.getJSONArray("places");
        for (int i = 0; i < places.length(); i++) {
            pois.add(places.getJSONObject(i));
        }
        lines = data.getJSONArray("lines");
        server.route("api.map.baidu.example/place/search", this::placeSearch);
        server.route("api.map.baidu.example/direction/transit", this::transit);
    }

    /**
     * 名称含 query 或类别等于 query 的地点。给了 location 时只取 radius 米内的，按远近排；
     * 否则 region 须是本城市，按数据顺序。最多 page_size 个。
     */
    private String placeSearch(Map<String, String> p) throws JSONException {
        String query = p.getOrDefault("query", "");
        int pageSize = Integer.parseInt(p.getOrDefault("page_size", "10"));
        List<JSONObject> found = new ArrayList<>();
        double[] center = p.containsKey("location") ? point(p.get("location")) : null;
        if (center != null || city.equals(p.get("region"))) {
            for (JSONObject poi : pois) {
                boolean matches = poi.getString("name").contains(query) || query.equals(poi.optString("tag"));
                if (matches && (center == null
                        || distance(center, poi) <= Double.parseDouble(p.getOrDefault("radius", "1000")))) {
                    found.add(poi);
                }
            }
        }
        if (center != null) {
            found.sort(Comparator.comparingDouble(poi -> distance(center, poi)));
        }
        JSONArray results = new JSONArray();
        // page_num is never read in this stub, so each search returns only the first page_size
        // hits; Baidu's place search pages through more with page_num.
        for (int i = 0; i < found.size() && i < pageSize; i++) {
            results.put(poiJson(found.get(i)));
        }
        return new JSONObject().put("status", 0).put("message", "ok").put("results", results).toString();
    }

    /**
     * 直达方案：每条线路取起点附近上车、终点附近下车（上车站在前）且步行加乘车最短的一对站，
     * 两头步行都不超过 WALK_LIMIT；各线路的方案按总距离排。起终点可给 "纬度,经度" 或地点名。
     */
    private String transit(Map<String, String> p) throws JSONException {
        JSONObject origin = resolve(p.get("origin"));
        JSONObject destination = resolve(p.get("destination"));
        List<JSONObject> plans = new ArrayList<>();
        if (origin != null && destination != null) {
            double[] from = {origin.getDouble("lat"), origin.getDouble("lng")};
            double[] to = {destination.getDouble("lat"), destination.getDouble("lng")};
            // Each plan here rides a single line with no change; Baidu's transit planning also
            // offers plans that switch lines.
            for (int l = 0; l < lines.length(); l++) {
                JSONObject plan = bestRide(lines.getJSONObject(l), from, to);
                if (plan != null) {
                    plans.add(plan);
                }
            }
        }
        plans.sort(Comparator.comparingDouble(plan -> plan.optDouble("total")));
        JSONArray planArray = new JSONArray();
        for (int i = 0; i < plans.size() && i < MAX_PLANS; i++) {
            plans.get(i).remove("total");
            planArray.put(plans.get(i));
        }
        return new JSONObject().put("status", 0).put("message", "ok")
                .put("start", new JSONObject().put("name", origin == null ? "" : origin.getString("name")))
                .put("end", new JSONObject().put("name", destination == null ? "" : destination.getString("name")))
                .put("plans", planArray).toString();
    }

    private JSONObject bestRide(JSONObject line, double[] from, double[] to) throws JSONException {
        JSONArray ids = line.getJSONArray("stops");
        JSONObject best = null;
        double bestTotal = Double.MAX_VALUE;
        for (int i = 0; i < ids.length(); i++) {
            JSONObject on = stops.get(ids.getString(i));
            double walkOn = distance(from, on);
            if (walkOn > WALK_LIMIT) {
                continue;
            }
            double ride = 0;
            for (int j = i + 1; j < ids.length(); j++) {
                JSONObject off = stops.get(ids.getString(j));
                ride += distance(point(stops.get(ids.getString(j - 1))), off);
                double walkOff = distance(to, off);
                if (walkOff <= WALK_LIMIT && walkOn + ride + walkOff < bestTotal) {
                    bestTotal = walkOn + ride + walkOff;
                    JSONObject ridePart = new JSONObject().put("title", line.getString("title"))
                            .put("type", line.getInt("type")).put("distance", (int) ride)
                            .put("numViaStops", j - i).put("getOn", poiJson(on)).put("getOff", poiJson(off));
                    best = new JSONObject().put("total", bestTotal)
                            .put("lines", new JSONArray().put(ridePart))
                            .put("routes", new JSONArray().put(new JSONObject().put("distance", (int) walkOn))
                                    .put(new JSONObject().put("distance", (int) walkOff)));
                }
            }
        }
        return best;
    }

    /** "纬度,经度" 给出的点取离它最近的地点名作名称；否则按名称找地点（先全名相同，再包含）。 */
    private JSONObject resolve(String node) throws JSONException {
        if (node == null) {
            return null;
        }
        double[] at = point(node);
        if (at != null) {
            JSONObject nearest = pois.get(0);
            for (JSONObject poi : pois) {
                if (distance(at, poi) < distance(at, nearest)) {
                    nearest = poi;
                }
            }
            return new JSONObject().put("name", nearest.getString("name")).put("lat", at[0]).put("lng", at[1]);
        }
        JSONObject contains = null;
        for (JSONObject poi : pois) {
            if (poi.getString("name").equals(node)) {
                return poi;
            }
            if (contains == null && poi.getString("name").contains(node)) {
                contains = poi;
            }
        }
        return contains;
    }

    private static JSONObject poiJson(JSONObject poi) throws JSONException {
        return new JSONObject().put("uid", poi.getString("uid")).put("name", poi.getString("name"))
                .put("location", new JSONObject().put("lat", poi.getDouble("lat")).put("lng", poi.getDouble("lng")));
    }

    /** "纬度,经度" 解析成 {纬度, 经度}，不是这种形式时为 null。 */
    private static double[] point(String text) {
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double[] point(JSONObject poi) {
        return new double[]{poi.optDouble("lat"), poi.optDouble("lng")};
    }

    /** 两点间的大圆距离，米。 */
    static double distance(double[] a, JSONObject poi) {
        double[] b = point(poi);
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
