// Part of the stand-in server: the task and activity server of the com.yd module (task centre, lucky draw, mall, news),
// answering in that module's envelope {code: 200, msg, data} from task.json, with each user's state in memory.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** Answers HDHttpHelper, LanuchHttpHelper, LuckyHttpHelper and EmApiHelper; the user is the request's vuid. */
public class TaskService {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static TaskService current;

    private final JSONObject data;
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Random random = new Random(7);
    private String nextPrize;
    private int nextId = 1;

    TaskService(StandInServer server) throws IOException, JSONException {
        current = this;
        data = server.load("task.json");
        // launcher and task centre
        server.route("task/getSdkType", p -> ok(data.getJSONObject("sdkType")));
        server.route("task/getHomePageData", this::home);
        server.route("task/getCarouselData", p -> ok(data.getJSONObject("carousel")));
        server.route("task/signInReward", this::signInReward);
        server.route("task/getDrinkActivity", this::drink);
        server.route("task/stagedDrink", this::stagedDrink);
        server.route("task/getDeepApps", p -> ok(data.getJSONArray("deepApps")));
        server.route("task/reportExpose", p -> ok(null));
        server.route("user/getUserBalanceDetail", p -> {
            JSONObject user = user(p);
            return ok(new JSONObject().put("has_more", false).put("gold_all", user.getInt("balance"))
                    .put("gold_today", user.getInt("goldToday")).put("tips", "金币每日凌晨结算").put("list", user.getJSONArray("goldRecords")));
        });
        server.route("withdraw/getType", p -> {
            JSONObject withdraw = data.getJSONObject("withdraw");
            return ok(new JSONObject().put("rule", withdraw.get("rule")).put("pay_way", withdraw.get("pay_way"))
                    .put("withdraw", withdraw.get("options")));
        });
        server.route("withdraw/withdrawCondition", p -> option(p.get("withdraw_id")) == null ? fail(404, "提现档位不存在") : ok(null));
        server.route("withdraw/usercash", this::userCash);
        server.route("withdraw/userCashDetail", p -> ok(new JSONObject().put("has_more", false).put("list", user(p).getJSONArray("cash"))));
        // lucky draw and mall
        server.route("task/getTs", p -> new JSONObject().put("code", 200).put("msg", "成功").put("data", System.currentTimeMillis()).toString());
        server.route("turntable/getHomePageData", this::luckyHome);
        server.route("turntable/rotate", this::rotate);
        server.route("turntable/multiple", p -> fail(400, "奖励已领取"));
        server.route("turntable/checkin", this::checkIn);
        server.route("turntable/getChannelRewardDetail", p -> {
            JSONArray list = new JSONArray();
            JSONArray notices = data.getJSONObject("lucky").getJSONArray("notices");
            for (int i = 0; i < notices.length(); i++) {
                list.put(new JSONObject().put("desc", notices.getString(i)).put("text_color", "#333333"));
            }
            return ok(new JSONObject().put("has_more", false).put("title", "中奖播报").put("list", list));
        });
        server.route("turntable/getUserInfo", this::profile);
        server.route("turntable/getResultInfo", this::profile);
        server.route("single/task/getRule", p -> new JSONObject().put("code", 200).put("msg", "成功")
                .put("data", data.getJSONObject("lucky").getString("rule")).toString());
        server.route("turntable/ordersubmit", this::orderSubmit);
        server.route("data.example/province.txt", p -> data.getJSONObject("lucky").getJSONArray("province").toString());
        server.route("mall/exchange/list", this::mallList);
        server.route("mall/exchange/details", p -> {
            JSONObject item = mallItem(p.get("exchange_id"));
            return item == null ? fail(404, "商品不存在") : ok(mallJson(item, "").put("status", 0));
        });
        server.route("mall/exchange/report", this::exchange);
        server.route("mall/exchange/records", p -> ok(new JSONObject().put("title", "兑换记录").put("tip", "兑换码请在有效期内使用")
                .put("unit", "积分").put("has_more", false).put("exchange_data", user(p).getJSONArray("exchanges"))));
        server.route("mall/exchange/detailed", p -> ok(new JSONObject().put("title", "积分明细").put("tip", "积分来自抽奖与签到")
                .put("unit", "积分").put("integral", user(p).getInt("integral")).put("has_more", false)
                .put("exchange_data", user(p).getJSONArray("integralRecords"))));
        // news
        JSONObject news = data.getJSONObject("news");
        server.route("em/cat", p -> ok(new JSONObject().put("index", news.get("index")).put("cats", news.get("cats"))));
        server.route("em/news", p -> {
            JSONArray articles = news.getJSONObject("articles").optJSONArray(String.valueOf(p.get("cat_id")));
            boolean first = "1".equals(p.get("page"));
            return ok(first && articles != null ? articles : new JSONArray());
        });
        server.route("em/config", p -> ok(new JSONObject()));
        server.route("em/importFlow", p -> ok(news.getJSONObject("importFlow")));
        server.route("em/task", this::newsTask);
        server.route("em/taskComplete", this::newsComplete);
        server.route("em/reward", this::newsComplete);
        server.route("em/statistic", p -> ok(null));
        server.route("em/reportImportFlow", p -> ok(null));
    }

