/*
 * Builds and sends the client's task, reward, wallet and withdrawal requests through the inherited
 * doGet and doPost, one method per server endpoint, and each method reports back only through the
 * caller's HDHttpCallbackStringListener. A single lazily created instance is shared, and destroy
 * drops it so the next getInstance builds a new one. Most methods fill a parameter map from their
 * arguments, the channel, the vuid and the device-info JSON. Many also add a sign or token made
 * with HDBase64Utils.md5 over the channel and vuid plus a fixed salt. HDDataStorage supplies the
 * version header and builds the encoded payloads for video reports and withdrawals.
 */
package com.yd.activity.helper;

import android.text.TextUtils;

import com.yd.base.http.HDHttpCallbackStringListener;
import com.yd.activity.pojo.AliPayPoJo;
import com.yd.base.util.AESUtils;
import com.yd.base.util.HDBase64Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class HDHttpHelper extends HDBaseHttpHelper {

    /**
     * Shared instance, created on the first getInstance call and cleared by destroy.
     */
    private static HDHttpHelper instance;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both passed the outer check from each creating an instance.
     */
    public static HDHttpHelper getInstance() {
        if (instance == null) {
            synchronized (HDHttpHelper.class) {
                if (instance == null) {
                    instance = new HDHttpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Only clears the static reference, so callers still holding the old object can keep using it;
     * the next getInstance creates a fresh one.
     */
    public static void destroy() {
        instance = null;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // Builds a new map on every call, carrying only the version header read from HDDataStorage
        // at that moment.
        Map<String, String> header = new HashMap<>();
        //添加版本头
        header.put("task-version", HDDataStorage.getInstance().getDomainVersion());
        return header;
    }

    /**
     * 获取首页数据
     */
    void requestHomePageData(HDHttpCallbackStringListener stringListener) {
        Map<String, Object> params = new HashMap<>();
        // The device-info JSONObject is placed in the map as an object, not as its string form.
        params.put("device_info", getDeviceInfoJsonObject());
        doPost("/task/getHomePageData", params, stringListener);
    }

    /**
     * 请求任务详情
     */
    void requestTaskById(String taskId, HDHttpCallbackStringListener stringListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("device_info", getDeviceInfoJsonObject());
        doPost("/task/taskDetail", params, stringListener);
    }

    /**
     * 获取最近奖励数据
     */
    void requestRecentReward(HDHttpCallbackStringListener stringListener) {
        // The channel becomes a path segment, and the GET has no body, so nothing else identifies
        // the user here.
        String api = "/task/getRecentReward/" + getChannel();
        doGet(api, stringListener);
    }

    /**
     * 获取余额明细
     */
    void requestUserBalanceDetail(int pageIndex, HDHttpCallbackStringListener stringListener) {
        // The three detail requests share this query layout and differ only in path; pageIndex 2
        // ends the path with "&page_index=2".
        String api = "/user/getUserBalanceDetail";
        api += "?channel=" + getChannel();
        api += "&vuid=" + getVuid();
        api += "&page_index=" + pageIndex;
        doGet(api, stringListener);
    }

    /**
     * 获取红包券明细
     */
    void requestUserVoucherDetail(int pageIndex, HDHttpCallbackStringListener stringListener) {
        String api = "/user/getUserVoucherDetail";
        api += "?channel=" + getChannel();
        api += "&vuid=" + getVuid();
        api += "&page_index=" + pageIndex;
        doGet(api, stringListener);
    }

    /**
     * 获取折扣明细
     */
    void requestDiscountDetail(int pageIndex, HDHttpCallbackStringListener stringListener) {
        String api = "/user/getDiscountDetail";
        api += "?channel=" + getChannel();
        api += "&vuid=" + getVuid();
        api += "&page_index=" + pageIndex;
        doGet(api, stringListener);
    }

    /**
     * 上报视频播放信息
     */
    void requestVideoReport(int position, String sdkCode, String taskId, HDHttpCallbackStringListener stringListener) {
        //对上报信息签名
        if (TextUtils.isEmpty(sdkCode) || TextUtils.isEmpty(getChannel()) || TextUtils.isEmpty(getVuid())) {
            // Returns without calling the listener when sdkCode, channel or vuid is empty, so a
            // caller waiting for a callback gets none.
            return;
        }

        // HDDataStorage encodes taskId, sdkCode, channel and vuid into one string, and that same
        // string is both signed and sent as info.
        String base64Info = HDDataStorage.getInstance().getBase64Info(taskId, sdkCode, getChannel(), getVuid());
        String md5Sign = HDBase64Utils.md5(base64Info, "YOUR_SIGN_SALT");

        // When the digest is null or shorter than 32 characters, nothing is sent and the listener
        // is not called.
        if (md5Sign != null && md5Sign.length() >= 32) {
            // Keeps the characters at indexes 16 through 31, so a 32-character digest is reduced
            // to its last 16 characters.
            md5Sign = md5Sign.substring(16, 32);

            Map<String, Object> params = new HashMap<>();
            params.put("position", position);
            params.put("info", base64Info);
            params.put("sign", md5Sign);
            doPost("/task/completed", params, stringListener);
        }
    }

    /**
     * 兑换优惠券
     */
    void requestExchangeVoucher(HDHttpCallbackStringListener stringListener) {
        String apiName = "/user/exchangeVoucher";
        // The millisecond timestamp goes into both the signed string and the query. With channel
        // "c", vuid "v" and ts "123", the signed input is "cv123", and the same values appear as
        // parameters.
        String ts = String.valueOf(System.currentTimeMillis());
        String unDecode = getChannel() + getVuid() + ts;
        String sign = HDBase64Utils.md5(unDecode, "YOUR_SIGN_SALT");
        apiName += "?channel=" + getChannel();
        apiName += "&vuid=" + getVuid();
        apiName += "&ts=" + ts;
        apiName += "&sign=" + sign;

        String deviceInfo = "";
        // Any exception while building or serialising device info leaves an empty string, and the
        // request is still sent. Here it travels as a string under "deviceInfo", not as an object
        // under "device_info".
        try {
            deviceInfo = getDeviceInfoJsonObject().toString();
        } catch (Exception ignored) {

        }
        Map<String, Object> params = new HashMap<>();
        params.put("deviceInfo", deviceInfo);
        doPost(apiName, params, stringListener);
    }

    /**
     * 提交签到
     */
    void requestSubmitSignIn(HDHttpCallbackStringListener stringListener) {
        String apiName = "/task/checkIn";
        //md5
        String unDecode = getChannel() + getVuid() + "YOUR_SIGN_SALT";
        String sign = HDBase64Utils.md5(unDecode, "");

        Map<String, Object> params = new HashMap<>();
        params.put("token", sign);
        doPost(apiName, params, stringListener);
    }

    /**
     * 视图化视频上报
     */
    void requestSignVideoReport(String url, String info, HDHttpCallbackStringListener stringListener) {
        if (TextUtils.isEmpty(url)) {
            // Unlike requestVideoReport, a missing url is reported to the listener instead of
            // being dropped silently.
            stringListener.onError(new Exception("url is null"));
            return;
        }

        // A null info becomes the text "null" through string concatenation, so it is signed and
        // still sent.
        String md5Sign = HDBase64Utils.md5(getVuid() + info + "1YOUR_SIGN_SALT", "");
        // String.replace swaps every occurrence of the placeholder, not just the first.
        url = url.replace("__ISMULTI__", "1");
        // The token is appended with "&", so url is expected to already carry a query string.
        url += "&token=" + md5Sign;
        doGet(url, stringListener);
    }

    /**
     * 获取deepLink应用列表
     */
    void requestDeepLink(HDHttpCallbackStringListener stringListener) {
        String apiName = "/task/getDeepApps";
        // Passes null rather than a map when the endpoint takes no parameters.
        doPost(apiName, null, stringListener);
    }

    /**
     * 转盘首页数据
     */
    void requestLuckDraw(HDHttpCallbackStringListener stringListener) {
        String apiName = "/task/getTurntable";
        doPost(apiName, null, stringListener);
    }

    /**
     * 转盘广告单次上报
     */
    void requestLuckDrawAD(int viewCount, HDHttpCallbackStringListener stringListener) {
        // Same token form as the sign-in request, with no timestamp, so a given channel and vuid
        // always yield the same token.
        String token = HDBase64Utils.md5(getChannel() + getVuid() + "YOUR_SIGN_SALT", "");
        Map<String, Object> params = new HashMap<>();
        params.put("position", viewCount);
        params.put("token", token);
        String apiName = "/task/rotateTurntable";
        doPost(apiName, params, stringListener);
    }

    /**
     * 转盘兑换上报
     */
    void requestLuckDrawTurntable(int viewCount, int stage, HDHttpCallbackStringListener stringListener) {
        // Same token as requestLuckDrawAD. The stage value distinguishes this exchange report from
        // the single-view report.
        String token = HDBase64Utils.md5(getChannel() + getVuid() + "YOUR_SIGN_SALT", "");
        Map<String, Object> params = new HashMap<>();
        params.put("position", viewCount);
        params.put("stage", stage);
        params.put("token", token);
        String apiName = "/task/turntable";
        doPost(apiName, params, stringListener);
    }

    /**
     * 记录点击数量
     */
    void requestTaskClick(int position, String taskId, String sdkCode, HDHttpCallbackStringListener stringListener) {
        // Device info is added under "deviceInfo" and is omitted entirely when null.
        JSONObject dInfo = getDeviceInfoJsonObject();
        String apiName = "/task/click";
        Map<String, Object> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("sdk_code", sdkCode);
        params.put("position", position);
        if (dInfo != null) {
            params.put("deviceInfo", dInfo);
        }
        doPost(apiName, params, stringListener);
    }

    /**
     * 获取提现类型
     */
    void requestDrawMoney(HDHttpCallbackStringListener stringListener) {
        String apiName = "/withdraw/getType";
        doPost(apiName, null, stringListener);
    }

    /**
     * 提交申请 type为2时为支付宝提现
     */
    void requestSubmitPay(int type, String withdrawId, AliPayPoJo aliPay, long timestamp,
                          HDHttpCallbackStringListener stringListener) {
        // All five values are concatenated without separators, so type 2, withdrawId "w1" and
        // timestamp 500 add "2w1500" after the channel and vuid. The server must receive the same
        // timestamp that was signed.
        String token = HDBase64Utils.md5(getChannel() + getVuid() + type + withdrawId + timestamp, "YOUR_SIGN_SALT");
        JSONObject deviceInfo = getDeviceInfoJsonObject();

        Map<String, Object> params = new HashMap<>();

        // The Alipay profile is added only for type 2 with a non-null aliPay. Type 2 with a null
        // aliPay is still sent, just without it.
        if (type == 2 && aliPay != null) {
            String aliPayStr = HDDataStorage.getInstance().getAliPayProfileByAliPayPoJo(aliPay).toString();
            // A new AESUtils is created per call to encrypt the profile JSON string before it is
            // sent as alipay_param.
            aliPayStr = new AESUtils().encryptData(aliPayStr);
            params.put("alipay_param", aliPayStr);
        }
        params.put("type", type);
        params.put("withdraw_id", withdrawId);
        params.put("timestamp", timestamp);

        // The token and device_info keys are left out rather than sent empty when they are
        // unavailable.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        if (deviceInfo != null) {
            params.put("device_info", deviceInfo);
        }
        doPost("/withdraw/usercash", params, stringListener);
    }

    /**
     * 上报openId
     */
    void requestUploadOpenId(String openId, HDHttpCallbackStringListener stringListener) {
        // The path is used exactly as written here.
        String apiName = "withdraw/uploadOpenId";
        Map<String, Object> params = new HashMap<>();
        params.put("open_id", openId);
        doPost(apiName, params, stringListener);
    }

    /**
     * 处理记录
     */
    void requestDealHistory(int page, HDHttpCallbackStringListener stringListener) {
        String apiName = "/withdraw/userCashDetail";
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        doPost(apiName, params, stringListener);
    }

    /**
     * 获取成语数据
     */
    void requestIdiomInfo(HDHttpCallbackStringListener stringListener) {
        String apiName = "/task/getIdiomInfo";
        doPost(apiName, null, stringListener);
    }

    /**
     * 答题上报
     */
    void requestIdiomSubmitIdiom(int count, String idiomId, String word, HDHttpCallbackStringListener stringListener) {
        String apiName = "/task/reportIdiom";
        Map<String, Object> params = new HashMap<>();
        params.put("position", count);
        params.put("idiom_id", idiomId);
        params.put("key", word);
        doPost(apiName, params, stringListener);
    }


    /**
     * 成语上报
     */
    void requestSubmitRewardIdiom(int count, String stage, HDHttpCallbackStringListener stringListener) {
        // The stage is taken as a String here, while the turntable report sends an int.
        String token = HDBase64Utils.md5(getChannel() + getVuid() + "YOUR_SIGN_SALT", "");
        Map<String, Object> params = new HashMap<>();
        params.put("position", count);
        params.put("stage", stage);
        params.put("token", token);
        String apiName = "/task/stagedIdiom";
        doPost(apiName, params, stringListener);
    }

    /**
     * 获取新抽红包数据
     */
    void requestNewDrawRedPackage(String openId, HDHttpCallbackStringListener stringListener) {
        // Shares its endpoint with requestDrawRedPackage. It sends open_id only when it is
        // non-empty, and otherwise sends an empty map instead of null.
        String apiName = "/task/timeReward";
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(openId)) {
            params.put("open_id", openId);
        }
        doPost(apiName, params, stringListener);
    }

    /**
     * 抽红包
     */
    void requestDrawRedPackage(HDHttpCallbackStringListener stringListener) {
        String apiName = "/task/timeReward";
        // Same endpoint as requestNewDrawRedPackage, but always without parameters.
        doPost(apiName, null, stringListener);
    }


    /**
     * 提交任务签到
     */
    void requestSubmitTaskSignIn(String taskId, HDHttpCallbackStringListener stringListener) {
        String apiName = "/task/signInReward";
        Map<String, Object> params = new HashMap<>();
        params.put("task_id", taskId);
        // A failure building device info is swallowed, so task_id is still sent on its own.
        try {
            params.put("device_info", getDeviceInfoJsonObject());
        } catch (Exception e) {
            //DO NOTHING
        }
        doPost(apiName, params, stringListener);
    }

    /**
     * 获取用户余额
     */
    void requestUserBalance(HDHttpCallbackStringListener stringListener) {
        String apiName = "/user/getUserBalance";
        doPost(apiName, null, stringListener);
    }


    /**
     * 上报曝光
     */
    void requestReportExpose(String entitlement, HDHttpCallbackStringListener stringListener) {
        // An empty entitlement returns without calling the listener. Otherwise it is sent under
        // the key "marker".
        if (TextUtils.isEmpty(entitlement)) {
            return;
        }
        JSONObject deviceObj = getDeviceInfoJsonObject();
        String apiName = "/task/reportExpose";
        Map<String, Object> params = new HashMap<>();
        params.put("marker", entitlement);
        if (deviceObj != null) {
            params.put("device_info", deviceObj);
        }
        doPost(apiName, params, stringListener);
    }


    /**
     * 获取众包奖励
     */
    void requestCrowdReward(HDHttpCallbackStringListener stringListener) {
        // The device-info object is the only parameter and is omitted when null, which leaves an
        // empty map.
        JSONObject deviceObj = getDeviceInfoJsonObject();
        String apiName = "/task/crowdReward";
        Map<String, Object> params = new HashMap<>();
        if (deviceObj != null) {
            params.put("device_info", deviceObj);
        }
        doPost(apiName, params, stringListener);
    }

    /**
     * 获取时长奖励状态
     */
    void requestTimeRewardStatus(HDHttpCallbackStringListener stringListener) {
        // Same body as requestCrowdReward, sent to the time-reward status endpoint.
        JSONObject deviceObj = getDeviceInfoJsonObject();
        String apiName = "/task/timeRewardStatus";
        Map<String, Object> params = new HashMap<>();
        if (deviceObj != null) {
            params.put("device_info", deviceObj);
        }
        doPost(apiName, params, stringListener);
    }


    /**
     * 获取排行榜活动
     */
    void requestTopN(int count, int page, HDHttpCallbackStringListener stringListener) {
        String apiName = "/task/getTopnActivity";
        Map<String, Object> params = new HashMap<>();
        // count is sent under "position", the key most staged reports here use for their counter.
        params.put("position", count);
        params.put("page", page);
        doPost(apiName, params, stringListener);
    }


    /**
     * 获取排行榜分页
     */
    void requestTopNPage(int page, HDHttpCallbackStringListener stringListener) {
        String apiName = "/task/getTopnPage";
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        doPost(apiName, params, stringListener);
    }

    /**
     * 排行榜阶段上报
     */
    void requestReportStagedTopN(int count, String openId, HDHttpCallbackStringListener stringListener) {
        // open_id is optional here and added only when non-empty.
        String token = HDBase64Utils.md5(getChannel() + getVuid() + "YOUR_SIGN_SALT", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("position", count);
        if (!TextUtils.isEmpty(openId)) {
            params.put("open_id", openId);
        }
        String apiName = "/task/stagedTopn";
        doPost(apiName, params, stringListener);
    }

    /**
     * 上报喝水
     */
    void requestReportDrink(int count, HDHttpCallbackStringListener stringListener) {
        // Signed with the same channel-and-vuid token as the other staged reports.
        String token = HDBase64Utils.md5(getChannel() + getVuid() + "YOUR_SIGN_SALT", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("position", count);
        String apiName = "/task/stagedDrink";
        doPost(apiName, params, stringListener);
    }

    /**
     * 获喝水接口
     */
    void requestDrink(HDHttpCallbackStringListener stringListener) {
        String apiName = "/task/getDrinkActivity";
        Map<String, Object> params = new HashMap<>();
        // Sends an empty map, where other parameterless requests pass null.
        doPost(apiName, params, stringListener);
    }


    /**
     * 获走路活动接口
     */
    void requestWalk(String step, HDHttpCallbackStringListener stringListener) {
        String apiName = "/task/getWalkActivity";
        Map<String, Object> params = new HashMap<>();
        // The step count is a String here, while requestReportStep sends it as a long.
        params.put("step", step);
        doPost(apiName, params, stringListener);
    }

    /**
     * 上报走路奖励
     */
    void requestReportWalkReward(int count, String openId, HDHttpCallbackStringListener stringListener) {
        String apiName = "/task/stagedWalk";
        Map<String, Object> params = new HashMap<>();
        String token = HDBase64Utils.md5(getChannel() + getVuid() + "YOUR_SIGN_SALT", "");
        params.put("position", count);
        // open_id is always put, even when null or empty, unlike requestReportStagedTopN.
        params.put("open_id", openId);
        params.put("token", token);
        doPost(apiName, params, stringListener);
    }


    /**
     * 兑换走路
     */
    void requestReportWalkExchange(int count, String step, HDHttpCallbackStringListener stringListener) {
        String apiName = "/task/exchangeWalkReward";
        Map<String, Object> params = new HashMap<>();
        // The same token as requestReportWalkReward, together with the step value being exchanged.
        String token = HDBase64Utils.md5(getChannel() + getVuid() + "YOUR_SIGN_SALT", "");
        params.put("position", count);
        params.put("step", step);
        params.put("token", token);
        doPost(apiName, params, stringListener);
    }

    /**
     * 获取步数
     */
    void requestGetUserStep(HDHttpCallbackStringListener stringListener) {
        String apiName = "/task/getUserStep";
        doPost(apiName, null, stringListener);
    }

    /**
     * 上报步数
     */
    void requestReportStep(long step, long seconds, HDHttpCallbackStringListener stringListener) {
        String apiName = "/task/reportStep";
        Map<String, Object> params = new HashMap<>();
        // Step and seconds are sent as longs alongside the optional device info.
        params.put("step", step);
        params.put("seconds", seconds);
        JSONObject deviceObj = getDeviceInfoJsonObject();
        if (deviceObj != null) {
            params.put("device_info", deviceObj);
        }
        doPost(apiName, params, stringListener);
    }


    /**
     * 上报签到提醒
     */
    void requestReportRemind(HDHttpCallbackStringListener stringListener) {
        String apiName = "/task/reportCheckInRemind";
        doPost(apiName, null, stringListener);
    }


    /**
     * 上报CPA
     */
    void requestReportCpa(String cpaId, String type, HDHttpCallbackStringListener stringListener) {
        String apiName = "/task/reportCpa";
        Map<String, Object> params = new HashMap<>();
        // The CPA identifier is sent under the plain key "id", with type passed through unchanged.
        params.put("id", cpaId);
        params.put("type", type);
        JSONObject deviceObj = getDeviceInfoJsonObject();
        if (deviceObj != null) {
            params.put("device_info", deviceObj);
        }
        doPost(apiName, params, stringListener);
    }


    /**
     * 获取满足条件次数
     */
    void requestCheckData(String withdrawId, HDHttpCallbackStringListener stringListener) {
        String apiName = "/withdraw/withdrawCondition";
        Map<String, Object> params = new HashMap<>();
        // Only the withdrawal id is sent, with no token, unlike the withdrawal submission itself.
        params.put("withdraw_id", withdrawId);
        doPost(apiName, params, stringListener);
    }


    /**
     * 获取轮播列表
     */
    void requestCarouse(HDHttpCallbackStringListener stringListener) {
        // Fetches the carousel list with no parameters.
        String apiName = "/task/getCarouselData";
        doPost(apiName, null, stringListener);
    }
}
