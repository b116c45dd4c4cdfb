/*
 * Keeps the task center's in-memory state in a lazily created singleton: a count of open pages,
 * the coin balance with its yuan equivalent, and the current task position. Colour, marker and
 * domain version are forwarded to HDBaseDataStorage. The Alipay account and the red-packet dialog
 * flag live in HDSPUtil preferences instead, so they outlive destroy(). The parse methods turn raw
 * reply strings into POJOs; most require code 200 and return null otherwise, parseSignIn throws
 * the server msg instead, and parseVideoReport never checks code.
 */
package com.yd.activity.helper;

import android.text.TextUtils;

import com.yd.activity.pojo.AliPayPoJo;
import com.yd.activity.pojo.BalanceDetailPoJo;
import com.yd.activity.pojo.DiscountCountPoJo;
import com.yd.activity.pojo.DiscountInfoPoJo;
import com.yd.activity.pojo.DiscountPoJo;
import com.yd.activity.pojo.RecordPoJo;
import com.yd.activity.pojo.TaskResponsePoJo;
import com.yd.activity.pojo.app.AppPoJo;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.pojo.sign.EventSuccessPoJo;
import com.yd.base.util.HDBase64Utils;
import com.yd.base.util.HDSPUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务中心的数据存储：页面计数、余额、支付宝账户，以及几种回复的解析
 */
public class HDDataStorage {

    /**
     * Built by getInstance and cleared by destroy; the next getInstance then makes a fresh object,
     * with the page count, balance, money and task position back at their defaults.
     */
    private static HDDataStorage instance;

    /**
     * Held only in memory, so destroy() followed by getInstance() starts it again at zero.
     */
    private int activityExistNumber;
    //金币余额
    private int balance;
    //折合金额（元）
    private String money = "0";
    //当前做的任务位置
    private int taskPosition;

    /**
     * Creates the singleton lazily; the second null check inside the class lock stops a thread
     * that waited on the lock from replacing an instance another thread has just made.
     */
    public static HDDataStorage getInstance() {
        if (instance == null) {
            synchronized (HDDataStorage.class) {
                if (instance == null) {
                    instance = new HDDataStorage();
                }
            }
        }
        return instance;
    }

    /**
     * Only the reference is dropped; values kept in HDSPUtil or HDBaseDataStorage are not touched.
     */
    public static void destroy() {
        instance = null;
    }

    public void addActivityExistNumber() {
        activityExistNumber++;
    }

    public void minusActivityExistNumber() {
        // Floors the count at zero, so a removal without a matching add leaves it at 0 instead of
        // going negative.
        if (activityExistNumber > 0) {
            activityExistNumber--;
        }
    }

    public int getActivityExistNumber() {
        return activityExistNumber;
    }

    /**
     * This and the next three methods delegate to HDBaseDataStorage, so these values are shared
     * with the base module rather than stored here.
     */
    public String getMasterColor() {
        return HDBaseDataStorage.getInstance().getMasterColor();
    }

    public String getMarker() {
        return HDBaseDataStorage.getInstance().getMarker();
    }

    public void putMarker(String marker) {
        HDBaseDataStorage.getInstance().putMarker(marker);
    }

    public String getDomainVersion() {
        return HDBaseDataStorage.getInstance().getDomainVersion();
    }

    public int getBalance() {
        return balance;
    }

    public String getMoney() {
        return money;
    }

    /**
     * 首页资产：金币和按 rate 折合的元（保留两位）
     */
    public void putBalance(int balance, int rate) {
        this.balance = balance;
        // A rate of zero or below yields "0" instead of dividing by zero. For example, balance
        // 12345 with rate 10000 gives 1.2345, formatted as "1.23". String.format uses the default
        // locale, so the decimal separator follows the device.
        this.money = rate > 0 ? String.format("%.2f", balance / (double) rate) : "0";
    }

    public int getTaskPosition() {
        return taskPosition;
    }

    public void putTaskPosition(int taskPosition) {
        this.taskPosition = taskPosition;
    }

    /**
     * 红包弹窗可否点外部/返回关闭
     */
    public boolean getCloseRedPackageDialog() {
        // Reads a preference boolean that defaults to false when unset; nothing in this class
        // writes it.
        return HDSPUtil.getInstance().getBoolean("nbvdkwg]F8W%3t", false);
    }

    public void putAliPay(AliPayPoJo poJo) {
        // Saved as the JSON text built by getAliPayProfileByAliPayPoJo, using the same
        // name/account/account1 keys that getAliPay reads back.
        HDSPUtil.getInstance().putString("6ud9d/iitCNQT?", getAliPayProfileByAliPayPoJo(poJo).toString());
    }