    /** Registers the routes once (for tests run before StandInServer registers this service itself). */
    public static synchronized void ensure(StandInServer server) throws IOException, JSONException {
        if (current == null) {
            new TaskService(server);
        }
    }

    /** Tests: the next turn of the wheel lands on this product (by product_id). */
    public static void nextPrize(String productId) {
        current.nextPrize = productId;
    }

    /** Tests: a user's lucky-draw points. */
    public static void setIntegral(String vuid, int integral) throws JSONException {
        current.user(vuid).put("integral", integral);
    }

    // ---- task centre ----

    private String home(Map<String, String> p) throws JSONException {
        JSONObject user = user(p);
        JSONObject home = data.getJSONObject("home");
        JSONArray teams = new JSONArray();
        JSONArray source = data.getJSONArray("taskTeams");
        for (int i = 0; i < source.length(); i++) {
            JSONArray tasks = new JSONArray();
            JSONArray items = source.getJSONObject(i).getJSONArray("data");
            for (int j = 0; j < items.length(); j++) {
                JSONObject task = new JSONObject(items.getJSONObject(j).toString());
                task.put("completion_num", user.getJSONObject("done").optInt(task.getString("id")));
                tasks.put(task);
            }
            teams.put(new JSONObject().put("name", source.getJSONObject(i).get("name")).put("data", tasks));
        }
        JSONObject asset = new JSONObject().put("total", user.getInt("goldTotal")).put("balance", user.getInt("balance"))
                .put("voucher_num", 0).put("withdraw_num", user.getJSONArray("cash").length()).put("use_count", 0);
        return ok(new JSONObject(home.toString()).put("asset", asset).put("task_data", teams));
    }

    private String signInReward(Map<String, String> p) throws JSONException {
        JSONObject user = user(p);
        JSONObject task = task(p.get("task_id"));
        if (task == null) {
            return fail(404, "任务不存在");
        }
        int done = user.getJSONObject("done").optInt(task.getString("id"));
        if (done >= task.getInt("max_completion_num")) {
            return fail(400, "今天已经完成了");
        }
        user.getJSONObject("done").put(task.getString("id"), done + 1);
        int reward = task.getInt("rewardGold");
        addGold(user, reward, task.getString("name"));
        return ok(new JSONObject().put("reward", reward).put("tip", task.getString("name") + "成功"));
    }

    private String drink(Map<String, String> p) throws JSONException {
        JSONObject user = user(p);
        JSONObject drink = data.getJSONObject("drink");
        JSONArray rewards = new JSONArray();
        int drunk = user.getInt("drunk");
        for (int i = 0; i < drink.getJSONArray("rewards").length(); i++) {
            rewards.put(new JSONObject().put("is_show", 1).put("is_open", i < drunk ? 1 : 0).put("reward", drink.getJSONArray("rewards").getInt(i)));
        }
        long wait = Math.max(0, user.getLong("nextDrink") - System.currentTimeMillis());
        return ok(new JSONObject().put("barrage", drink.get("barrage")).put("rewards", rewards).put("completion_num", drunk)
                .put("max_completion_num", rewards.length()).put("time", wait).put("video", new JSONObject()));
    }

