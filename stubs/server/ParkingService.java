// Part of the stand-in server: the parking server: car parks, cars, coupons, bookings in memory.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Answers WisdomNetApi (http://service.example/reserve_client/app/...) from parking.json. */
public class ParkingService {

    private static final String PATH = "service.example/reserve_client/app/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static ParkingService current;

    private final StandInServer server;
    private JSONObject data;
    private int nextId = 100;

    ParkingService(StandInServer server) throws IOException, JSONException {
        this.server = server;
        current = this;
        data = server.load("parking.json");
        server.route(PATH + "agreement.do", p -> StandInServer.ok(new JSONObject().put("content", data.getString("agreement"))));
        server.route(PATH + "nearbyParking.do", this::nearby);
        route("myCars.do", p -> StandInServer.ok(mine("cars", p)));
        route("addCar.do", this::addCar);
        route("deleteCar.do", p -> {
            JSONObject car = find("cars", "carId", p.get("carId"), user(p));
            if (car == null) {
                return StandInServer.fail("车辆不存在");
            }
            remove("cars", car);
            return StandInServer.ok(null);
        });
        route("enableTickets.do", p -> StandInServer.ok(mine("tickets", p)));
        server.route(PATH + "ticketTemplate.do", p -> StandInServer.ok(data.getJSONObject("ticketTemplate")));
        route("buyTicket.do", p -> {
            JSONObject template = data.getJSONObject("ticketTemplate");
            if (!template.getString("ticketTemplateId").equals(p.get("ticketTemplateId"))) {
                return StandInServer.fail("预约券不存在");
            }
            // A bought coupon is usable ("1") only once paid; the payment stand-ins answer unpaid.
            JSONObject ticket = new JSONObject().put("ticketId", "k" + nextId++).put("userId", user(p))
                    .put("ticketTemplateId", template.get("ticketTemplateId")).put("amount", template.get("price"))
                    .put("status", "0");
            data.getJSONArray("tickets").put(ticket);
            return StandInServer.ok(ticket);
        });
        route("book.do", this::book);
        route("cancelAppointment.do", p -> {
            JSONObject booking = find("bookings", "appointmentId", p.get("appointmentId"), user(p));
            if (booking == null || !"0".equals(status(booking))) {
                return StandInServer.fail("该预约不能取消");
            }
            booking.put("appointmentStatus", "3").put("cancelTime", LocalDateTime.now().format(TIME));
            release(booking);
            JSONObject ticket = find("tickets", "ticketId", booking.optString("ticketId"), user(p));
            if (ticket != null) {
                ticket.put("status", "1");
            }
            return StandInServer.ok(null);
        });
        route("myBookList.do", this::bookList);
        route("payCalculate.do", p -> {
            JSONObject booking = find("bookings", "appointmentId", p.get("appointmentId"), user(p));
            if (booking == null || !"1".equals(booking.getString("appointmentStatus"))) {
                return StandInServer.fail("车辆未入场");
            }
            return StandInServer.ok(fee(booking));
        });
        route("payCheck.do", this::payCheck);
    }

    /** Tests start from the data file again. */
    public static void reset() throws IOException, JSONException {
        current.data = current.server.load("parking.json");
    }

    /** The car park's gate let the booked car in minutesAgo (tests: no app call does this). */
    public static void enter(String appointmentId, int minutesAgo) throws JSONException {
        for (JSONObject booking : current.rows("bookings")) {
            if (booking.getString("appointmentId").equals(appointmentId)) {
                LocalDateTime now = LocalDateTime.now().minusMinutes(minutesAgo);
                booking.put("appointmentStatus", "1").put("enterDate", now.toLocalDate().toString())
                        .put("enterTime", now.format(TIME));
            }
        }
    }

    /** The id of the newest booking. */
    public static String lastBooking() throws JSONException {
        JSONArray bookings = current.data.getJSONArray("bookings");
        return bookings.getJSONObject(bookings.length() - 1).getString("appointmentId");
    }

    /** A route for the user's own things: needs the userId every request carries. */
    private void route(String action, StandInServer.Route route) {
        server.route(PATH + action, p -> user(p).isEmpty() ? StandInServer.fail("请先登录") : route.answer(p));
    }

    private static String user(Map<String, String> p) {
        return p.getOrDefault("userId", "");
    }

