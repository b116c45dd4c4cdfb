// Part of the stand-in server: the custom-bus server: lines, plans, orders, refunds, notices, messages in memory.
package server;

import static server.StandInServer.fail;
import static server.StandInServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The custom-bus (定制公交) server, from custombus.json: lines with their stops and plans, and in memory the
 * orders (unpaid, paid, closed), per-day refunds, trip surveys and message-board posts. Users are told apart by
 * their access_token. Bookable days run from tomorrow over a plan's weekdays, while seats are left. Prices:
 * line price × passengers × days × discount rate; a refund pays back the paid price of each refunded
 * passenger-day less the refund fee.
 */
public class CustomBusService {

    private static final String DZ = "dz.ridebooking.example/";
    private static final String H = DZ + "newjson/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private static CustomBusService current;

    private final StandInServer server;
    private JSONObject data;
    private JSONArray orders;
    private JSONArray refunds;
    private JSONArray messages;
    private final JSONArray surveys = new JSONArray();
    private int nextId = 1;

    CustomBusService(StandInServer server) throws IOException, JSONException {
        this.server = server;
        reset();
        current = this;
        server.route(H + "getIndex.do", p -> ok(catalogs("opened")));
        server.route(H + "getNewLine.do", p -> ok(catalogs("new")));
        server.route(H + "getEmpLine.do", p -> ok(catalogs("emp")));
        server.route(H + "getLineMap.do", this::lineMap);
        server.route(H + "getCanBookDays.do", this::canBookDays);
        server.route(H + "orderDiscount.do", this::discounts);
        server.route(H + "orderSave.do", this::saveOrder);
        server.route(H + "myUnpaidOrder.do", p -> ok(orderList(p, "unpaid")));
        server.route(H + "myOrder.do", p -> ok(orderList(p, "paid")));
        server.route(H + "myOrderInfo.do", this::orderInfo);
        server.route(H + "closeOrder.do", this::closeOrder);
        server.route(DZ + "ali/client_zf.do", p -> pay(p, "ali"));
        server.route(DZ + "wx/client_zf.do", p -> pay(p, "wx"));
        server.route(DZ + "unionPay/client_cer_zf.do", p -> pay(p, "union"));
        server.route(H + "checkQrcode.do", this::rideCode);
        server.route(H + "applyBack.do", this::refundable);
        server.route(H + "backPrice.do", p -> refund(p, false));
        server.route(H + "orderBackClientSave.do", p -> refund(p, true));
        server.route(H + "myBackOrder.do", this::refundList);
        server.route(H + "backOrderInfo.do", this::refundInfo);
        server.route(H + "getNearbyStation.do", this::nearbyStations);
        server.route(H + "needbackSave.do", this::saveSurvey);
        server.route(H + "getCkxz.do", p -> ok(titled(data.getJSONArray("notices"))));
        server.route(H + "getNotice.do", p -> ok(titled(data.getJSONArray("bulletins"))));
        server.route(H + "contactUs.do", p -> ok(new JSONObject().put("content", data.getString("contactUs"))));
        server.route("board.transit.example/newjson/messageBoard.do", this::messageBoard);
        server.route(H + "messageAdd.do", this::addMessage);
    }

    /** The service the running stand-in server uses (tests set state through it). */
    public static CustomBusService get() {
        return current;
    }

