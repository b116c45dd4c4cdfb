// Part of the stand-in server: AMap's web services (restapi.amap.example): place search, bus-line search, transit routes, computed from the bus data.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers in AMap's own envelope ({"status":"1","info":"OK",...}), reading the lines and stops of bus.json (each line
 * runs in the order of its stops, and back under its backLineId) and the named places of places.json. The city the app sends ("218" or "027") is
 * taken as it comes: the data holds one city.
 */
class RouteService {

    /** Farthest walk from a place to a stop, in metres. */
    static final double MAX_WALK = 1000;
    /** Walking speed, metres per second. */
    static final double WALK_SPEED = 1.2;
    /** Most plans one answer lists. */
    static final int MAX_PLANS = 5;

    private final JSONArray lines;
    private final JSONArray places;

    RouteService(StandInServer server) throws IOException, JSONException {
        lines = new JSONArray();
        JSONArray rows = server.load("bus.json").getJSONArray("lines");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            lines.put(row);
            if (row.has("backLineId")) {
                lines.put(wayBack(row));
            }
        }
        places = server.load("places.json").getJSONArray("places");
        server.route("restapi.amap.example/v3/place/text", p -> placeText(p.get("keywords")));
        server.route("restapi.amap.example/v3/bus/linename", p -> lineName(p.get("keywords")));
        server.route("restapi.amap.example/v3/direction/transit", p -> transit(point(p.get("origin")), point(p.get("destination"))));
    }

    /** A line with "backLineId" also runs back over the same stops under that id (as the bus server has it). */
    private static JSONObject wayBack(JSONObject row) throws JSONException {
        JSONObject back = new JSONObject(row.toString());
        JSONArray stops = row.getJSONArray("stops");
        JSONArray reversed = new JSONArray();
        for (int i = stops.length() - 1; i >= 0; i--) {
            reversed.put(stops.get(i));
        }
        return back.put("lineId", row.getString("backLineId")).put("backLineId", row.getString("lineId"))
                .put("direction", 1).put("stops", reversed)
                .put("startStopName", row.optString("endStopName")).put("endStopName", row.optString("startStopName"));
    }

    private static JSONObject amapOk() throws JSONException {
        return new JSONObject().put("status", "1").put("info", "OK").put("infocode", "10000");
    }

    /** Places whose name or address holds the keyword, then the bus stops whose name holds it. */
    String placeText(String keyword) throws JSONException {
        JSONArray pois = new JSONArray();
        String key = keyword == null ? "" : keyword.trim();
        if (!key.isEmpty()) {
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                if (place.getString("name").contains(key) || place.optString("address").contains(key)) {
                    pois.put(new JSONObject().put("id", place.getString("id")).put("name", place.getString("name"))
                            .put("address", place.optString("address"))
                            .put("location", lngLat(place.getDouble("jingdu"), place.getDouble("weidu"))));
                }
            }
            // one station per stop name and place; its address names the lines that stop there
            Map<String, JSONObject> stations = new LinkedHashMap<>();
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                JSONArray stops = line.getJSONArray("stops");
                for (int j = 0; j < stops.length(); j++) {
                    JSONObject stop = stops.getJSONObject(j);
                    if (!stop.getString("stopName").contains(key)) {
                        continue;
                    }
                    String location = lngLat(stop.getDouble("jingdu"), stop.getDouble("weidu"));
                    JSONObject station = stations.get(stop.getString("stopName") + location);
                    if (station == null) {
                        station = new JSONObject().put("id", stop.getString("stopId"))
                                .put("name", stop.getString("stopName") + "(公交站)").put("address", line.getString("lineName"))
                                .put("location", location);
                        stations.put(stop.getString("stopName") + location, station);
                    } else if (!station.getString("address").contains(line.getString("lineName"))) {
                        station.put("address", station.getString("address") + ";" + line.getString("lineName"));
                    }
                }
            }
            for (JSONObject station : stations.values()) {
                pois.put(station);
            }
        }
        return amapOk().put("count", String.valueOf(pois.length())).put("pois", pois).toString();
    }

    /**
     * Lines by name as AMap matches them: the number part must be the same ("1" finds 1路, not 12路) and any
     * Chinese words of the keyword must appear in the line's name ("轨道交通2" finds only metro lines).
     */
    String lineName(String keyword) throws JSONException {
        JSONArray found = new JSONArray();
        String key = keyword == null ? "" : keyword.trim();
        String keyNumber = key.replaceAll("[\\u4e00-\\u9fa5]", "");
        String keyWords = key.replaceAll("[^\\u4e00-\\u9fa5]", "");
        for (int i = 0; !key.isEmpty() && i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            String name = line.getString("lineName");
            boolean match = name.equals(key) || name.replaceAll("[\\u4e00-\\u9fa5]", "").equals(keyNumber)
                    && !keyNumber.isEmpty() && name.contains(keyWords);
            if (!match) {
                continue;
            }
            JSONArray stops = line.getJSONArray("stops");
            JSONArray busStops = new JSONArray();
            for (int j = 0; j < stops.length(); j++) {
                busStops.put(stop(stops.getJSONObject(j)));
            }
            found.put(new JSONObject().put("id", line.getString("lineId")).put("name", fullName(line))
                    .put("type", "普通公交").put("start_stop", line.optString("startStopName"))
                    .put("end_stop", line.optString("endStopName"))
                    .put("polyline", polyline(stops, 0, stops.length() - 1)).put("busstops", busStops));
        }
        return amapOk().put("count", String.valueOf(found.length())).put("buslines", found).toString();
    }

    /** One bus ride of a plan: line, boarding and alighting stop indexes. */
    private static final class Ride {
        final JSONObject line;
        final int from;
        final int to;

        Ride(JSONObject line, int from, int to) {
            this.line = line;
            this.from = from;
            this.to = to;
        }

        JSONObject stop(int index) throws JSONException {
            return line.getJSONArray("stops").getJSONObject(index);
        }
    }

    /** A plan: its rides in order, with walk and ride totals (metres; the buses' seconds). */
    private static final class Plan {
        final List<Ride> rides = new ArrayList<>();
        double walk;
        double ride;
        double rideSeconds;

        double seconds() {
            return walk / WALK_SPEED + rideSeconds;
        }
    }

    /**
     * Walk to a stop within MAX_WALK, ride towards the end of the line, change at most once where the next line has a
     * stop of the same name, ride on and walk to the end. The best plan of each line (or pair of lines) is kept,
     * fastest first. A plan that walks as far as the straight walk from start to end is no plan; none left gives an
     * empty list, as AMap answers.
     */
    String transit(double[] origin, double[] destination) throws JSONException {
        if (origin == null || destination == null) {
            return new JSONObject().put("status", "0").put("info", "INVALID_PARAMS").put("infocode", "20000").toString();
        }
        Map<String, Plan> best = new LinkedHashMap<>();
        for (int a = 0; a < lines.length(); a++) {
            JSONObject first = lines.getJSONObject(a);
            JSONArray firstStops = first.getJSONArray("stops");
            for (int i = 0; i < firstStops.length(); i++) {
                double walkIn = distance(origin, at(firstStops.getJSONObject(i)));
                if (walkIn > MAX_WALK) {
                    continue;
                }
                for (int k = i + 1; k < firstStops.length(); k++) {
                    JSONObject change = firstStops.getJSONObject(k);
                    double walkOut = distance(at(change), destination);
                    if (walkOut <= MAX_WALK) {
                        keep(best, first.getString("lineId"), walkIn + walkOut, new Ride(first, i, k));
                    }
                    for (int b = 0; b < lines.length(); b++) {
                        JSONObject second = lines.getJSONObject(b);
                        JSONArray secondStops = second.getJSONArray("stops");
                        if (b == a || second.getString("lineName").equals(first.getString("lineName"))) {
                            continue;
                        }
                        for (int m = 0; m < secondStops.length(); m++) {
                            if (!secondStops.getJSONObject(m).getString("stopName").equals(change.getString("stopName"))) {
                                continue;
                            }
                            double walkChange = distance(at(change), at(secondStops.getJSONObject(m)));
                            for (int j = m + 1; j < secondStops.length(); j++) {
                                double walkEnd = distance(at(secondStops.getJSONObject(j)), destination);
                                if (walkEnd <= MAX_WALK) {
                                    keep(best, first.getString("lineId") + ">" + second.getString("lineId"),
                                            walkIn + walkChange + walkEnd, new Ride(first, i, k), new Ride(second, m, j));
                                }
                            }
                        }
                    }
                }
            }
        }
        double straight = distance(origin, destination);
        List<Plan> plans = new ArrayList<>();
        for (Plan plan : best.values()) {
            if (plan.walk < straight) {
                plans.add(plan);
            }
        }
        Collections.sort(plans, new Comparator<Plan>() {
            @Override
            public int compare(Plan x, Plan y) {
                return Double.compare(x.seconds(), y.seconds());
            }
        });
        JSONArray transits = new JSONArray();
        for (int n = 0; n < plans.size() && n < MAX_PLANS; n++) {
            transits.put(transitJson(plans.get(n), origin, destination));
        }
        JSONObject route = new JSONObject().put("origin", lngLat(origin[0], origin[1]))
                .put("destination", lngLat(destination[0], destination[1]))
                .put("distance", String.valueOf(Math.round(straight))).put("transits", transits);
        return amapOk().put("count", String.valueOf(transits.length())).put("route", route).toString();
    }

    private static void keep(Map<String, Plan> best, String key, double walk, Ride... rides) throws JSONException {
        Plan plan = new Plan();
        plan.walk = walk;
        for (Ride ride : rides) {
            plan.rides.add(ride);
            plan.ride += rideDistance(ride);
            plan.rideSeconds += rideSeconds(ride);
        }
        Plan old = best.get(key);
        if (old == null || plan.seconds() < old.seconds()) {
            best.put(key, plan);
        }
    }

    /** The bus takes minutesPerStop (3 when not given) from stop to stop, as the bus server's timetable has it. */
    private static double rideSeconds(Ride ride) {
        return (ride.to - ride.from) * ride.line.optDouble("minutesPerStop", 3) * 60;
    }

    private static double rideDistance(Ride ride) throws JSONException {
        double metres = 0;
        for (int s = ride.from; s < ride.to; s++) {
            metres += distance(at(ride.stop(s)), at(ride.stop(s + 1)));
        }
        return metres;
    }

    /** AMap's transit: one segment per ride (the walk to its first stop, then the bus), and a last walk. */
    private static JSONObject transitJson(Plan plan, double[] origin, double[] destination) throws JSONException {
        JSONArray segments = new JSONArray();
        double[] walkFrom = origin;
        double cost = 0;
        for (Ride ride : plan.rides) {
            double metres = rideDistance(ride);
            JSONArray stops = ride.line.getJSONArray("stops");
            JSONArray via = new JSONArray();
            for (int s = ride.from + 1; s < ride.to; s++) {
                via.put(stop(stops.getJSONObject(s)));
            }
            JSONObject busLine = new JSONObject().put("id", ride.line.getString("lineId")).put("name", fullName(ride.line))
                    .put("type", "普通公交线路")
                    .put("departure_stop", stop(ride.stop(ride.from))).put("arrival_stop", stop(ride.stop(ride.to)))
                    .put("via_num", String.valueOf(via.length())).put("via_stops", via)
                    .put("distance", String.valueOf(Math.round(metres)))
                    .put("duration", String.valueOf(Math.round(rideSeconds(ride))))
                    .put("polyline", polyline(stops, ride.from, ride.to));
            segments.put(new JSONObject().put("walking", walking(walkFrom, at(ride.stop(ride.from))))
                    .put("bus", new JSONObject().put("buslines", new JSONArray().put(busLine))));
            cost += ride.line.optDouble("price", 0);
            walkFrom = at(ride.stop(ride.to));
        }
        Object lastWalk = walking(walkFrom, destination);
        if (lastWalk instanceof JSONObject) {
            segments.put(new JSONObject().put("walking", lastWalk).put("bus", new JSONObject().put("buslines", new JSONArray())));
        }
        return new JSONObject().put("cost", String.valueOf(cost))
                .put("duration", String.valueOf(Math.round(plan.seconds())))
                .put("nightflag", "0")
                .put("walking_distance", String.valueOf(Math.round(plan.walk)))
                .put("distance", String.valueOf(Math.round(plan.walk + plan.ride)))
                .put("segments", segments);
    }

    /** A walk of whole metres, or [] (as AMap writes it) when there is nothing to walk. */
    private static Object walking(double[] from, double[] to) throws JSONException {
        // Walks here are straight great-circle lengths between two points. AMap's walking legs
        // follow the streets, so the distances and walking times given here come out shorter than
        // AMap's.
        long metres = Math.round(distance(from, to));
        if (metres == 0) {
            return new JSONArray();
        }
        return new JSONObject().put("origin", lngLat(from[0], from[1])).put("destination", lngLat(to[0], to[1]))
                .put("distance", String.valueOf(metres)).put("duration", String.valueOf(Math.round(metres / WALK_SPEED)));
    }

    private static JSONObject stop(JSONObject stop) throws JSONException {
        return new JSONObject().put("id", stop.getString("stopId")).put("name", stop.getString("stopName"))
                .put("location", lngLat(stop.getDouble("jingdu"), stop.getDouble("weidu")));
    }

    /** "1路(汉口火车站--解放大道)", as AMap names a line in one direction. */
    private static String fullName(JSONObject line) throws JSONException {
        return line.getString("lineName") + "(" + line.optString("startStopName") + "--" + line.optString("endStopName") + ")";
    }

    private static String polyline(JSONArray stops, int from, int to) throws JSONException {
        StringBuilder text = new StringBuilder();
        for (int s = from; s <= to; s++) {
            text.append(s == from ? "" : ";").append(lngLat(stops.getJSONObject(s).getDouble("jingdu"),
                    stops.getJSONObject(s).getDouble("weidu")));
        }
        return text.toString();
    }

    private static double[] at(JSONObject stop) throws JSONException {
        return new double[]{stop.getDouble("jingdu"), stop.getDouble("weidu")};
    }

    /** "lng,lat" → {lng, lat}; null when missing or malformed. */
    private static double[] point(String lngLat) {
        String[] parts = lngLat == null ? new String[0] : lngLat.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String lngLat(double lng, double lat) {
        return String.format(java.util.Locale.ROOT, "%.6f,%.6f", lng, lat);
    }

    /** Great-circle distance in metres between two {lng, lat} points. */
    static double distance(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]);
        double lat2 = Math.toRadians(b[1]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