    private String nearby(Map<String, String> p) throws JSONException {
        double lat = Double.parseDouble(p.get("lat"));
        double lng = Double.parseDouble(p.get("lng"));
        double range = Double.parseDouble(p.get("distance"));
        JSONArray found = new JSONArray();
        for (JSONObject lot : rows("parkingLots")) {
            if (metres(lat, lng, lot.getDouble("lat"), lot.getDouble("lng")) <= range) {
                found.put(lot);
            }
        }
        return StandInServer.ok(found);
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private String addCar(Map<String, String> p) throws JSONException {
        String plate = p.getOrDefault("plateNo", "").trim().toUpperCase();
        // Province, letter, then 5 characters (6 for new-energy plates).
        int rest = "1".equals(p.get("carType")) ? 6 : 5;
        if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{" + rest + "}")) {
            return StandInServer.fail("车牌号格式不正确");
        }
        if (find("cars", "plateNo", plate, user(p)) != null) {
            return StandInServer.fail("该车辆已添加");
        }
        data.getJSONArray("cars").put(new JSONObject().put("carId", "c" + nextId++).put("userId", user(p))
                .put("plateNo", plate).put("carType", p.get("carType")));
        return new JSONObject().put("resultCode", "1").put("resultDes", "添加成功").toString();
    }

    /** Start "15分钟后"/"1小时后" from now, duration "2小时"; takes one usable coupon and one space. */
    private String book(Map<String, String> p) throws JSONException {
        String user = user(p);
        JSONObject lot = find("parkingLots", "parkingLotId", p.get("parkingLotId"), null);
        Matcher start = Pattern.compile("(\\d+)(分钟|小时)后").matcher(p.getOrDefault("appointmentEnterTime", ""));
        Matcher hours = Pattern.compile("^(\\d+)").matcher(p.getOrDefault("duration", ""));
        if (lot == null || !start.find() || !hours.find()) {
            return StandInServer.fail("预约信息有误");
        }
        if (find("cars", "plateNo", p.get("plateNo"), user) == null) {
            return StandInServer.fail("请先添加车辆");
        }
        for (JSONObject b : rows("bookings")) {
            if (b.getString("plateNo").equals(p.get("plateNo")) && status(b).matches("[01]")) {
                return StandInServer.fail("该车辆已有预约");
            }
        }
        if (lot.getInt("usedSpace") >= lot.getInt("totalSpace")) {
            return StandInServer.fail("车位已满");
        }
        JSONObject ticket = find("tickets", "status", "1", user);
        if (ticket == null) {
            return StandInServer.fail("没有可用的预约券");
        }
        ticket.put("status", "2");
        lot.put("usedSpace", String.valueOf(lot.getInt("usedSpace") + 1));
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime at = now.plusMinutes(Long.parseLong(start.group(1)) * ("小时".equals(start.group(2)) ? 60 : 1));
        JSONObject booking = new JSONObject(data.getJSONObject("bookingRules").toString())
                .put("appointmentId", "a" + nextId++).put("userId", user).put("ticketId", ticket.get("ticketId"))
                .put("plateNo", p.get("plateNo")).put("parkingLotId", lot.get("parkingLotId"))
                .put("parkingLotName", lot.get("parkingLotName")).put("appointmentTime", now.format(TIME))
                .put("appointmentEnterDate", at.toLocalDate().toString())
                .put("appointmentEnterTime", at.format(DateTimeFormatter.ofPattern("HH:mm")))
                .put("duration", hours.group(1)).put("appointmentStatus", "0").put("payStatus", "0");
        data.getJSONArray("bookings").put(booking);
        return StandInServer.ok(booking);
    }