    /** Reloads custombus.json: lines, seeded orders (days counted from today), refunds and messages. */
    public synchronized void reset() throws IOException, JSONException {
        data = server.load("custombus.json");
        orders = new JSONArray();
        LocalDate today = LocalDate.now();
        JSONArray seeded = data.getJSONArray("orders");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject o = seeded.getJSONObject(i);
            o.put("dates", offsets(today, o.getJSONArray("dayOffsets")));
            JSONObject discount = discount(o.optString("discountId"));
            o.put("discountRate", discount == null ? "1" : discount.getString("discountRate"));
            for (JSONObject passenger : list(o.getJSONArray("passengers"))) {
                passenger.put("refunded", new JSONArray());
            }
            orders.put(o);
        }
        refunds = new JSONArray();
        for (JSONObject r : list(data.getJSONArray("refunds"))) {
            JSONObject order = findOrder(r.getString("orderId"));
            for (JSONObject back : list(r.getJSONArray("passengers"))) {
                back.put("dates", offsets(today, back.getJSONArray("dayOffsets")));
                JSONArray refunded = passengerByPhone(order, back.getString("passengerPhone")).getJSONArray("refunded");
                for (int i = 0; i < back.getJSONArray("dates").length(); i++) {
                    refunded.put(back.getJSONArray("dates").getString(i));
                }
            }
            fillRefundMoney(r, order, refundedDays(r));
            r.put("createTime", LocalDateTime.now().format(TIME));
            refunds.put(r);
        }
        messages = data.getJSONArray("messages");
    }

    /** Marks an order paid, as the payment provider's notice to this server would. */
    public synchronized void pay(String orderId) throws JSONException {
        findOrder(orderId).put("status", "paid");
    }

    // ---- lines ----

    private JSONArray catalogs(String kind) throws JSONException {
        JSONArray catalogs = new JSONArray();
        for (JSONObject line : list(data.getJSONArray("lines"))) {
            if (!kind.equals(line.getString("kind"))) {
                continue;
            }
            JSONObject catalog = null;
            for (JSONObject c : list(catalogs)) {
                if (c.getString("catalog").equals(line.getString("catalog"))) {
                    catalog = c;
                }
            }
            if (catalog == null) {
                catalog = new JSONObject().put("catalog", line.getString("catalog")).put("lines", new JSONArray());
                catalogs.put(catalog);
            }
            JSONArray plans = new JSONArray();
            for (JSONObject plan : list(line.getJSONArray("plans"))) {
                plans.put(new JSONObject().put("planId", plan.getString("planId"))
                        .put("departTime", plan.getString("departTime")));
            }
            catalog.getJSONArray("lines").put(new JSONObject().put("lineId", line.getString("lineId"))
                    .put("lineName", line.getString("lineName")).put("price", line.getString("price"))
                    .put("plans", plans));
        }
        return catalogs;
    }

    private String lineMap(Map<String, String> p) throws JSONException {
        JSONObject line = line(p.get("lineId"));
        if (line == null) {
            return fail("线路不存在");
        }
        JSONArray stops = new JSONArray();
        for (JSONObject s : list(line.getJSONArray("stops"))) {
            stops.put(stop(s.getString("stopId")).put("stopType", s.getString("stopType")));
        }
        return ok(stops);
    }

    private synchronized String canBookDays(Map<String, String> p) throws JSONException {
        JSONObject plan = plan(p.get("planId"));
        if (plan == null) {
            return fail("班次不存在");
        }
        JSONArray days = new JSONArray();
        for (String day : bookableDays(plan, 1)) {
            days.put(new JSONObject().put("date", day));
        }
        return ok(days);
    }

    /** Days from tomorrow within the plan's booking window, on its weekdays, with seats for the passengers. */
    private List<String> bookableDays(JSONObject plan, int passengers) throws JSONException {
        List<String> days = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int i = 1; i <= plan.getInt("aheadDays"); i++) {
            LocalDate day = today.plusDays(i);
            boolean runs = false;
            for (int k = 0; k < plan.getJSONArray("weekdays").length(); k++) {
                runs |= plan.getJSONArray("weekdays").getInt(k) == day.getDayOfWeek().getValue();
            }
            if (runs && plan.getInt("seats") - seatsTaken(plan.getString("planId"), day.toString()) >= passengers) {
                days.add(day.toString());
            }
        }
        return days;
    }

    private int seatsTaken(String planId, String day) throws JSONException {
        int taken = 0;
        for (JSONObject o : list(orders)) {
            if (o.getString("planId").equals(planId) && has(o.getJSONArray("dates"), day)
                    && ("unpaid".equals(o.getString("status")) || "paid".equals(o.getString("status")))) {
                for (JSONObject passenger : list(o.getJSONArray("passengers"))) {
                    if (!has(passenger.getJSONArray("refunded"), day)) {
                        taken++;
                    }
                }
            }
        }
        return taken;
    }

    // ---- booking ----

    private String discounts(Map<String, String> p) throws JSONException {
        int passengers = parseInt(p.get("passengerCount"));
        return ok(applicableDiscounts(days(p.get("dates")).size(), passengers));
    }

    /** Discounts whose minimum days and passengers are met, the best (lowest rate) first. */
    private JSONArray applicableDiscounts(int days, int passengers) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject d : list(data.getJSONArray("discounts"))) {
            if (days >= d.getInt("minDays") && passengers >= d.getInt("minPassengers") && days > 0) {
                found.add(new JSONObject().put("discountId", d.getString("discountId"))
                        .put("discountName", d.getString("discountName")).put("discountRate", d.getString("discountRate")));
            }
        }
        found.sort(Comparator.comparing(d -> new BigDecimal(d.optString("discountRate"))));
        return new JSONArray(found);
    }

    private synchronized String saveOrder(Map<String, String> p) throws JSONException {
        String token = p.get("access_token");
        if (empty(token)) {
            return fail("请先登录");
        }
        JSONObject line = line(p.get("lineId"));
        JSONObject plan = plan(p.get("planId"));
        if (line == null || plan == null || !has(planIds(line), plan.getString("planId"))) {
            return fail("线路或班次不存在");
        }
        JSONArray passengers = new JSONArray(empty(p.get("passengers")) ? "[]" : p.get("passengers"));
        if (passengers.length() < 1 || passengers.length() > 5) {
            return fail("乘客人数应为 1-5 人");
        }
        for (JSONObject passenger : list(passengers)) {
            if (empty(passenger.optString("passengerName")) || empty(passenger.optString("passengerPhone"))) {
                return fail("乘客信息不完整");
            }
            if (!"1".equals(stopType(line, passenger.optString("onStopId")))) {
                return fail("上车站点有误");
            }
            passenger.put("refunded", new JSONArray());
        }
        List<String> days = days(p.get("dates"));
        if (days.isEmpty()) {
            return fail("请选择乘车日期");
        }
        List<String> bookable = bookableDays(plan, passengers.length());
        for (String day : days) {
            if (!bookable.contains(day)) {
                return fail(day + " 不可预订或余座不足");
            }
        }
        String rate = "1";
        String discountId = p.get("discountId") == null ? "" : p.get("discountId");
        if (!discountId.isEmpty()) {
            JSONObject chosen = null;
            for (JSONObject d : list(applicableDiscounts(days.size(), passengers.length()))) {
                if (d.getString("discountId").equals(discountId)) {
                    chosen = d;
                }
            }
            if (chosen == null) {
                return fail("该优惠不可用");
            }
            rate = chosen.getString("discountRate");
        }
        String orderId = "CB" + LocalDate.now().toString().replace("-", "") + String.format("%04d", nextId++);
        orders.put(new JSONObject().put("orderId", orderId).put("token", token).put("status", "unpaid")
                .put("lineId", line.getString("lineId")).put("planId", plan.getString("planId"))
                .put("discountId", discountId).put("discountRate", rate).put("dates", new JSONArray(days))
                .put("passengers", passengers));
        return ok(new JSONObject().put("orderId", orderId));
    }

    // ---- orders ----

    private synchronized JSONArray orderList(Map<String, String> p, String status) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject o : list(orders)) {
            if (o.getString("token").equals(p.get("access_token")) && status.equals(o.getString("status"))) {
                rows.put(new JSONObject().put("orderId", o.getString("orderId"))
                        .put("lineName", line(o.getString("lineId")).getString("lineName"))
                        .put("departTime", firstDay(o) + " " + plan(o.getString("planId")).getString("departTime"))
                        .put("cashAmount", money(cashAmount(o))));
            }
        }
        return rows;
    }

    private synchronized String orderInfo(Map<String, String> p) throws JSONException {
        JSONObject o = ownOrder(p);
        if (o == null) {
            return fail("订单不存在");
        }
        JSONArray passengers = new JSONArray();
        for (JSONObject passenger : list(o.getJSONArray("passengers"))) {
            List<String> days = new ArrayList<>();
            for (String day : strings(o.getJSONArray("dates"))) {
                if (!has(passenger.getJSONArray("refunded"), day)) {
                    days.add(day);
                }
            }
            passengers.put(passengerInfo(o, passenger, days));
        }
        return ok(orderData(o).put("passengers", passengers));
    }

    private synchronized String closeOrder(Map<String, String> p) throws JSONException {
        JSONObject o = ownOrder(p);
        if (o == null || !"unpaid".equals(o.getString("status"))) {
            return fail("订单不可取消");
        }
        o.put("status", "closed");
        return ok("取消成功");
    }

    /** Starts a payment of an unpaid order; the order stays unpaid until the provider's notice (see pay). */
    private synchronized String pay(Map<String, String> p, String way) throws JSONException {
        JSONObject o = ownOrder(p);
        if (o == null || !"unpaid".equals(o.getString("status"))) {
            return fail("订单状态已变更，无法支付");
        }
        String amount = money(cashAmount(o));
        String serial = o.getString("orderId") + System.currentTimeMillis();
        if ("ali".equals(way)) {
            // The params string holds only the order number, amount, subject and sign_type, with
            // no sign value, while a real Alipay app-payment order string also carries fields such
            // as app_id and biz_content and a signature the merchant server computed over them.
            return ok(new JSONObject().put("params", "out_trade_no=" + o.getString("orderId") + "&total_amount=" + amount
                    + "&subject=定制公交&sign_type=RSA2"));
        } else if ("wx".equals(way)) {
            // appId and partnerid are fixed here, and paySign and nonceStr are only Java hashCodes
            // of the serial, while WeChat Pay app payment expects a sign computed with the
            // merchant key over the other request fields.
            return ok(new JSONObject().put("appId", "wx0000000000cbus").put("partnerid", "1900000000")
                    .put("prepayid", "wx" + serial).put("nonceStr", Integer.toHexString(serial.hashCode()))
                    .put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000)).put("packageStr", "Sign=WXPay")
                    .put("paySign", Integer.toHexString((serial + amount).hashCode())));
        }
        return ok(new JSONObject().put("tn", serial));
    }

    /** The boarding code of a passenger of a paid order, for the next day (from today) not refunded. */
    private synchronized String rideCode(Map<String, String> p) throws JSONException {
        JSONObject o = ownOrder(p);
        if (o == null) {
            return fail("订单不存在");
        }
        if (!"paid".equals(o.getString("status"))) {
            return fail("订单未支付，没有乘车码");
        }
        JSONObject passenger = passengerByPhone(o, p.get("passengerPhone"));
        if (passenger == null || !passenger.getString("passengerName").equals(p.get("passengerName"))) {
            return fail("乘客信息有误");
        }
        String today = LocalDate.now().toString();
        for (String day : strings(o.getJSONArray("dates"))) {
            if (day.compareTo(today) >= 0 && !has(passenger.getJSONArray("refunded"), day)) {
                String code = "DZGJ|" + o.getString("orderId") + "|" + passenger.getString("passengerPhone") + "|" + day;
                return ok(new JSONObject().put("orderStr", code + "|" + Integer.toHexString(code.hashCode())));
            }
        }
        return fail("没有可乘车的日期");
    }

    // ---- refunds ----

    /** The paid order with, for each passenger, the days still refundable (after today, not refunded). */
    private synchronized String refundable(Map<String, String> p) throws JSONException {
        JSONObject o = ownOrder(p);
        if (o == null || !"paid".equals(o.getString("status"))) {
            return fail("订单不可退款");
        }
        JSONArray passengers = new JSONArray();
        for (JSONObject passenger : list(o.getJSONArray("passengers"))) {
            passengers.put(passengerInfo(o, passenger, refundableDays(o, passenger)));
        }
        return ok(orderData(o).put("passengers", passengers));
    }

    /** Quotes (apply false) or applies a refund of the passenger-days in backInfos. */
    private synchronized String refund(Map<String, String> p, boolean apply) throws JSONException {
        JSONObject o = ownOrder(p);
        if (o == null || !"paid".equals(o.getString("status"))) {
            return fail("订单不可退款");
        }
        JSONArray backs = new JSONArray();
        int days = 0;
        for (JSONObject info : list(new JSONArray(empty(p.get("backInfos")) ? "[]" : p.get("backInfos")))) {
            JSONObject passenger = passengerByPhone(o, info.optString("passengerPhone"));
            if (passenger == null) {
                return fail("乘客信息有误");
            }
            JSONArray dates = new JSONArray();
            List<String> refundable = refundableDays(o, passenger);
            for (JSONObject d : list(info.optJSONArray("dates") == null ? new JSONArray() : info.getJSONArray("dates"))) {
                if (!refundable.contains(d.optString("date"))) {
                    return fail(d.optString("date") + " 不可退款");
                }
                if (!has(dates, d.getString("date"))) {
                    dates.put(d.getString("date"));
                }
            }
            if (dates.length() > 0) {
                backs.put(new JSONObject().put("passengerPhone", passenger.getString("passengerPhone")).put("dates", dates));
                days += dates.length();
            }
        }
        if (days == 0) {
            return fail("请选择退款日期");
        }
        JSONObject back = new JSONObject().put("orderId", o.getString("orderId")).put("token", o.getString("token"))
                .put("passengers", backs);
        fillRefundMoney(back, o, days);
        if (!apply) {
            return ok(new JSONObject().put("price", back.getString("refundMoney"))
                    .put("refundAmount", back.getString("refundAmount")).put("refundFee", back.getString("refundFee")));
        }
        for (JSONObject b : list(backs)) {
            JSONArray refunded = passengerByPhone(o, b.getString("passengerPhone")).getJSONArray("refunded");
            for (String day : strings(b.getJSONArray("dates"))) {
                refunded.put(day);
            }
        }
        boolean anyLeft = false;
        for (JSONObject passenger : list(o.getJSONArray("passengers"))) {
            anyLeft |= passenger.getJSONArray("refunded").length() < o.getJSONArray("dates").length();
        }
        if (!anyLeft) {
            o.put("status", "refunded");
        }
        back.put("orderBackId", "RB" + String.format("%04d", nextId++)).put("createTime", LocalDateTime.now().format(TIME));
        refunds.put(back);
        return ok(new JSONObject().put("orderBackId", back.getString("orderBackId")));
    }

    private synchronized String refundList(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = refunds.length() - 1; i >= 0; i--) {
            JSONObject r = refunds.getJSONObject(i);
            if (r.getString("token").equals(p.get("access_token"))) {
                JSONObject o = findOrder(r.getString("orderId"));
                rows.put(new JSONObject().put("orderBackId", r.getString("orderBackId")).put("orderId", o.getString("orderId"))
                        .put("lineName", line(o.getString("lineId")).getString("lineName"))
                        .put("departTime", plan(o.getString("planId")).getString("departTime"))
                        .put("refundMoney", r.getString("refundMoney"))
                        .put("orderBackStatus", "10").put("orderBackStatusName", "退款成功"));
            }
        }
        return ok(rows);
    }

    private synchronized String refundInfo(Map<String, String> p) throws JSONException {
        for (JSONObject r : list(refunds)) {
            if (r.getString("orderBackId").equals(p.get("orderBackId")) && r.getString("token").equals(p.get("access_token"))) {
                JSONObject o = findOrder(r.getString("orderId"));
                JSONArray passengers = new JSONArray();
                for (JSONObject b : list(r.getJSONArray("passengers"))) {
                    passengers.put(passengerInfo(o, passengerByPhone(o, b.getString("passengerPhone")),
                            strings(b.getJSONArray("dates"))));
                }
                return ok(orderData(o).put("refundAmount", r.getString("refundAmount")).put("refundFee", r.getString("refundFee"))
                        .put("refundMoney", r.getString("refundMoney")).put("passengers", passengers));
            }
        }
        return fail("退款记录不存在");
    }

    private List<String> refundableDays(JSONObject o, JSONObject passenger) throws JSONException {
        List<String> days = new ArrayList<>();
        String today = LocalDate.now().toString();
        for (String day : strings(o.getJSONArray("dates"))) {
            if (day.compareTo(today) > 0 && !has(passenger.getJSONArray("refunded"), day)) {
                days.add(day);
            }
        }
        return days;
    }

    /** Each refunded passenger-day pays back its share of the paid amount, less the fee. */
    private void fillRefundMoney(JSONObject back, JSONObject o, int days) throws JSONException {
        BigDecimal perDay = cashAmount(o).divide(BigDecimal.valueOf(
                (long) o.getJSONArray("passengers").length() * o.getJSONArray("dates").length()), 10, RoundingMode.HALF_UP);
        BigDecimal amount = perDay.multiply(BigDecimal.valueOf(days)).setScale(2, RoundingMode.HALF_UP);
        BigDecimal fee = amount.multiply(new BigDecimal(data.getString("refundFeeRate"))).setScale(2, RoundingMode.HALF_UP);
        back.put("refundAmount", money(amount)).put("refundFee", money(fee)).put("refundMoney", money(amount.subtract(fee)));
    }

    private int refundedDays(JSONObject back) throws JSONException {
        int days = 0;
        for (JSONObject b : list(back.getJSONArray("passengers"))) {
            days += b.getJSONArray("dates").length();
        }
        return days;
    }

    // ---- trip survey ----

    private String nearbyStations(Map<String, String> p) throws JSONException {
        double lng = parseDouble(p.get("lng"));
        double lat = parseDouble(p.get("lat"));
        double radius = p.get("radius") == null ? 1000 : parseDouble(p.get("radius"));
        int num = p.get("num") == null ? 20 : parseInt(p.get("num"));
        List<JSONObject> found = new ArrayList<>();
        JSONObject stops = data.getJSONObject("stops");
        for (String id : strings(stops.names())) {
            JSONObject s = stops.getJSONObject(id);
            double d = distance(lat, lng, Double.parseDouble(s.getString("weidu")), Double.parseDouble(s.getString("jingdu")));
            if (d <= radius) {
                found.add(new JSONObject().put("stopId", id).put("stopName", s.getString("stopName"))
                        .put("lng", s.getString("jingdu")).put("lat", s.getString("weidu")).put("distance", Math.round(d)));
            }
        }
        found.sort(Comparator.comparingLong(s -> s.optLong("distance")));
        return ok(new JSONArray(found.subList(0, Math.min(num, found.size()))));
    }

    private synchronized String saveSurvey(Map<String, String> p) throws JSONException {
        if (empty(p.get("startStopId")) || empty(p.get("endStopId"))) {
            return fail("请选择起点和终点");
        }
        if (p.get("startStopId").equals(p.get("endStopId"))) {
            return fail("起点和终点不能相同");
        }
        if (empty(p.get("departType")) || empty(p.get("departTime"))) {
            return fail("请选择出行时段和出发时间");
        }
        JSONObject survey = new JSONObject();
        for (String key : new String[] {"access_token", "userId", "startStopId", "startStopName", "endStopId",
                "endStopName", "departType", "departTime"}) {
            survey.put(key, p.get(key) == null ? "" : p.get(key));
        }
        surveys.put(survey);
        return ok(new JSONObject().put("resultCode", "1").put("resultMessage", "提交成功，感谢您的参与"));
    }

    // ---- notices and messages ----

    /** Notices carry their title both as "title" and as "name" (the parsers read one or the other). */
    private JSONArray titled(JSONArray items) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject item : list(items)) {
            rows.put(new JSONObject(item.toString()).put("name", item.getString("title")));
        }
        return rows;
    }

    /** The checked messages, newest first, a page at a time (PageIndex from 0). */
    private synchronized String messageBoard(Map<String, String> p) throws JSONException {
        int size = p.get("PageSize") == null ? 10 : parseInt(p.get("PageSize"));
        int page = p.get("PageIndex") == null ? 0 : parseInt(p.get("PageIndex"));
        List<JSONObject> shown = new ArrayList<>();
        for (int i = messages.length() - 1; i >= 0; i--) {
            if (messages.getJSONObject(i).optBoolean("checked")) {
                shown.add(messages.getJSONObject(i));
            }
        }
        int from = Math.min(page * size, shown.size());
        int to = Math.min(from + size, shown.size());
        return ok(new JSONObject().put("rows", new JSONArray(shown.subList(from, to)))
                .put("nextFlag", to < shown.size() ? "Y" : "N"));
    }

    /** A new message waits for review (unchecked) before the board shows it. */
    private synchronized String addMessage(Map<String, String> p) throws JSONException {
        String phone = p.get("phone");
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (empty(phone)) {
            return fail("请先登录");
        }
        if (content.isEmpty() || content.length() > 200) {
            return fail("留言内容应为 1-200 个字");
        }
        String masked = phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
        messages.put(new JSONObject().put("userName", masked).put("phone", phone).put("questionContent", content)
                .put("makeTimeFormat", LocalDateTime.now().format(TIME)).put("answerContent", "").put("checked", false));
        return ok("提交成功");
    }

    // ---- helpers ----

    private JSONObject orderData(JSONObject o) throws JSONException {
        JSONObject line = line(o.getString("lineId"));
        JSONObject plan = plan(o.getString("planId"));
        return new JSONObject().put("orderId", o.getString("orderId")).put("lineId", line.getString("lineId"))
                .put("lineName", line.getString("lineName")).put("departTime", plan.getString("departTime"))
                .put("price", line.getString("price")).put("passengersNum", String.valueOf(o.getJSONArray("passengers").length()))
                .put("cashValue", money(cashValue(o))).put("cashAmount", money(cashAmount(o)))
                .put("discountedRate", o.getString("discountRate")).put("status", o.getString("status"))
                .put("plan", new JSONObject().put("planId", plan.getString("planId")).put("planStatus", plan.getString("planStatus")));
    }

    private JSONObject passengerInfo(JSONObject o, JSONObject passenger, List<String> days) throws JSONException {
        JSONArray dates = new JSONArray();
        for (String day : days) {
            dates.put(new JSONObject().put("date", day));
        }
        return new JSONObject().put("passengerName", passenger.getString("passengerName"))
                .put("passengerPhone", passenger.getString("passengerPhone"))
                .put("onStop", stop(passenger.getString("onStopId")).getString("stopName")).put("dates", dates);
    }

    private BigDecimal cashValue(JSONObject o) throws JSONException {
        return new BigDecimal(line(o.getString("lineId")).getString("price"))
                .multiply(BigDecimal.valueOf((long) o.getJSONArray("passengers").length() * o.getJSONArray("dates").length()));
    }

    private BigDecimal cashAmount(JSONObject o) throws JSONException {
        return cashValue(o).multiply(new BigDecimal(o.getString("discountRate"))).setScale(2, RoundingMode.HALF_UP);
    }

    private JSONObject ownOrder(Map<String, String> p) throws JSONException {
        JSONObject o = findOrder(p.get("orderId"));
        return o != null && !empty(p.get("access_token")) && o.getString("token").equals(p.get("access_token")) ? o : null;
    }

    private JSONObject findOrder(String orderId) throws JSONException {
        for (JSONObject o : list(orders)) {
            if (o.getString("orderId").equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    private static JSONObject passengerByPhone(JSONObject o, String phone) throws JSONException {
        for (JSONObject passenger : list(o.getJSONArray("passengers"))) {
            if (passenger.getString("passengerPhone").equals(phone)) {
                return passenger;
            }
        }
        return null;
    }

    private String firstDay(JSONObject o) throws JSONException {
        List<String> days = strings(o.getJSONArray("dates"));
        days.sort(null);
        return days.isEmpty() ? "" : days.get(0);
    }

    private JSONObject line(String lineId) throws JSONException {
        for (JSONObject line : list(data.getJSONArray("lines"))) {
            if (line.getString("lineId").equals(lineId)) {
                return line;
            }
        }
        return null;
    }

    private JSONObject plan(String planId) throws JSONException {
        for (JSONObject line : list(data.getJSONArray("lines"))) {
            for (JSONObject plan : list(line.getJSONArray("plans"))) {
                if (plan.getString("planId").equals(planId)) {
                    return plan;
                }
            }
        }
        return null;
    }

    private static JSONArray planIds(JSONObject line) throws JSONException {
        JSONArray ids = new JSONArray();
        for (JSONObject plan : list(line.getJSONArray("plans"))) {
            ids.put(plan.getString("planId"));
        }
        return ids;
    }

    private JSONObject stop(String stopId) throws JSONException {
        JSONObject s = data.getJSONObject("stops").getJSONObject(stopId);
        return new JSONObject().put("stopId", stopId).put("stopName", s.getString("stopName"))
                .put("jingdu", s.getString("jingdu")).put("weidu", s.getString("weidu"));
    }

    private static String stopType(JSONObject line, String stopId) throws JSONException {
        for (JSONObject s : list(line.getJSONArray("stops"))) {
            if (s.getString("stopId").equals(stopId)) {
                return s.getString("stopType");
            }
        }
        return null;
    }

    private JSONObject discount(String discountId) throws JSONException {
        for (JSONObject d : list(data.getJSONArray("discounts"))) {
            if (d.getString("discountId").equals(discountId)) {
                return d;
            }
        }
        return null;
    }

    /** "2026-03-02,2026-03-03," (the form the screens send) as its days, without blanks or repeats. */
    private static List<String> days(String dates) {
        List<String> days = new ArrayList<>();
        for (String day : (dates == null ? "" : dates).split(",")) {
            if (!day.trim().isEmpty() && !days.contains(day.trim())) {
                days.add(day.trim());
            }
        }
        return days;
    }

    private static JSONArray offsets(LocalDate today, JSONArray dayOffsets) throws JSONException {
        JSONArray dates = new JSONArray();
        for (int i = 0; i < dayOffsets.length(); i++) {
            dates.put(today.plusDays(dayOffsets.getInt(i)).toString());
        }
        return dates;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static boolean has(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(array.getString(i));
        }
        return items;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
