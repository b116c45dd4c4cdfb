/*
 * Builds and sends the POST requests for the lucky new-year turntable, sign-in, order and mall
 * endpoints through the inherited doPost, handing each raw string response to the caller's
 * HDHttpCallbackStringListener. getInstance creates one shared instance lazily, and destroy drops
 * it. Rotate, multiple, order submit, check-in, exchange report and exchange carry a token built
 * from the channel, the vuid and a timestamp the caller supplies. The listing calls send only
 * paging or type fields, or no body at all. The nick name and the task-version header are read
 * from LuckyNewYearDataStorage at the moment each call is made.
 */
package com.yd.task.lucky.newyear.helper;

import com.yd.base.http.HDHttpCallbackStringListener;
import com.yd.base.util.HDBase64Utils;

import java.util.HashMap;
import java.util.Map;

final class LuckyNewYearHttpHelper extends LuckyNewYearBaseHttpHelper {
 /**
  * Shared instance; it is null until the first getInstance call, and null again after destroy.
  */
 private static LuckyNewYearHttpHelper instance = null;

 public static LuckyNewYearHttpHelper getInstance() {
     // Double-checked: the outer test skips the lock once the instance exists, and the inner test
     // stops two threads that both saw null from each building one.
     if (instance == null) {
         synchronized (LuckyNewYearHttpHelper.class) {
             if (instance == null) {
                 instance = new LuckyNewYearHttpHelper();
             }
         }
     }

     return instance;
 }

 public static void destroy() {
     // Only clears the reference, so the next getInstance builds a fresh helper.
     instance = null;
 }

 @Override
 protected Map<String, String> getHeaders() {
     // A new map is built on every call, so the header carries whatever domain version storage
     // holds at that moment.
     Map<String, String> headers = new HashMap<>();
     headers.put("task-version", LuckyNewYearDataStorage.getInstance().getDomainVersion());

     return headers;
 }

    void requestTs(HDHttpCallbackStringListener httpCallbackStringListener) {
        // Sends a null body and no token.
        doPost("/task/getTs", null, httpCallbackStringListener);
    }

    void requestGetHomePageData(HDHttpCallbackStringListener httpCallbackStringListener) {
        doPost("/turntable/new/getHomePageData", null, httpCallbackStringListener);
    }

    void requestRotate(long timeStamp,HDHttpCallbackStringListener httpCallbackStringListener) {
        // The token input is channel, vuid and timestamp concatenated with a fixed suffix, then
        // MD5-hashed; for example, channel "c1", vuid "v9" and timestamp 123 give "c1v9123"
        // followed by the suffix. The same recipe recurs in requestMultiple, requestOrderSubmit,
        // requestCheckIn, reportExchange and requestExchange.
        String fmt = getChannel() + getVuid() + timeStamp + "TOKEN_SALT_PLACEHOLDER";
        String token = HDBase64Utils.md5(fmt, "");

        Map<String, Object> bodyMap = new HashMap<>(4);
        bodyMap.put("token",token);
        // The nick name is read from storage at call time rather than passed in.
        bodyMap.put("nick_name",LuckyNewYearDataStorage.getInstance().getNickName());
        doPost("/turntable/new/rotate", bodyMap, httpCallbackStringListener);
    }

    void requestGetChannelRewardDetail(int page, HDHttpCallbackStringListener httpCallbackStringListener) {
        Map<String, Object> bodyMap = new HashMap<>(3);
        // The page number is the only body field.
        bodyMap.put("page",page);

        doPost("/turntable/new/getChannelRewardDetail", bodyMap, httpCallbackStringListener);
    }

    /**
     * Both the listing type and the page go into the body.
     */
    void requestGetResultInfo(int type,int page, HDHttpCallbackStringListener httpCallbackStringListener) {
        Map<String, Object> bodyMap = new HashMap<>(4);
        bodyMap.put("page",page);
        bodyMap.put("type",type);

        doPost("/turntable/new/getResultInfo", bodyMap, httpCallbackStringListener);
    }

    void requestGetUserInfo(HDHttpCallbackStringListener httpCallbackStringListener) {

        doPost("/turntable/new/getUserInfo", null, httpCallbackStringListener);
    }

    void requestGetRule(int type, HDHttpCallbackStringListener httpCallbackStringListener) {
        Map<String, Object> bodyMap = new HashMap<>(3);
        bodyMap.put("type",type);

        doPost("/single/task/getRule", bodyMap, httpCallbackStringListener);
    }