    private String stagedDrink(Map<String, String> p) throws JSONException {
        JSONObject user = user(p);
        JSONObject drink = data.getJSONObject("drink");
        int drunk = user.getInt("drunk");
        if (drunk >= drink.getJSONArray("rewards").length()) {
            return fail(400, "今天的水已经喝完了");
        }
        if (user.getLong("nextDrink") > System.currentTimeMillis()) {
            return fail(400, "还没到喝水时间");
        }
        int reward = drink.getJSONArray("rewards").getInt(drunk);
        user.put("drunk", drunk + 1).put("nextDrink", System.currentTimeMillis() + drink.getInt("intervalMinutes") * 60000L);
        addGold(user, reward, "喝第" + (drunk + 1) + "杯水");
        return ok(new JSONObject().put("reward", reward).put("tip", "喝水奖励"));
    }

    private String userCash(Map<String, String> p) throws JSONException {
        JSONObject user = user(p);
        JSONObject option = option(p.get("withdraw_id"));
        if (option == null) {
            return fail(404, "提现档位不存在");
        }
        int gold = (int) Math.round(Double.parseDouble(option.getString("money")) * data.getJSONObject("home").getInt("rate"));
        if (user.getInt("balance") < gold) {
            return fail(402, "金币不足，还差" + (gold - user.getInt("balance")) + "金币");
        }
        user.put("balance", user.getInt("balance") - gold);
        user.getJSONArray("cash").put(new JSONObject().put("money", option.getString("money")).put("time", now()).put("status", "审核中"));
        return ok(new JSONObject().put("tip", "提现申请已提交，1-3个工作日到账").put("money", option.getString("money")));
    }

    // ---- lucky draw ----

    private String luckyHome(Map<String, String> p) throws JSONException {
        JSONObject user = user(p);
        JSONObject lucky = data.getJSONObject("lucky");
        JSONArray products = new JSONArray();
        JSONArray fragments = new JSONArray();
        JSONArray prizes = new JSONArray();
        JSONArray source = lucky.getJSONArray("products");
        for (int i = 0; i < source.length(); i++) {
            JSONObject product = productJson(user, source.getJSONObject(i));
            products.put(product);
            if (product.getInt("type") == 2) {
                fragments.put(product);
            } else if (product.getInt("type") == 4) {
                prizes.put(product);
            }
        }
        return ok(new JSONObject().put("title", lucky.get("title")).put("desc", lucky.get("desc")).put("turntable_value", lucky.get("turntable_value"))
                .put("total_num", lucky.get("totalNumber")).put("remain_num", user.getInt("remain"))
                .put("check_in_today", user.getBoolean("checkedIn")).put("product_data", products)
                .put("fragment_data", fragments).put("prize_data", prizes).put("guides", new JSONArray()));
    }

    private String rotate(Map<String, String> p) throws JSONException {
        JSONObject user = user(p);
        if (user.getInt("remain") <= 0) {
            return fail(403, "今日抽奖次数已用完");
        }
        JSONObject prize = pickPrize();
        user.put("remain", user.getInt("remain") - 1);
        String id = prize.getString("product_id");
        String title = "恭喜获得" + prize.getString("name");
        switch (prize.getInt("type")) {
            case 1:
                addIntegral(user, prize.getInt("integral"), "抽奖获得");
                break;
            case 2:
                user.getJSONObject("debris").put(id, user.getJSONObject("debris").optInt(id) + 1);
                break;
            case 3:
                user.put("money", user.getInt("money") + prize.getInt("money"));
                break;
            default:
                break;
        }
        JSONObject result = productJson(user, prize).put("title", title).put("uuid", "r" + nextId++)
                .put("tip", prize.getInt("type") == 2 ? "集齐碎片可兑换" : "已放入中奖记录").put("multiple", 0)
                .put("reward_desc", prize.getString("name"));
        if (prize.getInt("type") == 4) {
            user.getJSONArray("orders").put(new JSONObject().put("name", prize.getString("name")).put("num", 1)
                    .put("create_time", now()).put("status", 0).put("type", 1).put("product_id", id)
                    .put("nonce_str", result.getString("nonce_str")));
        }
        return ok(result);
    }

    private String checkIn(Map<String, String> p) throws JSONException {
        JSONObject user = user(p);
        if (user.getBoolean("checkedIn")) {
            return fail(400, "今天已经签到过了");
        }
        JSONObject checkIn = data.getJSONObject("lucky").getJSONObject("checkIn");
        user.put("checkedIn", true).put("remain", user.getInt("remain") + checkIn.getInt("extra"));
        return ok(new JSONObject().put("product_id", "check_in").put("name", "抽奖机会").put("type", 1)
                .put("reward_desc", "+" + checkIn.getInt("extra") + "次").put("title", checkIn.get("title")).put("tip", checkIn.get("tip")));
    }

