/*
 * Builds and sends the lucky-wheel and mall HTTP requests through one shared instance, using
 * doPost inherited from LuckyBaseHttpHelper. Every request carries a task-version header read from
 * LuckyDataStorage. Each method fixes a relative path and a small parameter map, or passes null
 * when it adds no fields. The rotate, multiple, order submit, check-in and exchange report calls
 * also add a token built from the inherited channel and vuid, the caller's ts and SIGN_KEY, so
 * callers must already hold a ts. requestTs is the method here that asks for one. Replies go
 * straight to the listener and nothing is parsed here.
 */
package com.yd.task.lucky.helper;

import com.yd.base.http.HDHttpCallbackStringListener;
import com.yd.base.util.HDBase64Utils;

import java.util.HashMap;
import java.util.Map;

final class LuckyHttpHelper extends LuckyBaseHttpHelper{
    /**
     * Lazily created singleton. destroy() clears it, so the next getInstance() builds a new one.
     */
    private static LuckyHttpHelper instance;

    //token签名用的盐
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * Double-checked creation: the unlocked null test skips the lock once an instance exists. The
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static LuckyHttpHelper getInstance(){
        if(null == instance){
            synchronized (LuckyHttpHelper.class){
                if(null == instance){
                    instance = new LuckyHttpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Only drops the reference. Requests already handed to doPost are not touched here.
     */
    public static void destroy(){
        instance=null;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // A new map is built on every call, so it reads whatever domain version LuckyDataStorage
        // holds at that moment.
        Map<String,String> map=new HashMap<>();
        map.put("task-version", LuckyDataStorage.getInstance().getDomainVersion());
        return map;
    }

    //请求获取ts
    void requestTs(HDHttpCallbackStringListener listener) {
        String url="/task/getTs";
        // Passes null as the parameter map, so this method contributes no body fields.
        doPost(url, null, listener);
    }

    //请求获取转盘首页数据
    void requestGetHomePageData(HDHttpCallbackStringListener listener) {
        String url = "/turntable/getHomePageData";
        doPost(url, null, listener);
    }

    //请求获取转一转
    void requestRotate(long ts, HDHttpCallbackStringListener listener) {
        String url = "/turntable/rotate";
        String channel = getChannel();
        String vuid = getVuid();
        // The token is the digest of the plain string concatenation channel + vuid + ts +
        // SIGN_KEY. For example, channel "c1", vuid "u9" and ts 1700 digest "c1u91700" followed by
        // the salt. ts goes only into the token and is never sent as its own field.
        String token = HDBase64Utils.md5(channel + vuid + ts + SIGN_KEY, "");
        Map<String,Object> map = new HashMap<>(4);
        map.put("token", token);
        map.put("nick_name", LuckyDataStorage.getInstance().getNickName());
        doPost(url, map, listener);
    }

    //请求获取详情列表
    void requestGetChannelRewardDetail(int page, HDHttpCallbackStringListener listener) {
        String url = "/turntable/getChannelRewardDetail";
        Map<String,Object> map = new HashMap<>(3);
        map.put("page", page);
        doPost(url, map, listener);
    }

    //请求获取获奖信息
    void requestGetResultInfo(int resultType, int page, HDHttpCallbackStringListener listener) {
        String url = "/turntable/getResultInfo";
        Map<String,Object> map = new HashMap<>(4);
        map.put("page", page);
        map.put("type", resultType);
        doPost(url, map, listener);
    }

    //请求获取用户信息
    void requestGetUserInfo(HDHttpCallbackStringListener listener) {
        String url = "/turntable/getUserInfo";
        doPost(url, null, listener);
    }

    //请求获取规则
    void requestGetRule(int type, HDHttpCallbackStringListener listener) {
        String url = "/single/task/getRule";
        Map<String,Object> map = new HashMap<>(3);
        map.put("type", type);
        doPost(url, map, listener);
    }

    //请求获得倍数
    void requestMultiple(long ts, String uuid, HDHttpCallbackStringListener listener) {
        String url = "/turntable/multiple";
        String channel = getChannel();
        String vuid = getVuid();
        // Same token recipe as requestRotate, but only uuid and token are sent, with no nickname.
        String token = HDBase64Utils.md5(channel + vuid + ts + SIGN_KEY, "");
        Map<String,Object> map = new HashMap<>(4);
        map.put("uuid", uuid);
        map.put("token", token);
        doPost(url, map, listener);
    }

    //请求申请
    void requestOrderSubmit(long ts, String fullName, String phone, String address, String productId,
                            String nonceStr, HDHttpCallbackStringListener listener) {
        String url = "/turntable/ordersubmit";
        String channel = getChannel();
        String vuid = getVuid();
        String token = HDBase64Utils.md5(channel + vuid + ts + SIGN_KEY, "");
        // Six fields go into this map: the contact fields, the product id, the nonce and the
        // token.
        Map<String,Object> map = new HashMap<>(7);
        map.put("full_name", fullName);
        map.put("phone", phone);
        map.put("address", address);
        map.put("product_id", productId);
        map.put("nonce_str", nonceStr);
        map.put("token", token);
        doPost(url, map, listener);
    }

    //请求增加签到次数
    void requestCheckIn(long ts, HDHttpCallbackStringListener listener) {
        String url = "/turntable/checkin";
        String channel = getChannel();
        String vuid = getVuid();
        // Same token recipe as requestRotate and the same two fields, token and nickname.
        String token = HDBase64Utils.md5(channel + vuid + ts + SIGN_KEY, "");
        Map<String,Object> map = new HashMap<>(4);
        map.put("token", token);
        map.put("nick_name", LuckyDataStorage.getInstance().getNickName());
        doPost(url, map, listener);
    }

    /**
     * Sends its argument under the product_id key.
     */
    void requestQueryInfo(String nonceStr, HDHttpCallbackStringListener listener) {
        String url = "/turntable/queryinfo";
        Map<String,Object> map = new HashMap<>(3);
        map.put("product_id", nonceStr);
        doPost(url, map, listener);
    }

    void requestMallList(int page, HDHttpCallbackStringListener listener) {
        String url = "/mall/exchange/list";
        Map<String,Object> map = new HashMap<>(3);
        map.put("page", page);
        doPost(url, map, listener);
    }

    void requestMallDetail(String exchengeId, HDHttpCallbackStringListener listener) {
        String url = "/mall/exchange/details";
        Map<String,Object> map = new HashMap<>(3);
        map.put("exchange_id", exchengeId);
        doPost(url, map, listener);
    }

    /**
     * Unlike the other mall calls, the report is signed with the same token recipe as the wheel
     * calls.
     */
    void reportExchange(String exchangeId, long ts, HDHttpCallbackStringListener listener) {
        String url = "/mall/exchange/report";
        String channel = getChannel();
        String vuid = getVuid();
        String token = HDBase64Utils.md5(channel + vuid + ts + SIGN_KEY, "");
        Map<String,Object> map = new HashMap<>(4);
        map.put("exchange_id", exchangeId);
        map.put("token", token);
        doPost(url, map, listener);
    }

    /**
     * page is sent exactly as given, with no bounds check here.
     */
    void requestRecords(int page, HDHttpCallbackStringListener listener) {
        String url = "/mall/exchange/records";
        Map<String,Object> map = new HashMap<>(3);
        map.put("page", page);
        doPost(url, map, listener);
    }

    void requestDetailed(int page, HDHttpCallbackStringListener listener) {
        String url = "/mall/exchange/detailed";
        Map<String,Object> map = new HashMap<>(3);
        map.put("page", page);
        doPost(url, map, listener);
    }
}