    /**
     * Uses the same token recipe as requestRotate, but pairs the token with the caller's uuid
     * instead of the nick name.
     */
    void requestMultiple(long timeStap,String uuid,HDHttpCallbackStringListener httpCallbackStringListener){

        String fmt = getChannel() + getVuid() + timeStap + "TOKEN_SALT_PLACEHOLDER";
        String token = HDBase64Utils.md5(fmt, "");

        Map<String, Object> bodyMap = new HashMap<>(4);
        bodyMap.put("uuid",uuid);
        bodyMap.put("token",token);

        doPost("/turntable/new/multiple", bodyMap, httpCallbackStringListener);
    }

    void requestOrderSubmit(long timeStap,String fullName,String phone,String address,String productId,String nonceStr,HDHttpCallbackStringListener httpCallbackStringListener) {
        String fmt = getChannel() + getVuid() + timeStap + "TOKEN_SALT_PLACEHOLDER";
        String token = HDBase64Utils.md5(fmt, "");

        // Recipient fields are passed through unchanged, with no checks at this point.
        Map<String, Object> bodyMap = new HashMap<>(7);
        bodyMap.put("full_name",fullName);
        bodyMap.put("phone",phone);
        bodyMap.put("address",address);
        bodyMap.put("product_id",productId);
        bodyMap.put("nonce_str",nonceStr);
        bodyMap.put("token",token);

        doPost("/turntable/new/ordersubmit", bodyMap, httpCallbackStringListener);
    }

    void requestCheckIn(long timeStamp,HDHttpCallbackStringListener httpCallbackStringListener){
        String fmt = getChannel() + getVuid() + timeStamp + "TOKEN_SALT_PLACEHOLDER";
        String token = HDBase64Utils.md5(fmt, "");

        Map<String, Object> bodyMap = new HashMap<>(4);
        bodyMap.put("token",token);
        bodyMap.put("nick_name",LuckyNewYearDataStorage.getInstance().getNickName());

        doPost("/turntable/new/checkin", bodyMap, httpCallbackStringListener);
    }

    void requestQueryInfo(String productId, HDHttpCallbackStringListener httpCallbackStringListener) {


        Map<String, Object> bodyMap = new HashMap<>(3);
        bodyMap.put("product_id",productId);

        doPost("/turntable/new/queryinfo", bodyMap, httpCallbackStringListener);
    }

    //商城
    void requestMallList(int page,HDHttpCallbackStringListener httpCallbackStringListener){
        Map<String, Object> bodyMap = new HashMap<>(3);
        bodyMap.put("page",page);

        doPost("/mall/exchange/list", bodyMap, httpCallbackStringListener);
    }
    void requestMallDetail(String productId, HDHttpCallbackStringListener httpCallbackStringListener) {


        Map<String, Object> bodyMap = new HashMap<>(3);
        // For this endpoint the product id argument is sent under the exchange_id key.
        bodyMap.put("exchange_id",productId);

        doPost("/mall/exchange/details", bodyMap, httpCallbackStringListener);
    }

    /**
     * Reports an exchange with the channel/vuid/timestamp token; the parameter name exchange_id
     * matches its body key.
     */
    void reportExchange(String exchange_id,long timeStap, HDHttpCallbackStringListener httpCallbackStringListener) {

        String fmt = getChannel() + getVuid() + timeStap + "TOKEN_SALT_PLACEHOLDER";
        String token = HDBase64Utils.md5(fmt, "");

        Map<String, Object> bodyMap = new HashMap<>(4);
        bodyMap.put("exchange_id",exchange_id);
        bodyMap.put("token",token);

        doPost("/mall/exchange/report", bodyMap, httpCallbackStringListener);
    }

    void requestRecords(int page, HDHttpCallbackStringListener httpCallbackStringListener) {
        Map<String, Object> bodyMap = new HashMap<>(3);
        bodyMap.put("page",page);

        doPost("/mall/exchange/records", bodyMap, httpCallbackStringListener);
    }

    /**
     * Sends the same paging body as requestRecords, but to the detailed endpoint.
     */
    void requestDetailed(int page, HDHttpCallbackStringListener httpCallbackStringListener) {
        Map<String, Object> bodyMap = new HashMap<>(3);
        bodyMap.put("page",page);

        doPost("/mall/exchange/detailed", bodyMap, httpCallbackStringListener);
    }

    void requestExchange(String productId,int multiple,long timeStap,HDHttpCallbackStringListener httpCallbackStringListener) {
        String fmt = getChannel() + getVuid() + timeStap + "TOKEN_SALT_PLACEHOLDER";
        String token = HDBase64Utils.md5(fmt, "");

        Map<String, Object> bodyMap = new HashMap<>(5);
        bodyMap.put("product_id",productId);
        // The multiple argument is sent under the key stage.
        bodyMap.put("stage",multiple);
        bodyMap.put("token",token);

        doPost("/turntable/new/exchange", bodyMap, httpCallbackStringListener);
    }

}
