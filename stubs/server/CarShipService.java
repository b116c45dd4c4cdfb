// Part of the stand-in server: the special-car (dzzcjson) and ship (gjdz/jhcz/json) servers: car types, cars,
// requests and their states, ship lines, stations, cruises, themed services, comments, bookable counts and orders,
// all in memory, loaded from carship.json.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Keeps special-car requests, ship orders and line comments in lists seeded from the loaded JSON,
 * and registers route handlers that read and change them, answering through StandInServer.ok or
 * fail. Requests and orders move between states only through changeRequire and changeOrder, and
 * only from a state named in their comma list. A line's free tickets for a date are its maxNum
 * less the tickets counted by ordered. The static current points at the most recently built
 * instance, so setMaxNum works only after construction and changes that instance alone.
 */
public class CarShipService {

    /** Special-car request states: requireStatus -> stateName. */
    private static final String[] REQUIRE_STATES = {"待报价", "待支付", "已支付", "已完成", "退款中", "已取消", "已退款"};

    private static CarShipService current;

    private final JSONObject data;
    private final List<JSONObject> requires = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> comments = new ArrayList<>();
    private int seq = 100;

    CarShipService(StandInServer server) throws IOException, JSONException {
        data = server.load("carship.json");
        addAll(data.getJSONArray("requires"), requires);
        addAll(data.getJSONArray("cruiseOrders"), orders);
        addAll(data.getJSONArray("comments"), comments);
        current = this;

        // special car
        server.route("dzzcjson/getDzzcIndex.do", p -> StandInServer.ok(data.getJSONArray("carTypes")));
        server.route("dzzcjson/getAllCar.do", p -> page(listOf(data.getJSONArray("cars")), p));
        server.route("dzzcjson/carInfo.do", p -> html(carPage(p.get("carId"))));
        server.route("dzzcjson/saveRequireInfo.do", this::saveRequire);
        server.route("dzzcjson/getMyRequire.do", p -> {
            if (empty(p.get("phone"))) {
                return StandInServer.fail("请先登录");
            }
            List<JSONObject> mine = new ArrayList<>();
            for (int i = requires.size() - 1; i >= 0; i--) {
                if (requires.get(i).optString("phone").equals(p.get("phone"))) {
                    mine.add(requireView(requires.get(i)));
                }
            }
            return page(mine, p);
        });
        server.route("dzzcjson/getRequireInfo.do", p -> {
            JSONObject r = require(p);
            return r == null ? StandInServer.fail("订单不存在") : StandInServer.ok(requireView(r));
        });
        server.route("dzzcjson/cancelRequire.do", p -> changeRequire(p, "0,1", "5", null));
        server.route("dzzcjson/saveRequireBack.do", p -> {
            if (empty(p.get("backReason"))) {
                return StandInServer.fail("退款原因不能为空");
            }
            return changeRequire(p, "2", "4", r -> r.put("backPrice", r.optString("payPrice"))
                    .put("backApplyTime", now("yyyy-MM-dd HH:mm")).put("backReason", p.get("backReason")));
        });
        server.route("dzzcjson/applyDelayRequire.do", this::delayRequire);
        server.route("dzzcjson/addRequireComment.do", p -> {
            JSONObject r = require(p);
            if (r == null || !"1".equals(requireView(r).optString("isCanComment"))) {
                return StandInServer.fail("该订单不能评价");
            }
            int star = parseInt(p.get("star"));
            if (star < 1 || star > 5 || empty(p.get("des"))) {
                return StandInServer.fail("请选择星级并填写评价内容");
            }
            r.put("star", String.valueOf(star)).put("des", p.get("des"));
            return StandInServer.ok("");
        });
        server.route("dzgj/requireUnionPay/dzzc_client_cer_zf.do", p -> {
            JSONObject r = require(p);
            if (r == null || !"1".equals(r.optString("requireStatus"))) {
                return StandInServer.fail("该订单不能支付");
            }
            r.put("tn", "TN" + r.getString("requireId") + System.currentTimeMillis());
            return StandInServer.ok(new JSONObject().put("tn", r.getString("tn")));
        });
        server.route("dzzcjson/routePlan.do", p -> {
            JSONObject r = find(requires, "requireId", p.get("requireId"));
            return r == null ? StandInServer.fail("订单不存在") : html("<html><body><h3>线路规划</h3><p>"
                    + r.optString("departPlace") + " → " + r.optString("departDeliveryPlace") + "</p></body></html>");
        });
        server.route("dzzcjson/getNotice.do", p -> StandInServer.ok(data.getJSONArray("notices")));
        server.route("dzzcjson/contactUsInfo.do", p -> html(data.getString("contactUs")));

        // ship
        server.route("jhcz/json/getAllLine.do", p -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject line : listOf(data.getJSONArray("lines"))) {
                rows.add(new JSONObject().put("id", line.getString("id")).put("name", line.getString("name"))
                        .put("image", line.optString("image")).put("priceDes", line.optString("priceDes"))
                        .put("orderNum", ordered(line.getString("id"), null)));
            }
            return page(rows, p);
        });
        server.route("jhcz/json/getLineInfoById.do", p -> {
            JSONObject line = find(listOf(data.getJSONArray("lines")), "id", p.get("lineId"));
            return line == null ? StandInServer.fail("航线不存在") : StandInServer.ok(lineInfo(line));
        });
        server.route("jhcz/json/getStationInfoById.do", p -> {
            JSONObject station = find(listOf(data.getJSONArray("stations")), "id", p.get("stationId"));
            return station == null ? StandInServer.fail("站点不存在") : StandInServer.ok(station);
        });
        server.route("jhcz/json/getAllCruises.do", p -> page(listOf(data.getJSONArray("cruises")), p));
        server.route("jhcz/json/getCruisesInfoById.do", p -> {
            JSONObject cruise = find(listOf(data.getJSONArray("cruises")), "id", p.get("cruisesId"));
            if (cruise == null) {
                return StandInServer.fail("游轮不存在");
            }
            JSONArray lines = new JSONArray();
            for (JSONObject line : listOf(data.getJSONArray("lines"))) {
                if (line.optString("cruisesId").equals(cruise.getString("id"))) {
                    lines.put(new JSONObject().put("id", line.getString("id")).put("lineName", line.getString("name")));
                }
            }
            return StandInServer.ok(new JSONObject(cruise.toString()).put("linkLineArr", lines));
        });
        server.route("jhcz/json/getAllActivity.do", p -> page(listOf(data.getJSONArray("activities")), p));
        server.route("jhcz/json/getActivityInfoById.do", p -> {
            JSONObject activity = find(listOf(data.getJSONArray("activities")), "id", p.get("activityId"));
            return activity == null ? StandInServer.fail("服务不存在") : StandInServer.ok(activity);
        });
        server.route("jhcz/json/getCommentByLineId.do", p -> {
            List<JSONObject> rows = new ArrayList<>();
            for (int i = comments.size() - 1; i >= 0; i--) {
                if (comments.get(i).optString("lineId").equals(p.get("lineId"))) {
                    rows.add(comments.get(i));
                }
            }
            return page(rows, p);
        });
        server.route("jhcz/json/addLineComment.do", this::addComment);
        server.route("jhcz/json/getOrderedNumByDateAndLine.do", p -> {
            JSONObject line = find(listOf(data.getJSONArray("lines")), "id", p.get("lineId"));
            if (line == null || empty(p.get("date"))) {
                return StandInServer.fail("航线不存在");
            }
            return StandInServer.ok(new JSONObject().put("orderedNum", ordered(line.getString("id"), p.get("date")))
                    .put("maxNum", line.getInt("maxNum")));
        });
        server.route("jhcz/json/lineOrderSave.do", this::saveOrder);
        server.route("jhcz/json/myOrder.do", p -> {
            if (empty(p.get("phone"))) {
                return StandInServer.fail("请先登录");
            }
            List<JSONObject> mine = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (orders.get(i).optString("phone").equals(p.get("phone"))) {
                    mine.add(orderView(orders.get(i)));
                }
            }
            return page(mine, p);
        });
        server.route("jhcz/json/myOrderInfo.do", p -> {
            JSONObject o = order(p);
            return o == null ? StandInServer.fail("订单不存在") : StandInServer.ok(orderView(o));
        });
        server.route("jhcz/json/checkAppOrder.do", p -> {
            JSONObject o = order(p);
            return o == null ? StandInServer.fail("订单不存在") : StandInServer.ok(orderView(o));
        });
        server.route("jhcz/json/closeOrder.do", p -> changeOrder(p, "0,2", "4", null));
        server.route("jhcz/json/saveBackOrder.do", p -> {
            if (empty(p.get("des"))) {
                return StandInServer.fail("退款原因不能为空");
            }
            return changeOrder(p, "1,8,9", "10", o -> o.put("backPrice", orderView(o).getString("price"))
                    .put("applyTime", now("yyyy-MM-dd HH:mm")).put("backDes", p.get("des")));
        });
        server.route("jhcz/json/orderPay.do", p -> {
            JSONObject o = order(p);
            if (o == null || !",0,2,".contains("," + o.optString("status") + ",")) {
                return StandInServer.fail("该订单不能支付");
            }
            String payNo = "PAY" + o.getString("id") + System.currentTimeMillis();
            o.put("payNo", payNo);
            // The order stays unpaid: only the payment channel's own notice (a test's call) would pay it.
            switch (String.valueOf(p.get("payType"))) {
                case "1":
                    return StandInServer.ok(new JSONObject().put("tn", payNo));
                case "4":
                    return StandInServer.ok(new JSONObject().put("params", new JSONObject().put("partnerid", "P1")
                            .put("prepayid", payNo).put("nonceStr", "n" + seq).put("timeStamp", "0")
                            .put("packageStr", "Sign=WXPay").put("paySign", "")));
                case "5":
                    return StandInServer.ok(new JSONObject().put("params", "out_trade_no=" + payNo));
                default:
                    return StandInServer.fail("不支持的支付方式");
            }
        });
        server.route("jhcz/json/getCkxz.do", p -> StandInServer.ok(data.getJSONArray("cruiseNotices")));
        server.route("jhcz/json/contactUs.do", p -> html(data.getString("cruiseContactUs")));
    }

    /** For tests: the most tickets a ship line sells for one date. */
    public static void setMaxNum(String lineId, int maxNum) throws JSONException {
        find(listOf(current.data.getJSONArray("lines")), "id", lineId).put("maxNum", maxNum);
    }

    // ---- special car ----

    private String saveRequire(Map<String, String> p) throws Exception {
        if (empty(p.get("phone")) || empty(p.get("password"))) {
            return StandInServer.fail("请先登录");
        }
        JSONObject type = find(listOf(data.getJSONArray("carTypes")), "id", p.get("departCarType"));
        String[] need = "1".equals(p.get("isNeedBack"))
                ? new String[]{"departDate", "departTime", "departPlace", "departDeliveryPlace", "departPassenger",
                "backTime", "backPlace", "backDeliveryPlace", "backPassenger"}
                : new String[]{"departDate", "departTime", "departPlace", "departDeliveryPlace", "departPassenger"};
        for (String key : need) {
            if (empty(p.get(key))) {
                return StandInServer.fail("填写不能有空");
            }
        }
        if (type == null) {
            return StandInServer.fail("请选择车型");
        }
        JSONObject r = new JSONObject().put("requireId", "DZ" + (++seq)).put("requireStatus", "0")
                .put("departCarNum", "1").put("unitPrice", type.getString("price"));
        for (String key : new String[]{"phone", "departDate", "departTime", "departPlace", "departDeliveryPlace",
                "departCarType", "departPassenger", "isNeedBack", "backDate", "backTime", "backPlace",
                "backDeliveryPlace", "backPassenger", "remark"}) {
            r.put(key, p.containsKey(key) ? p.get(key) : "");
        }
        requires.add(r);
        return StandInServer.ok(new JSONObject().put("requireId", r.getString("requireId")));
    }

    private String delayRequire(Map<String, String> p) throws Exception {
        JSONObject r = require(p);
        if (r == null || !"1".equals(requireView(r).optString("isCanDelay"))) {
            return StandInServer.fail("该订单不能延期");
        }
        String dates = p.get("departDate");
        if (empty(dates) || empty(p.get("departTime"))
                || dates.split(",").length != r.getString("departDate").split(",").length) {
            return StandInServer.fail("请保持修改后的发车日期数量与之前一致");
        }
        r.put("departDate", dates).put("departTime", p.get("departTime")).put("delayed", true);
        if ("1".equals(r.optString("isNeedBack"))) {
            r.put("backDate", p.containsKey("backDate") ? p.get("backDate") : "").put("backTime", p.get("backTime"));
        }
        return StandInServer.ok("");
    }

    /** The request as the detail and the list read it: names, state, money and what may be done next. */
    private JSONObject requireView(JSONObject r) throws JSONException {
        JSONObject v = new JSONObject(r.toString());
        int state = parseInt(r.optString("requireStatus"));
        JSONObject type = find(listOf(data.getJSONArray("carTypes")), "id", r.optString("departCarType"));
        v.put("departCarTypeName", type == null ? "" : type.getString("name"));
        v.put("stateName", REQUIRE_STATES[state]);
        v.put("payPrice", empty(r.optString("payPrice")) ? "无" : r.optString("payPrice"));
        v.put("routePlan", empty(r.optString("routePlan")) ? "无" : r.optString("routePlan"));
        v.put("isCanPay", state == 1 ? "1" : "0");
        v.put("isCanDelay", state == 2 && !r.optBoolean("delayed") ? "1" : "0");
        v.put("isCanBack", state == 2 ? "1" : "0");
        v.put("isCanComment", state == 3 && empty(r.optString("star")) ? "1" : "0");
        return v;
    }

    private JSONObject require(Map<String, String> p) {
        JSONObject r = find(requires, "requireId", p.get("requireId"));
        return r != null && r.optString("phone").equals(p.get("phone")) ? r : null;
    }

    private String changeRequire(Map<String, String> p, String from, String to, Change change) throws Exception {
        JSONObject r = require(p);
        if (r == null || !("," + from + ",").contains("," + r.optString("requireStatus") + ",")) {
            return StandInServer.fail("订单当前状态不能进行此操作");
        }
        if (change != null) {
            change.apply(r);
        }
        r.put("requireStatus", to);
        return StandInServer.ok("");
    }

    private String carPage(String carId) throws JSONException {
        JSONObject car = find(listOf(data.getJSONArray("cars")), "carId", carId);
        return car == null ? "<html><body>车辆不存在</body></html>" : "<html><body><h3>" + car.getString("name")
                + "</h3><p>" + car.getString("carPrice") + "元/天</p></body></html>";
    }

    // ---- ship ----

    private JSONObject lineInfo(JSONObject line) throws JSONException {
        JSONObject wharfs = data.getJSONObject("wharfs");
        JSONObject cruise = find(listOf(data.getJSONArray("cruises")), "id", line.optString("cruisesId"));
        JSONArray stations = new JSONArray();
        JSONArray ids = line.getJSONArray("stations");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject s = find(listOf(data.getJSONArray("stations")), "id", ids.getString(i));
            stations.put(new JSONObject().put("id", s.getString("id")).put("name", s.getString("name")).put("sort", i + 1));
        }
        int[] stars = new int[6];
        int total = 0;
        int sum = 0;
        for (JSONObject c : comments) {
            if (c.optString("lineId").equals(line.getString("id"))) {
                stars[c.getInt("score")]++;
                sum += c.getInt("score");
                total++;
            }
        }
        JSONObject scale = new JSONObject();
        String[] names = {"", "onescore", "twoscore", "threescore", "fourscore", "fivescore"};
        for (int s = 1; s <= 5; s++) {
            scale.put(names[s], total == 0 ? "0" : String.format("%.1f", stars[s] * 100.0 / total));
        }
        return new JSONObject().put("id", line.getString("id")).put("price", line.getString("price"))
                .put("priceDes", line.optString("priceDes")).put("openTime", line.optString("openTime"))
                .put("loginWharfName", wharfs.optString(line.optString("loginWharf")))
                .put("logoutWharfName", wharfs.optString(line.optString("logoutWharf")))
                .put("cruisesName", cruise == null ? "" : cruise.getString("name"))
                .put("totalComment", String.valueOf(total))
                .put("avgScore", total == 0 ? "0" : String.format("%.1f", sum * 1.0 / total))
                .put("scoreScaleList", new JSONArray().put(scale)).put("stationArr", stations);
    }

    private String addComment(Map<String, String> p) throws Exception {
        if (empty(p.get("phone")) || empty(p.get("password"))) {
            return StandInServer.fail("请先登录");
        }
        if (find(listOf(data.getJSONArray("lines")), "id", p.get("lineId")) == null) {
            return StandInServer.fail("航线不存在");
        }
        int score = parseInt(p.get("score"));
        if (score < 1 || score > 5 || empty(p.get("content"))) {
            return StandInServer.fail("请选择评分并填写评价内容");
        }
        String phone = p.get("phone");
        String name = phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
        comments.add(new JSONObject().put("id", "M" + (++seq)).put("lineId", p.get("lineId")).put("userName", name)
                .put("score", score).put("content", p.get("content")).put("commentTime", now("yyyy-MM-dd HH:mm")));
        return StandInServer.ok("");
    }

    /** Tickets taken on a line (for one date, or all dates when date is null) by orders not cancelled or refunded. */
    private int ordered(String lineId, String date) {
        int n = 0;
        for (JSONObject o : orders) {
            if (o.optString("lineId").equals(lineId) && (date == null || o.optString("orderDate").equals(date))
                    && !",4,5,6,".contains("," + o.optString("status") + ",")) {
                n += o.optInt("num");
            }
        }
        return n;
    }

    private String saveOrder(Map<String, String> p) throws Exception {
        if (empty(p.get("phone")) || empty(p.get("password"))) {
            return StandInServer.fail("请先登录");
        }
        JSONObject line = find(listOf(data.getJSONArray("lines")), "id", p.get("lineId"));
        int num = parseInt(p.get("num"));
        if (line == null || empty(p.get("orderDate")) || empty(p.get("ticketerName")) || empty(p.get("ticketerPhone"))) {
            return StandInServer.fail("提交不能有空");
        }
        if (num <= 0) {
            return StandInServer.fail("票数有误");
        }
        if (num > line.getInt("maxNum") - ordered(line.getString("id"), p.get("orderDate"))) {
            return StandInServer.fail("剩余票数不足购买");
        }
        JSONObject o = new JSONObject().put("id", "JH" + (++seq)).put("phone", p.get("phone"))
                .put("lineId", line.getString("id")).put("num", num).put("orderDate", p.get("orderDate"))
                .put("ticketerName", p.get("ticketerName")).put("ticketerPhone", p.get("ticketerPhone"))
                .put("status", "0");
        orders.add(o);
        return StandInServer.ok(new JSONObject().put("orderId", o.getString("id")));
    }

    private JSONObject orderView(JSONObject o) throws JSONException {
        JSONObject line = find(listOf(data.getJSONArray("lines")), "id", o.optString("lineId"));
        int single = parseInt(line.getString("price"));
        return new JSONObject().put("id", o.getString("id")).put("lineName", line.getString("name"))
                .put("num", String.valueOf(o.getInt("num"))).put("orderDate", o.getString("orderDate"))
                .put("singlePrice", String.valueOf(single)).put("price", String.valueOf(single * o.getInt("num")))
                .put("status", o.getString("status")).put("ticketerName", o.optString("ticketerName"))
                .put("ticketerPhone", o.optString("ticketerPhone")).put("backPrice", o.optString("backPrice"))
                .put("applyTime", o.optString("applyTime"));
    }

    private JSONObject order(Map<String, String> p) {
        JSONObject o = find(orders, "id", p.get("orderId"));
        return o != null && o.optString("phone").equals(p.get("phone")) ? o : null;
    }

    private String changeOrder(Map<String, String> p, String from, String to, Change change) throws Exception {
        JSONObject o = order(p);
        if (o == null || !("," + from + ",").contains("," + o.optString("status") + ",")) {
            return StandInServer.fail("订单当前状态不能进行此操作");
        }
        if (change != null) {
            change.apply(o);
        }
        o.put("status", to);
        return StandInServer.ok("");
    }

    // ---- helpers ----

    private interface Change {
        void apply(JSONObject row) throws JSONException;
    }

    /** One page of rows as XListViewListener reads it: {rows, nextFlag}; PageIndex counts pages from 0. */
    private static String page(List<JSONObject> all, Map<String, String> p) throws JSONException {
        int size = Math.max(1, parseInt(p.getOrDefault("PageSize", "10")));
        int from = Math.max(0, parseInt(p.getOrDefault("PageIndex", "0"))) * size;
        JSONArray rows = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            rows.put(all.get(i));
        }
        return StandInServer.ok(new JSONObject().put("rows", rows).put("nextFlag", from + size < all.size() ? "Y" : "N"));
    }

    private static String html(String page) {
        return page;
    }

    private static List<JSONObject> listOf(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        addAll(array, list);
        return list;
    }

    private static void addAll(JSONArray array, List<JSONObject> into) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            into.add(array.getJSONObject(i));
        }
    }

    private static JSONObject find(List<JSONObject> rows, String key, String value) {
        for (JSONObject row : rows) {
            if (row.optString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