    private String profile(Map<String, String> p) throws JSONException {
        JSONObject user = user(p);
        JSONArray list = new JSONArray();
        JSONArray orders = user.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            list.put(orders.get(i));
        }
        JSONObject debris = user.getJSONObject("debris");
        for (java.util.Iterator<String> keys = debris.keys(); keys.hasNext(); ) {
            String id = keys.next();
            JSONObject product = product(id);
            list.put(new JSONObject().put("name", product.getString("name")).put("num", debris.getInt(id)).put("create_time", now())
                    .put("status", 1).put("type", 2).put("product_id", id));
        }
        return ok(new JSONObject().put("title", "我的奖品").put("integral", user.getInt("integral"))
                .put("balance", user.getInt("money") / 100.0).put("rate", 100).put("tips", "100分 = 1元").put("show_integral", true)
                .put("titles", new JSONArray().put("实物奖品").put("奖品碎片")).put("list", list).put("has_more", false)
                .put("cash_desc", "现金满10元可提现").put("exchange_desc", "积分可在兑换商城使用"));
    }

    private String orderSubmit(Map<String, String> p) throws JSONException {
        JSONArray orders = user(p).getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("nonce_str").equals(p.get("nonce_str")) && order.getInt("status") == 0) {
                order.put("status", 1).put("express", "待发货").put("address", p.get("address")).put("full_name", p.get("full_name"));
                return ok(null);
            }
        }
        return fail(404, "订单不存在或已提交");
    }

    private String mallList(Map<String, String> p) throws JSONException {
        JSONObject mall = data.getJSONObject("mall");
        JSONArray items = new JSONArray();
        for (int i = 0; i < mall.getJSONArray("items").length(); i++) {
            items.put(mallJson(mall.getJSONArray("items").getJSONObject(i), ""));
        }
        boolean first = "1".equals(p.get("page"));
        return ok(new JSONObject().put("title", mall.get("title")).put("unit", mall.get("unit"))
                .put("integral", String.valueOf(user(p).getInt("integral"))).put("records", "兑换记录").put("detailed", "积分明细")
                .put("has_more", false).put("mall_data", first ? items : new JSONArray()));
    }

    private String exchange(Map<String, String> p) throws JSONException {
        JSONObject user = user(p);
        JSONObject item = mallItem(p.get("exchange_id"));
        if (item == null) {
            return fail(404, "商品不存在");
        }
        int cost = item.getInt("integral");
        if (user.getInt("integral") < cost) {
            return fail(401, "积分不足，还差" + (cost - user.getInt("integral")) + "积分");
        }
        addIntegral(user, -cost, "兑换" + item.getString("name"));
        String code = "EX" + (100000 + nextId++);
        user.getJSONArray("exchanges").put(mallJson(item, now()).put("integral", "订单金额：" + cost + "积分"));
        return ok(new JSONObject().put("exchange_code", code).put("tip", "兑换成功##兑换码：" + code).put("url", "").put("is_browser", false));
    }

    // ---- news ----

    private String newsTask(Map<String, String> p) throws JSONException {
        JSONObject task = data.getJSONObject("news").getJSONObject("task");
        String key = p.get("news_id");
        boolean done = user(p).getJSONObject("read").optBoolean(key);
        return ok(new JSONObject().put("task_id", "read_" + key).put("cost_time", done ? 0 : task.getInt("cost_time"))
                .put("tips", done ? "" : task.getString("tips")).put("tip_type", task.getInt("tip_type")));
    }

    private String newsComplete(Map<String, String> p) throws JSONException {
        JSONObject user = user(p);
        String taskId = String.valueOf(p.get("task_id"));
        String newsId = taskId.startsWith("read_") ? taskId.substring(5) : taskId;
        if (user.getJSONObject("read").optBoolean(newsId)) {
            return fail(400, "已领取过阅读奖励");
        }
        user.getJSONObject("read").put(newsId, true);
        int reward = data.getJSONObject("news").getJSONObject("task").getInt("reward");
        addGold(user, reward, "阅读资讯");
        return ok("+" + reward + "金币");
    }

    // ---- state ----

    private JSONObject user(Map<String, String> p) throws JSONException {
        return user(p.get("vuid") == null ? "" : p.get("vuid"));
    }

    private synchronized JSONObject user(String vuid) throws JSONException {
        JSONObject user = users.get(vuid);
        if (user == null) {
            int start = data.getJSONObject("home").getInt("startBalance");
            user = new JSONObject().put("balance", start).put("goldTotal", start).put("goldToday", 0)
                    .put("goldRecords", new JSONArray()).put("done", new JSONObject()).put("drunk", 0).put("nextDrink", 0L)
                    .put("cash", new JSONArray()).put("remain", data.getJSONObject("lucky").getInt("totalNumber"))
                    .put("checkedIn", false).put("integral", data.getJSONObject("lucky").getInt("startIntegral"))
                    .put("integralRecords", new JSONArray()).put("money", 0).put("debris", new JSONObject())
                    .put("orders", new JSONArray()).put("exchanges", new JSONArray()).put("read", new JSONObject());
            users.put(vuid, user);
        }
        return user;
    }

    private void addGold(JSONObject user, int gold, String description) throws JSONException {
        user.put("balance", user.getInt("balance") + gold).put("goldTotal", user.getInt("goldTotal") + gold)
                .put("goldToday", user.getInt("goldToday") + gold);
        user.getJSONArray("goldRecords").put(new JSONObject().put("description", description).put("num", "+" + gold).put("time", now()));
    }

    private void addIntegral(JSONObject user, int integral, String name) throws JSONException {
        user.put("integral", user.getInt("integral") + integral);
        user.getJSONArray("integralRecords").put(new JSONObject().put("name", name)
                .put("integral", (integral > 0 ? "+" : "") + integral).put("create_time", now()));
    }

    private synchronized JSONObject pickPrize() throws JSONException {
        JSONArray products = data.getJSONObject("lucky").getJSONArray("products");
        if (nextPrize != null) {
            JSONObject forced = product(nextPrize);
            nextPrize = null;
            if (forced != null) {
                return forced;
            }
        }
        int total = 0;
        for (int i = 0; i < products.length(); i++) {
            total += products.getJSONObject(i).getInt("weight");
        }
        int pick = random.nextInt(total);
        for (int i = 0; i < products.length(); i++) {
            pick -= products.getJSONObject(i).getInt("weight");
            if (pick < 0) {
                return products.getJSONObject(i);
            }
        }
        return products.getJSONObject(0);
    }

    private JSONObject productJson(JSONObject user, JSONObject product) throws JSONException {
        String id = product.getString("product_id");
        return new JSONObject().put("product_id", id).put("name", product.getString("name")).put("icon", "")
                .put("type", product.getInt("type")).put("total_num", product.optInt("total_num", 1))
                .put("get_num", user.getJSONObject("debris").optInt(id)).put("the_num", 1).put("status", 0)
                .put("introduce", product.optString("introduce")).put("nonce_str", id + "-" + nextId++);
    }

    private JSONObject product(String id) throws JSONException {
        return find(data.getJSONObject("lucky").getJSONArray("products"), "product_id", id);
    }

    private JSONObject task(String id) throws JSONException {
        JSONArray teams = data.getJSONArray("taskTeams");
        for (int i = 0; i < teams.length(); i++) {
            JSONObject task = find(teams.getJSONObject(i).getJSONArray("data"), "id", id);
            if (task != null) {
                return task;
            }
        }
        return null;
    }

    private JSONObject option(String id) throws JSONException {
        return find(data.getJSONObject("withdraw").getJSONArray("options"), "id", id);
    }

    private JSONObject mallItem(String id) throws JSONException {
        return find(data.getJSONObject("mall").getJSONArray("items"), "id", id);
    }

    private JSONObject mallJson(JSONObject item, String createTime) throws JSONException {
        return new JSONObject().put("id", item.getString("id")).put("name", item.getString("name")).put("icon", "")
                .put("integral", String.valueOf(item.getInt("integral"))).put("old_integral", String.valueOf(item.getInt("old_integral")))
                .put("explain", item.getString("explain")).put("effective_date", item.getString("effective_date"))
                .put("create_time", createTime);
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String ok(Object data) throws JSONException {
        return new JSONObject().put("code", 200).put("msg", "成功").put("data", data == null ? JSONObject.NULL : data).toString();
    }

    private static String fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }
}
