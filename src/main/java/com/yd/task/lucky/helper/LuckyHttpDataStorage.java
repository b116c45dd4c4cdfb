/*
 * Converts this module's requests into typed results delivered through OnHttpDataListener. Each
 * public method calls the matching LuckyHttpHelper request. Its string response goes either to
 * OnHttpDataResult, which rejects an empty body and parses it through a BasePoJo subclass, or
 * straight to the listener as raw text. Five requests (report exchange, check-in, order submit,
 * multiple and rotate) first call requestTs and send the real request only with the long it
 * returns, so they need two round trips and fail if the first one does. Results go to resort,
 * failures go to error, and most paths skip a null listener.
 */
package com.yd.task.lucky.helper;

import android.text.TextUtils;

import com.yd.base.http.HDHttpCallbackStringListener;
import com.yd.base.pojo.BasePoJo;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyDialogPoJo;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyTipPoJo;
import com.yd.task.lucky.newyear.module.order.pojo.AddressPoJo;
import com.yd.task.lucky.pojo.checkin.CheckInResultPoJo;
import com.yd.task.lucky.newyear.pojo.exchange.ProductExchangePoJo;
import com.yd.task.lucky.newyear.pojo.exchange.mall.MallDetailListPoJo;
import com.yd.task.lucky.newyear.pojo.exchange.mall.MallDetailResultPoJo;
import com.yd.task.lucky.newyear.pojo.exchange.mall.MallRecordsListPoJo;
import com.yd.task.lucky.newyear.pojo.exchange.mall.MallResultPoJo;
import com.yd.task.lucky.newyear.pojo.main.MainResultPoJo;
import com.yd.task.lucky.newyear.pojo.notice.NoticeResultPoJo;
import com.yd.task.lucky.newyear.pojo.profile.ProfilePoJo;

import org.json.JSONObject;

public class LuckyHttpDataStorage {

    private static LuckyHttpDataStorage instance;

    public static LuckyHttpDataStorage getInstance() {
        if (instance == null) {
            synchronized (LuckyHttpDataStorage.class) {
                if (instance == null) {
                    instance = new LuckyHttpDataStorage();
                }
            }
        }
        return instance;
    }