    private String bookList(Map<String, String> p) throws JSONException {
        boolean history = "1".equals(p.get("history"));
        JSONArray rows = new JSONArray();
        JSONArray all = data.getJSONArray("bookings");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject b = all.getJSONObject(i);
            if (b.getString("userId").equals(user(p)) && status(b).matches("[01]") != history) {
                rows.put(b);
            }
        }
        return StandInServer.ok(new JSONObject().put("total", String.valueOf(rows.length())).put("nextFlag", "0")
                .put("rows", rows));
    }

    /** A booking not entered within afterEnterTimeDuration of its start times out ("4"); its coupon is spent. */
    private String status(JSONObject b) throws JSONException {
        if ("0".equals(b.getString("appointmentStatus"))) {
            LocalDateTime deadline = start(b).plusNanos(b.getLong("afterEnterTimeDuration") * 1000000);
            if (LocalDateTime.now().isAfter(deadline)) {
                b.put("appointmentStatus", "4").put("cancelTime", deadline.format(TIME));
                release(b);
            }
        }
        return b.getString("appointmentStatus");
    }

    private static LocalDateTime start(JSONObject b) throws JSONException {
        return LocalDateTime.parse(b.getString("appointmentEnterDate") + " " + b.getString("appointmentEnterTime")
                + ":00", TIME);
    }

    /** Whole hours (begun) after the free time at the hour price; past the booked hours the same again as forfeit. */
    private JSONObject fee(JSONObject b) throws JSONException {
        int price = find("parkingLots", "parkingLotId", b.getString("parkingLotId"), null).getInt("hourPrice");
        LocalDateTime now = LocalDateTime.now();
        long parked = java.time.Duration.between(LocalDateTime.parse(b.getString("enterTime"), TIME), now).toMillis();
        long over = java.time.Duration.between(start(b).plusHours(b.getLong("duration")), now).toMillis();
        long hour = 3600000;
        long parking = Math.max(0, parked - b.getLong("freeDuration") + hour - 1) / hour * price;
        long forfeit = Math.max(0, over + hour - 1) / hour * price;
        JSONObject ticket = find("tickets", "ticketId", b.optString("ticketId"), b.getString("userId"));
        long ticketAmount = ticket == null ? 0 : Math.min(parking, ticket.getLong("amount"));
        return new JSONObject().put("parkingAmount", String.valueOf(parking))
                .put("forfeitAmount", String.valueOf(forfeit)).put("ticketAmount", String.valueOf(ticketAmount));
    }

    /** The settlement must match the server's amounts; it then awaits payment (payStatus stays "0"). */
    private String payCheck(Map<String, String> p) throws JSONException {
        JSONObject booking = find("bookings", "appointmentId", p.get("appointmentId"), user(p));
        if (booking == null || !"1".equals(booking.getString("appointmentStatus"))) {
            return StandInServer.fail("车辆未入场");
        }
        JSONObject fee = fee(booking);
        if (!fee.getString("parkingAmount").equals(p.get("parkingAmount"))
                || !fee.getString("forfeitAmount").equals(p.get("forfeitAmount"))) {
            return StandInServer.fail("金额已变化，请重新结算");
        }
        long amount = fee.getLong("parkingAmount") + fee.getLong("forfeitAmount")
                - ("1".equals(p.get("useTicket")) ? fee.getLong("ticketAmount") : 0);
        booking.put("payAmount", String.valueOf(amount));
        return StandInServer.ok(new JSONObject().put("appointmentId", booking.get("appointmentId"))
                .put("amount", String.valueOf(amount)).put("payStatus", booking.get("payStatus")));
    }

    private void release(JSONObject booking) throws JSONException {
        JSONObject lot = find("parkingLots", "parkingLotId", booking.getString("parkingLotId"), null);
        lot.put("usedSpace", String.valueOf(Math.max(0, lot.getInt("usedSpace") - 1)));
    }

    private JSONArray mine(String list, Map<String, String> p) throws JSONException {
        JSONArray found = new JSONArray();
        for (JSONObject row : rows(list)) {
            if (row.getString("userId").equals(user(p))) {
                found.put(row);
            }
        }
        return found;
    }

    /** The first row of the list whose key has the value (and, if user is given, that is the user's). */
    private JSONObject find(String list, String key, String value, String user) throws JSONException {
        for (JSONObject row : rows(list)) {
            if (row.optString(key).equals(value) && (user == null || row.getString("userId").equals(user))) {
                return row;
            }
        }
        return null;
    }

    private List<JSONObject> rows(String list) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray array = data.getJSONArray(list);
        for (int i = 0; i < array.length(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    private void remove(String list, JSONObject row) throws JSONException {
        JSONArray rows = data.getJSONArray(list);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.get(i) == row) {
                rows.remove(i);
                return;
            }
        }
    }
}
