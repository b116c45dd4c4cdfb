// Part of the stand-in server: the bus server (NEW_HOST), the transfer/sync host and the favourites paths.
package server;

import com.pelbevo.encrypt.WbusEncrypt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers from bus.json: lines with their stops; a line with "backLineId" also runs back over the same stops under
 * that id (direction 1). Buses leave the first stop every intervalMinutes from firstTime to lastTime and take
 * minutesPerStop from stop to stop; where each one is follows from the clock (setClock for tests, else the time of
 * day). A bus stands at a stop for the first fifth of a leg, then drives to the next one.
 * Favourites synced by the app (/quser/web/) are kept in memory per phone.
 */
public class BusService {

    private static final double NEARBY_METRES = 1000;
    private static final int NEARBY_MAX = 10;
    private static BusService current;
    private static LocalTime clock;

    private final List<Line> lines = new ArrayList<>();
    private final Map<String, Stop> stops = new LinkedHashMap<>();
    private final List<JSONObject> collects = new ArrayList<>();

    BusService(StandInServer server) throws IOException, JSONException {
        JSONArray rows = server.load("bus.json").getJSONArray("lines");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            Line line = new Line(row, false);
            lines.add(line);
            if (row.has("backLineId")) {
                lines.add(new Line(row, true));
            }
        }
        current = this;
        server.route("bus.example/bus/*", p -> bus(p.get("_path").substring(p.get("_path").indexOf("/bus/") + 5), p));
        server.route("10.100.247.239/bus/transfer.do", p -> transfer(p.get("cur"), p.get("dest")));
        server.route("10.100.247.239/bus/manage/syncs.do", p -> sync(p.get("lastModifyTime")));
        server.route("bus.example/quser/web/getCollect.do", p -> collects(p.get("phone"), p.get("cityCode")));
        server.route("bus.example/quser/web/addCollect.do", p -> saveCollects(p));
        server.route("bus.example/quser/web/updateCollect.do", p -> saveCollects(p));
        server.route("bus.example/quser/web/deleteAllCollect.do", p -> deleteCollects(p));
    }

    /** Tests fix the time of day here ("07:05"); null goes back to the real clock. */
    public static void setClock(String time) {
        clock = time == null ? null : LocalTime.parse(time);
    }

    /** The favourites the server holds for a phone. */
    public static int collectCount(String phone) {
        int count = 0;
        for (JSONObject row : current.collects) {
            count += row.optString("phone").equals(phone) ? 1 : 0;
        }
        return count;
    }

    private static double now() {
        LocalTime time = clock != null ? clock : LocalTime.now();
        return time.toSecondOfDay() / 60.0;
    }

    // ---------------------------------------------------------------- NEW_HOST: bus.example/bus/...

    private String bus(String path, Map<String, String> p) throws JSONException {
        String[] parts = path.split("/");
        if (parts.length == 1 && !path.endsWith(".do")) {
            String plain = new String(WbusEncrypt.Decrypt(Base64.getDecoder().decode(path.replace('*', '/'))),
                    StandardCharsets.UTF_8);
            parts = plain.split("/");
            Line line = parts[2].equals("line") ? line(parts[3]) : null;
            if (line != null && parts.length == 5) {
                return StandInServer.ok(line.buses());
            } else if (line != null) {
                return StandInServer.ok(lineDetail(line));
            } else if (parts[2].equals("stop") && stops.containsKey(parts[3])) {
                return StandInServer.ok(new JSONObject().put("l", linesAt(stops.get(parts[3]))));
            }
            return StandInServer.fail("无此线路或站点");
        }
        switch (parts[1]) {
            case "nearby":
                return nearby(Double.parseDouble(parts[2]), Double.parseDouble(parts[3].replace(".do", "")),
                        p.get("favorites"));
            case "areas":
                return areas(Double.parseDouble(parts[2]), Double.parseDouble(parts[3]), Double.parseDouble(parts[4]),
                        Double.parseDouble(parts[5].replace(".do", "")));
            case "linePath":
                return line(parts[2]) == null ? StandInServer.fail("无此线路") : StandInServer.ok(line(parts[2]).path);
            case "search":
                return search(p.get("keyword"));
            case "favorites.do":
                return favorites(new JSONArray(p.get("favorites")));
            default:
                return StandInServer.fail("no such service: " + path);
        }
    }

    private JSONObject lineDetail(Line line) throws JSONException {
        JSONArray stopRows = new JSONArray();
        for (int i = 0; i < line.stops.size(); i++) {
            Stop stop = line.stops.get(i);
            stopRows.put(new JSONObject().put("i", stop.id).put("n", stop.name).put("j", stop.lng).put("w", stop.lat)
                    .put("m", stop.metro).put("o", String.valueOf(i + 1)));
        }
        StringBuilder timetable = new StringBuilder();
        String next = "";
        for (int dep = line.first; dep <= line.last; dep += line.interval) {
            timetable.append(timetable.length() > 0 ? "," : "").append(hhmm(dep));
            if (next.isEmpty() && dep >= now()) {
                next = hhmm(dep);
            }
        }
        JSONObject l = new JSONObject().put("i", line.id).put("n", line.name).put("s", line.start()).put("e", line.end())
                .put("t1", hhmm(line.first)).put("t2", hhmm(line.last)).put("p", line.price)
                .put("lt", timetable.toString()).put("i2", line.backId).put("b", next)
                .put("it", String.valueOf(line.interval));
        return new JSONObject().put("l", l).put("s", stopRows).put("b", line.buses());
    }

    private String nearby(double lng, double lat, String favorites) throws JSONException {
        JSONArray favs = favorites == null || favorites.isEmpty() ? new JSONArray() : new JSONArray(favorites);
        List<Stop> near = new ArrayList<>();
        for (Stop stop : stops.values()) {
            stop.distance = metres(lng, lat, stop.lng, stop.lat);
            if (stop.distance <= NEARBY_METRES) {
                near.add(stop);
            }
        }
        near.sort((a, b) -> Double.compare(a.distance, b.distance));
        JSONArray data = new JSONArray();
        for (Stop stop : near.subList(0, Math.min(NEARBY_MAX, near.size()))) {
            JSONArray f = new JSONArray();
            for (int i = 0; i < favs.length(); i++) {
                Line line = line(favs.getJSONObject(i).optString("l"));
                if (line != null && favs.getJSONObject(i).optString("s").equals(stop.id) && line.indexOf(stop) >= 0) {
                    int k = line.indexOf(stop);
                    f.put(new JSONObject().put("i", line.id).put("n", line.name).put("ns", line.nextName(k))
                            .put("b", line.stopsAway(k)));
                }
            }
            data.put(new JSONObject().put("i", stop.id).put("n", stop.name).put("j", stop.lng).put("w", stop.lat)
                    .put("l", linesAt(stop)).put("f", f));
        }
        return StandInServer.ok(data);
    }

    /** The lines through a stop, both directions of a line in one row (keys "0i", "0ns", "0nb" and "1i", ...). */
    private JSONArray linesAt(Stop stop) throws JSONException {
        Map<String, JSONObject> byName = new LinkedHashMap<>();
        for (Line line : lines) {
            int k = line.indexOf(stop);
            if (k >= 0) {
                JSONObject row = byName.computeIfAbsent(line.name, n -> new JSONObject());
                String d = String.valueOf(line.direction);
                row.put("n", line.name).put(d + "i", line.id).put(d + "ns", line.nextName(k))
                        .put(d + "nb", line.stopsAway(k));
            }
        }
        return new JSONArray(byName.values());
    }

    private String areas(double jingduS, double jingduE, double weiduS, double weiduE) throws JSONException {
        JSONArray data = new JSONArray();
        for (Stop stop : stops.values()) {
            if (stop.lng >= jingduS && stop.lng <= jingduE && stop.lat >= weiduS && stop.lat <= weiduE) {
                data.put(new JSONObject().put("i", stop.id).put("n", stop.name).put("j", stop.lng).put("w", stop.lat));
            }
        }
        return StandInServer.ok(data);
    }

    private String search(String keyword) throws JSONException {
        JSONArray lineRows = new JSONArray();
        JSONArray stopRows = new JSONArray();
        String key = keyword == null ? "" : keyword.trim().toUpperCase();
        for (Line line : lines) {
            if (!key.isEmpty() && (line.name.toUpperCase().contains(key) || line.no.equals(key))) {
                lineRows.put(new JSONObject().put("lineId", line.id).put("lineName", line.name).put("lineNo", line.no)
                        .put("direction", String.valueOf(line.direction)).put("startStopName", line.start())
                        .put("endStopName", line.end()).put("firstTime", hhmm(line.first))
                        .put("lastTime", hhmm(line.last)).put("price", line.price)
                        .put("stopsNum", String.valueOf(line.stops.size())));
            }
        }
        for (Stop stop : stops.values()) {
            if (!key.isEmpty() && stop.name.toUpperCase().contains(key)) {
                stopRows.put(new JSONObject().put("stopId", stop.id).put("stopName", stop.name)
                        .put("longitude", String.valueOf(stop.lng)).put("latitude", String.valueOf(stop.lat)));
            }
        }
        return StandInServer.ok(new JSONObject().put("lines", lineRows).put("stops", stopRows));
    }

    /** Live state of favourites given as [{"l": lineId, "s": stopId}], in the order asked. */
    private String favorites(JSONArray asked) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            Line line = line(asked.getJSONObject(i).optString("l"));
            Stop stop = stops.get(asked.getJSONObject(i).optString("s"));
            if (line != null && stop != null && line.indexOf(stop) >= 0) {
                data.put(new JSONObject().put("i", line.id).put("si", stop.id).put("n", line.name)
                        .put("nb", String.valueOf(line.stopsAway(line.indexOf(stop)))));
            }
        }
        return StandInServer.ok(data);
    }

    // ---------------------------------------------------------------- transfer / sync host

    /** Lines that pass the stop cur and later the stop dest. */
    private String transfer(String cur, String dest) throws JSONException {
        JSONArray data = new JSONArray();
        for (Line line : lines) {
            int from = line.indexOf(stops.get(cur));
            int to = line.indexOf(stops.get(dest));
            if (from >= 0 && to > from) {
                data.put(new JSONObject().put("i", line.id).put("o", String.valueOf(from + 1))
                        .put("d", line.stopsAway(from)).put("n", line.name).put("m", line.nextName(from)));
            }
        }
        return StandInServer.ok(data);
    }

    /** Lines changed after lastModifyTime (yyyy-MM-dd) and their stops. */
    private String sync(String lastModifyTime) throws JSONException {
        JSONArray lineRows = new JSONArray();
        Map<String, JSONObject> stopRows = new LinkedHashMap<>();
        for (Line line : lines) {
            if (lastModifyTime != null && line.modified.compareTo(lastModifyTime) > 0) {
                lineRows.put(new JSONObject().put("i", line.id).put("m", line.name).put("n", line.no)
                        .put("d", line.direction).put("s", line.start()).put("e", line.end())
                        .put("f", hhmm(line.first)).put("l", hhmm(line.last)).put("u", line.stops.size()));
                for (Stop stop : line.stops) {
                    stopRows.put(stop.id, new JSONObject().put("i", stop.id).put("n", stop.name).put("j", stop.lng)
                            .put("w", stop.lat));
                }
            }
        }
        return StandInServer.ok(new JSONObject().put("lines", lineRows).put("stops", new JSONArray(stopRows.values())));
    }

    // ---------------------------------------------------------------- favourites of signed-in users

    private String collects(String phone, String cityCode) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject row : collects) {
            if (row.optString("phone").equals(phone) && row.optString("cityCode").equals(cityCode)) {
                data.put(row);
            }
        }
        return StandInServer.ok(data);
    }

    /** Adds the rows of info.data, or updates the stored row of the same phone, city, line and stop. */
    private String saveCollects(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONObject(p.get("info")).getJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            JSONObject stored = findCollect(row);
            if (stored == null) {
                collects.add(row);
            } else {
                for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    stored.put(key, row.get(key));
                }
            }
        }
        return StandInServer.ok(rows.length());
    }

    private String deleteCollects(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONObject(p.get("info")).getJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            collects.remove(findCollect(rows.getJSONObject(i)));
        }
        return StandInServer.ok(rows.length());
    }

    private JSONObject findCollect(JSONObject row) {
        for (JSONObject stored : collects) {
            if (stored.optString("phone").equals(row.optString("phone"))
                    && stored.optString("cityCode").equals(row.optString("cityCode"))
                    && stored.optString("lineId").equals(row.optString("lineId"))
                    && stored.optString("stopId").equals(row.optString("stopId"))) {
                return stored;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- data

    private Line line(String id) {
        for (Line line : lines) {
            if (line.id.equals(id)) {
                return line;
            }
        }
        return null;
    }

    private static String hhmm(double minutes) {
        return String.format("%02d:%02d", (int) minutes / 60, (int) minutes % 60);
    }

    private static int minutes(String hhmm) {
        return LocalTime.parse(hhmm).toSecondOfDay() / 60;
    }

    private static double metres(double lng1, double lat1, double lng2, double lat2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6378137;
    }

    private static final class Stop {
        final String id;
        final String name;
        final double lng;
        final double lat;
        final String metro;
        double distance;

        Stop(JSONObject row) throws JSONException {
            id = row.getString("stopId");
            name = row.getString("stopName");
            lng = row.getDouble("jingdu");
            lat = row.getDouble("weidu");
            metro = row.optString("metro");
        }
    }

    private final class Line {
        final String id;
        final String backId;
        final String name;
        final String no;
        final int direction;
        final int first;
        final int last;
        final int interval;
        final double minutesPerStop;
        final String price;
        final String modified;
        final String path;
        final List<Stop> stops = new ArrayList<>();

        /** The line as bus.json gives it, or (back) its way back over the same stops. */
        Line(JSONObject row, boolean back) throws JSONException {
            id = back ? row.getString("backLineId") : row.getString("lineId");
            backId = back ? row.getString("lineId") : row.optString("backLineId");
            name = row.getString("lineName");
            no = row.optString("lineNo");
            direction = back ? 1 : row.optInt("direction");
            first = minutes(row.getString("firstTime"));
            last = minutes(row.getString("lastTime"));
            interval = row.getInt("intervalMinutes");
            minutesPerStop = row.optDouble("minutesPerStop", 3);
            price = row.optString("price");
            modified = row.optString("modified");
            JSONArray rows = row.getJSONArray("stops");
            for (int i = 0; i < rows.length(); i++) {
                Stop stop = BusService.this.stops.get(rows.getJSONObject(i).getString("stopId"));
                if (stop == null) {
                    stop = new Stop(rows.getJSONObject(i));
                    BusService.this.stops.put(stop.id, stop);
                }
                stops.add(back ? 0 : stops.size(), stop);
            }
            String forward = row.optString("path");
            List<String> points = new ArrayList<>(List.of(forward.isEmpty() ? new String[0] : forward.split(";")));
            if (back) {
                java.util.Collections.reverse(points);
            }
            path = String.join(";", points);
        }

        String start() {
            return stops.get(0).name;
        }

        String end() {
            return stops.get(stops.size() - 1).name;
        }

        int indexOf(Stop stop) {
            return stops.indexOf(stop);
        }

        /** The stop after index k; the last stop names itself. */
        String nextName(int k) {
            return stops.get(Math.min(k + 1, stops.size() - 1)).name;
        }

        /**
         * Each bus on the road now as "carId|type|order|arrived|jingdu|weidu", order being the 1-based stop it
         * stands at (arrived 1) or drives to (arrived 0), ascending by order.
         */
        JSONArray buses() {
            double t = now();
            double trip = (stops.size() - 1) * minutesPerStop;
            List<String> rows = new ArrayList<>();
            for (int dep = first; dep <= last; dep += interval) {
                if (t < dep || t > dep + trip) {
                    continue;
                }
                double leg = (t - dep) / minutesPerStop;
                int k = Math.min((int) leg, stops.size() - 1);
                double part = leg - k;
                boolean standing = k == stops.size() - 1 || part < 0.2;
                Stop at = stops.get(k);
                Stop to = standing ? at : stops.get(k + 1);
                double f = standing ? 0 : (part - 0.2) / 0.8;
                rows.add(0, id + "-" + hhmm(dep).replace(":", "") + "|11|" + (standing ? k + 1 : k + 2) + "|"
                        + (standing ? 1 : 0) + "|" + (at.lng + (to.lng - at.lng) * f) + "|"
                        + (at.lat + (to.lat - at.lat) * f));
            }
            return new JSONArray(rows);
        }

        /**
         * How far the nearest bus coming to stop k is: 0 standing there, -1 driving to it, else the stops
         * between (1-based order difference); -2 when no bus is on its way.
         */
        int stopsAway(int k) {
            JSONArray buses = buses();
            int best = -2;
            for (int i = 0; i < buses.length(); i++) {
                String[] bus = buses.optString(i).split("\\|");
                int order = Integer.parseInt(bus[2]);
                if (order <= k + 1) {
                    best = order < k + 1 ? k + 1 - order : bus[3].equals("1") ? 0 : -1;
                }
            }
            return best;
        }
    }
}