    /**
     * The url starts with "http", so the helper sends it without adding the domain. On success the
     * body is saved and parsed on a new thread, so resort or error runs on that thread instead of
     * the callback's thread. A listener that updates views must move back to the main thread
     * itself.
     */
    public void requestAddress(final OnHttpDataListener<AddressPoJo> onHttpDataListener){
        LuckyHttpHelper.getInstance().doGet("http://data.example/province.txt", new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(final String responseStr) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Saving comes before parsing, so the raw text is stored even when parsing
                        // later yields null or the body is empty.
                        LuckyDataStorage.getInstance().putAddress(responseStr);
                        new OnHttpDataResult<AddressPoJo>().result(responseStr, onHttpDataListener, new AddressPoJo());
                    }
                }).start();
            }

            @Override
            public void onError(Exception error) {
                if(onHttpDataListener != null){
                    onHttpDataListener.error(error);
                }
            }
        });
    }

    /**
     * As in requestRecords and requestMallList, pageNum is passed to the helper unchanged. The
     * body is parsed only after the empty check in OnHttpDataResult.
     */
    public void requestDetailed(int pageNum, final OnHttpDataListener<MallDetailListPoJo> onHttpDataListener) {

        LuckyHttpHelper.getInstance().requestDetailed(pageNum, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(final String responseStr) {
                new OnHttpDataResult<MallDetailListPoJo>().result(responseStr, onHttpDataListener, new MallDetailListPoJo());
            }

            @Override
            public void onError(Exception error) {
                if(onHttpDataListener != null){
                    onHttpDataListener.error(error);
                }
            }
        });
    }

    public void requestRecords(int pageNum, final OnHttpDataListener<MallRecordsListPoJo> onHttpDataListener) {

        LuckyHttpHelper.getInstance().requestRecords(pageNum, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(final String responseStr) {
                new OnHttpDataResult<MallRecordsListPoJo>().result(responseStr, onHttpDataListener, new MallRecordsListPoJo());
            }

            @Override
            public void onError(Exception error) {
                if(onHttpDataListener != null){
                    onHttpDataListener.error(error);
                }
            }
        });
    }

    /**
     * Runs two steps in order. requestTs runs first, and its long is passed with id to the report
     * call, so the report is never sent when that first call fails. A failure in either step
     * reaches the same listener's error, which cannot tell which step failed.
     */
    public void reportExchange(final String id, final OnHttpDataListener<LuckyTipPoJo> onHttpDataListener) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long data) {
                LuckyHttpHelper.getInstance().reportExchange(id, data, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(final String responseStr) {
                        new OnHttpDataResult<LuckyTipPoJo>().result(responseStr, onHttpDataListener, new LuckyTipPoJo());
                    }

                    @Override
                    public void onError(Exception error) {
                        if(onHttpDataListener != null){
                            onHttpDataListener.error(error);
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if(onHttpDataListener != null){
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * id is forwarded as given. A body that parseData turns into null is reported as an error, not
     * as resort(null).
     */
    public void requestMallDetail(final String id, final OnHttpDataListener<MallDetailResultPoJo> onHttpDataListener) {

        LuckyHttpHelper.getInstance().requestMallDetail(id, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(final String responseStr) {
                new OnHttpDataResult<MallDetailResultPoJo>().result(responseStr, onHttpDataListener, new MallDetailResultPoJo());
            }

            @Override
            public void onError(Exception error) {
                if(onHttpDataListener != null){
                    onHttpDataListener.error(error);
                }
            }
        });
    }

    public void requestMallList(int pageNum, final OnHttpDataListener<MallResultPoJo> onHttpDataListener) {

        LuckyHttpHelper.getInstance().requestMallList(pageNum, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(final String responseStr) {
                new OnHttpDataResult<MallResultPoJo>().result(responseStr, onHttpDataListener, new MallResultPoJo());
            }

            @Override
            public void onError(Exception error) {
                if(onHttpDataListener != null){
                    onHttpDataListener.error(error);
                }
            }
        });
    }

    public void requestQueryInfo(String productId, final OnHttpDataListener<ProductExchangePoJo> onHttpDataListener) {

        // productId is forwarded unchanged, and the body is parsed into ProductExchangePoJo.
        LuckyHttpHelper.getInstance().requestQueryInfo(productId, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(final String responseStr) {
                new OnHttpDataResult<ProductExchangePoJo>().result(responseStr, onHttpDataListener, new ProductExchangePoJo());
            }

            @Override
            public void onError(Exception error) {
                if(onHttpDataListener != null){
                    onHttpDataListener.error(error);
                }
            }
        });
    }


    /**
     * Chained on requestTs like reportExchange. A non-null listener is needed here, because if
     * requestTs fails, error is called on it without a null check.
     */
    public void requestCheckIn(final OnHttpDataListener<CheckInResultPoJo> onHttpDataListener) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long data) {
                LuckyHttpHelper.getInstance().requestCheckIn(data, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(final String responseStr) {
                        new OnHttpDataResult<CheckInResultPoJo>().result(responseStr, onHttpDataListener, new CheckInResultPoJo());
                    }

                    @Override
                    public void onError(Exception error) {
                        if(onHttpDataListener != null){
                            onHttpDataListener.error(error);
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {
                onHttpDataListener.error(e);
            }
        });

    }

    /**
     * After requestTs succeeds, all five values are forwarded together with its long. The body is
     * handed back as a raw String without parsing. An empty or null body becomes an error with the
     * message "error", so resort only ever receives non-empty text.
     */
    public void requestOrderSubmit(final String name, final String phone, final String address, final String productId, final String transactionIds, final OnHttpDataListener<String> onHttpDataListener) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long data) {
                LuckyHttpHelper.getInstance().requestOrderSubmit(data, name, phone, address, productId, transactionIds, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(final String responseStr) {
                        if(onHttpDataListener == null){
                            return;
                        }
                        if(TextUtils.isEmpty(responseStr)){
                            onHttpDataListener.error(new Exception("error"));
                            return;
                        }
                        onHttpDataListener.resort(responseStr);
                    }

                    @Override
                    public void onError(Exception error) {
                        if(onHttpDataListener != null){
                            onHttpDataListener.error(error);
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if(onHttpDataListener != null){
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * Chained on requestTs. The body goes to resort with no empty check, so, unlike
     * requestOrderSubmit and requestRule, a null or empty response arrives as a result rather than
     * an error.
     */
    public void requestMultiple(final String uuid, final OnHttpDataListener<String> onHttpDataListener) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long data) {
                LuckyHttpHelper.getInstance().requestMultiple(data, uuid, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(final String responseStr) {
                        if(onHttpDataListener != null){
                            onHttpDataListener.resort(responseStr);
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        if(onHttpDataListener != null){
                            onHttpDataListener.error(error);
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if(onHttpDataListener != null){
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * Not chained on requestTs. An empty body becomes the error "response is null", and any other
     * text goes to resort unparsed.
     */
    public void requestRule(int sourcePage, final OnHttpDataListener<String> dataListener) {
        LuckyHttpHelper.getInstance().requestGetRule(sourcePage, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String responseStr) {
                if (dataListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(responseStr)) {
                    dataListener.error(new Exception("response is null"));
                    return;
                }
                dataListener.resort(responseStr);
            }

            @Override
            public void onError(Exception error) {
                if (dataListener != null) {
                    dataListener.error(error);
                }
            }
        });
    }

    /**
     * Parsed into ProfilePoJo; requestGetResultInfo below uses the same parser and result type.
     */
    public void requestGetUserInfo(final OnHttpDataListener<ProfilePoJo> onHttpDataListener) {

        LuckyHttpHelper.getInstance().requestGetUserInfo(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(final String responseStr) {
                new OnHttpDataResult<ProfilePoJo>().result(responseStr, onHttpDataListener, new ProfilePoJo());
            }

            @Override
            public void onError(Exception error) {
                if(onHttpDataListener != null){
                    onHttpDataListener.error(error);
                }
            }
        });
    }

    /**
     * type and page are forwarded unchanged. The body is parsed with ProfilePoJo, as in
     * requestGetUserInfo, so both methods yield that type.
     */
    public void requestGetResultInfo(int type, int page, final OnHttpDataListener<ProfilePoJo> onHttpDataListener) {

        LuckyHttpHelper.getInstance().requestGetResultInfo(type, page, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(final String responseStr) {
                new OnHttpDataResult<ProfilePoJo>().result(responseStr, onHttpDataListener, new ProfilePoJo());
            }

            @Override
            public void onError(Exception error) {
                if(onHttpDataListener != null){
                    onHttpDataListener.error(error);
                }
            }
        });
    }



    /**
     * dataListener is not declared final but is captured by the anonymous callback, so it must
     * stay effectively final; reassigning it in this method would not compile.
     */
    public void requestGetChannelRewardDetail(int sourcePage, OnHttpDataListener<NoticeResultPoJo> dataListener) {
        LuckyHttpHelper.getInstance().requestGetChannelRewardDetail(sourcePage, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String responseStr) {
                if (dataListener == null) {
                    return;
                }
                new OnHttpDataResult<NoticeResultPoJo>().result(responseStr, dataListener, new NoticeResultPoJo());
            }

            @Override
            public void onError(Exception error) {
                if (dataListener != null) {
                    dataListener.error(error);
                }
            }
        });
    }

    /**
     * Chained on requestTs. The long from that call is the only argument the rotate request gets,
     * and its body is parsed into LuckyDialogPoJo.
     */
    public void requestRotate(final OnHttpDataListener<LuckyDialogPoJo> onHttpDataListener) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long data) {
                LuckyHttpHelper.getInstance().requestRotate(data, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(final String responseStr) {
                        new OnHttpDataResult<LuckyDialogPoJo>().result(responseStr, onHttpDataListener, new LuckyDialogPoJo());
                    }

                    @Override
                    public void onError(Exception error) {
                        if(onHttpDataListener != null){
                            onHttpDataListener.error(error);
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if(onHttpDataListener != null){
                    onHttpDataListener.error(e);
                }
            }
        });

    }

    /**
     * Not chained on requestTs. An empty body becomes an error; otherwise MainResultPoJo parses
     * it.
     */
    public void requestGetHomePageData(OnHttpDataListener<MainResultPoJo> dataListener) {
        LuckyHttpHelper.getInstance().requestGetHomePageData(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String responseStr) {
                if (dataListener == null) {
                    return;
                }
                new OnHttpDataResult<MainResultPoJo>().result(responseStr, dataListener, new MainResultPoJo());
            }

            @Override
            public void onError(Exception error) {
                if (dataListener != null) {
                    dataListener.error(error);
                }
            }
        });
    }

    /**
     * Expects a JSON object with "code" and "data". Any code other than 200 becomes an error,
     * including a missing code, for which optInt gives 0. A missing or non-numeric data value
     * gives 0 from optLong and still reaches resort. Example: {"code":200,"data":42} calls
     * resort(42). A malformed body throws JSONException, which is caught and passed to error.
     */
    public void requestTs(final OnHttpDataListener<Long> onHttpDataListener) {
        LuckyHttpHelper.getInstance().requestTs(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String responseStr) {
                try {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (jsonObject.optInt("code") != 200) {
                        onHttpDataListener.error(new Exception("code not 200"));
                        return;
                    }
                    long data = jsonObject.optLong("data");
                    // resort runs inside the try, so if the listener's own resort throws, that
                    // exception is caught and passed to its error as well.
                    onHttpDataListener.resort(data);
                } catch (Exception exception) {
                    onHttpDataListener.error(exception);
                }
            }

            @Override
            public void onError(Exception error) {
                if(onHttpDataListener != null){
                    onHttpDataListener.error(error);
                }
            }
        });
    }

    /**
     * resort receives the parsed object or the raw text, and error receives the failure. requestTs
     * itself reports its long through this interface.
     */
    public interface OnHttpDataListener<T> {
        void resort(T data);
        void error(Exception e);
    }

    /**
     * Shared success path for parsed responses. It skips a null listener, turns an empty body into
     * an error, and otherwise calls parseData on the given object. baseHttpPoJo must be a BasePoJo
     * subclass, or the cast throws ClassCastException. The parsed object is cast to T without a
     * check, so T must match what that parser returns.
     */
    private class OnHttpDataResult<T>{

        void result(String responseStr, OnHttpDataListener<T> dataListener, Object baseHttpPoJo){
            if(dataListener == null){
                return;
            }
            if(TextUtils.isEmpty(responseStr)){
                dataListener.error(new Exception("result data is null"));
                return;
            }
            Object luckHttpBaseDataPoJo = ((BasePoJo) baseHttpPoJo).parseData(responseStr);
            // A null parse result is reported as an error instead of being passed to resort, so
            // resort never receives null from this path.
            if (luckHttpBaseDataPoJo == null) {
                dataListener.error(new Exception("luck draw object is null"));
                return;
            }
            dataListener.resort((T) luckHttpBaseDataPoJo);
        }
    }
}