    public AliPayPoJo getAliPay() {
        String json = HDSPUtil.getInstance().getString("6ud9d/iitCNQT?");
        // Returns null both when nothing is stored and, in the catch below, when the stored text
        // is not valid JSON; missing keys come back as empty strings through optString.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            return new AliPayPoJo(object.optString("name"), object.optString("account"), object.optString("account1"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps username, accountFill and accountFill1 to name, account and account1. A failing put is
     * swallowed, so a partly filled object can be returned.
     */
    public JSONObject getAliPayProfileByAliPayPoJo(AliPayPoJo poJo) {
        JSONObject object = new JSONObject();
        try {
            object.put("name", poJo.username);
            object.put("account", poJo.accountFill);
            object.put("account1", poJo.accountFill1);
        } catch (Exception ignored) {
        }
        return object;
    }

    /**
     * 视频上报的 info：任务、渠道、用户与时间的 JSON，Base64 编码
     */
    public String getBase64Info(String taskId, String sdkCode, String channel, String vuid) {
        JSONObject object = new JSONObject();
        try {
            object.put("task_id", taskId);
            object.put("sdk_code", sdkCode);
            object.put("channel", channel);
            object.put("vuid", vuid);
            // ts is the current epoch time in milliseconds, so two calls with the same arguments
            // produce different strings.
            object.put("ts", System.currentTimeMillis());
        } catch (Exception ignored) {
        }
        return HDBase64Utils.encode(object.toString());
    }

    /**
     * Returns null for any code other than 200, but an empty list when data is missing; text that
     * is not JSON throws from the JSONObject constructor.
     */
    public List<AppPoJo> parseDeepLink(String result) throws Exception {
        JSONObject object = new JSONObject(result);
        if (object.optInt("code") != 200) {
            return null;
        }
        List<AppPoJo> list = new ArrayList<>();
        JSONArray array = object.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // The reply carries no icon, so it starts as null and scheme and reward are set
            // separately.
            AppPoJo appPoJo = new AppPoJo(item.optString("name"), item.optString("package_name"), null);
            appPoJo.setScheme(item.optString("scheme"));
            appPoJo.setReward(item.optString("reward"));
            list.add(appPoJo);
        }
        return list;
    }

    /**
     * 签到类回复；requestId 0 为签到，2 为阶段奖励，data 为数字时即奖励数
     */
    public EventSuccessPoJo parseSignIn(int requestId, String result) throws Exception {
        JSONObject object = new JSONObject(result);
        // A non-200 reply becomes an Exception carrying the server msg, unlike the sibling
        // parsers, which return null.
        if (object.optInt("code") != 200) {
            throw new Exception(object.optString("msg"));
        }
        EventSuccessPoJo pojo = new EventSuccessPoJo();
        pojo.code = 200;
        pojo.msg = object.optString("msg");
        // data may be an object, read by EventSuccessPoJo.read, or a plain number taken as the
        // reward; optInt gives 0 when it is neither.
        JSONObject data = object.optJSONObject("data");
        if (data != null) {
            pojo.read(data);
        } else {
            pojo.reward = object.optInt("data");
        }
        // The default tip applies only when the server gave none: requestId 0 gets 签到成功, and every
        // other id gets 领取成功.
        if (TextUtils.isEmpty(pojo.tip)) {
            pojo.tip = requestId == 0 ? "签到成功" : "领取成功";
        }
        return pojo;
    }

    public BalanceDetailPoJo parseUserBalanceDetail(String result) throws Exception {
        JSONObject object = new JSONObject(result);
        if (object.optInt("code") != 200) {
            return null;
        }
        JSONObject data = object.optJSONObject("data");
        List<RecordPoJo> records = new ArrayList<>();
        // A missing list yields an empty record list rather than null.
        JSONArray array = data.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            records.add(new RecordPoJo(item.optString("description"), item.optString("icon"),
                    item.optString("num"), item.optString("time")));
        }
        return new BalanceDetailPoJo(data.optBoolean("has_more"), data.optString("gold_all"),
                data.optString("gold_today"), data.optString("tips"), records);
    }

    public DiscountCountPoJo parseDiscountCount(String result) throws Exception {
        JSONObject object = new JSONObject(result);
        if (object.optInt("code") != 200) {
            return null;
        }
        JSONObject data = object.optJSONObject("data");
        return new DiscountCountPoJo(data.optBoolean("has_more"), parseDiscounts(data.optJSONArray("list")));
    }

    public DiscountInfoPoJo parseDiscountInfo(String result) throws Exception {
        JSONObject object = new JSONObject(result);
        if (object.optInt("code") != 200) {
            return null;
        }
        JSONObject data = object.optJSONObject("data");
        return new DiscountInfoPoJo(data.optBoolean("has_more"), data.optString("tips"), parseDiscounts(data.optJSONArray("list")));
    }

    /**
     * Shared by both discount parsers; a null array gives an empty list, and every field is kept
     * as a string.
     */
    private List<DiscountPoJo> parseDiscounts(JSONArray array) {
        List<DiscountPoJo> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            list.add(new DiscountPoJo(item.optString("cd_key"), item.optString("name"), item.optString("desc"),
                    item.optString("obtain_time"), item.optString("use_time"), item.optString("price"),
                    item.optString("expire_time")));
        }
        return list;
    }

    /**
     * 视频任务上报结果；code 不是 200 时仍返回，desc 为服务端说明
     */
    public TaskResponsePoJo parseVideoReport(String result) throws Exception {
        // code is copied without being checked, so callers must inspect pojo.code. Without a data
        // object, msg becomes the description and the reward is "0".
        JSONObject object = new JSONObject(result);
        JSONObject data = object.optJSONObject("data");
        TaskResponsePoJo pojo = new TaskResponsePoJo(data != null ? data.optString("desc") : object.optString("msg"),
                data != null ? data.optString("reward") : "0");
        pojo.code = object.optInt("code");
        return pojo;
    }
}
