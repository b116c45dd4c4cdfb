/*
 * Turns raw HTTP response bodies from HDHttpHelper into typed results for the activity screens,
 * and hands them to a listener the caller supplies. Each public request method passes its
 * arguments to an HDHttpHelper method, usually of the same name, together with an anonymous string
 * callback. On success the callback parses the body in one of four ways: parseData on a fresh
 * PoJo, the OnHttpDataResult helper, an HDDataStorage parser, or direct org.json reading. It then
 * calls resort with the result or error with an Exception. Transport failures from onError go
 * straight to error. The class holds no state besides its lazily created singleton.
 */
package com.yd.activity.helper;

import android.text.TextUtils;

import com.yd.base.http.HDHttpCallbackStringListener;
import com.yd.activity.pojo.AliPayPoJo;
import com.yd.activity.pojo.AssetPoJo;
import com.yd.activity.pojo.BalanceDetailPoJo;
import com.yd.base.pojo.BasePoJo;
import com.yd.activity.pojo.DiscountCountPoJo;
import com.yd.activity.pojo.DiscountInfoPoJo;
import com.yd.activity.pojo.ExchangeVoucherPoJo;
import com.yd.activity.pojo.HDPoJo;
import com.yd.activity.pojo.HomeBannerPoJo;
import com.yd.activity.pojo.NoticePoJo;
import com.yd.activity.pojo.StepPoJo;
import com.yd.activity.pojo.TaskPoJo;
import com.yd.activity.pojo.TaskResponsePoJo;
import com.yd.base.pojo.other.TimeRewardPoJo;
import com.yd.activity.pojo.TopNPoJo;
import com.yd.activity.pojo.TopNUserRankPoJo;
import com.yd.activity.pojo.app.AppPoJo;
import com.yd.activity.pojo.deal.DealHistoryPoJo;
import com.yd.activity.pojo.deal.DealPoJo;
import com.yd.activity.pojo.deal.PayResultPoJo;
import com.yd.activity.pojo.draw.LuckDrawPoJo;
import com.yd.activity.pojo.drink.DrinkPoJo;
import com.yd.activity.pojo.idiom.IdiomResponsePoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;
import com.yd.activity.pojo.walk.WalkPoJo;
import com.yd.base.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * No request data is kept on the object. Each call builds its own callback and a fresh PoJo, so
 * two requests in flight never share a parse result.
 */
public class HDHttpDataStorage {

    /**
     * Set once, on the first getInstance call, and never cleared afterward.
     */
    private static HDHttpDataStorage instance;

    /**
     * Only the first caller pays for the lock; later calls see a non-null instance and return at
     * once.
     */
    public static HDHttpDataStorage getInstance() {
        if (instance == null) {
            // The lock is taken only while the instance is still missing, so the common path stays
            // free of synchronization.
            synchronized (HDHttpDataStorage.class) {
                // This second check stops two threads that both saw null above from each creating
                // and publishing its own instance.
                if (instance == null) {
                    instance = new HDHttpDataStorage();
                }
            }
        }
        return instance;
    }

    /**
     * Callback contract shared by every request in this class. resort carries a parsed result and
     * error carries any failure. Callers may pass null when they only want the request sent, and
     * most paths check for that before calling out.
     */
    public interface OnHttpDataListener<T> {
        /**
         * Called with the typed result once parsing succeeds. In the try-wrapped variants an
         * exception thrown from inside resort is caught and then reported again through error.
         */
        void resort(T o);

        /**
         * Receives transport exceptions from HDHttpHelper unchanged, and also the Exceptions this
         * class builds for empty bodies, null parse results or non-200 codes.
         */
        void error(Exception e);
    }


    /**
     * Fetches the home banner data and parses it with HomeBannerPoJo.parseData. This is the
     * template most typed requests below copy: parse, check the listener, reject null, deliver.
     */
    public void requestCarouse(final OnHttpDataListener<HomeBannerPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestCarouse(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Parsing runs before the listener check, so a malformed body is still parsed,
                    // and may throw, even when nobody is listening.
                    HomeBannerPoJo drinkPoJo = new HomeBannerPoJo().parseData(result);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    // A null return from parseData is treated as failure and becomes error with
                    // the message "object null", so resort never receives null.
                    if (drinkPoJo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(drinkPoJo);
                } catch (Exception e) {
                    // This catch covers both parseData and the listener's own resort. A resort
                    // that throws therefore causes error to be called on the same listener
                    // afterward.
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport failures skip parsing entirely and reach the listener unchanged.
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }


    /**
     * Returns the raw response body as a String, with no parsing. Callers must interpret the JSON
     * themselves.
     */
    public void requestCheckData(String id, final OnHttpDataListener<String> onHttpDataListener) {
        HDHttpHelper.getInstance().requestCheckData(id, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                if (onHttpDataListener == null) {
                    return;
                }
                // TextUtils.isEmpty is true for both null and "", so either case becomes
                // error("object null") instead of an empty resort.
                if (TextUtils.isEmpty(result)) {
                    onHttpDataListener.error(new Exception("object null"));
                    return;
                }
                onHttpDataListener.resort(result);
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }


    /**
     * Sends the oaid and logId report and parses the reply as EventSuccessPoJo. This variant has
     * no try block, so anything parseData throws leaves onSuccess rather than reaching error.
     */
    public void requestReportCpa(String oaid, String logId, final OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestReportCpa(oaid, logId, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                // The parse happens before the listener null check, matching requestCarouse but
                // outside any catch.
                EventSuccessPoJo drinkPoJo = new EventSuccessPoJo().parseData(result);
                if (onHttpDataListener == null) {
                    return;
                }
                if (drinkPoJo == null) {
                    onHttpDataListener.error(new Exception("object null"));
                    return;
                }
                onHttpDataListener.resort(drinkPoJo);
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * Same parse, null-check and deliver sequence as requestCarouse, with
     * EventSuccessPoJo.parseData applied to the reply.
     */
    public void requestReportRemind(final OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestReportRemind(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    EventSuccessPoJo drinkPoJo = new EventSuccessPoJo().parseData(result);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (drinkPoJo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(drinkPoJo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }


    /**
     * Forwards the id and type unchanged to requestReportWalkExchange and delivers the
     * EventSuccessPoJo parsed from the reply.
     */
    public void requestReportWalkExchange(int id, String type, final OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestReportWalkExchange(id, type, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    EventSuccessPoJo drinkPoJo = new EventSuccessPoJo().parseData(result);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (drinkPoJo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(drinkPoJo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * Forwards status and id unchanged. The reply is handled exactly like
     * requestReportWalkExchange, including the "object null" error on a null parse.
     */
    public void requestReportWalkReward(int status, String id, final OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestReportWalkReward(status, id, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    EventSuccessPoJo drinkPoJo = new EventSuccessPoJo().parseData(result);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (drinkPoJo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(drinkPoJo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }


    /**
     * Loads walk data for the given id and delivers a WalkPoJo, using the same try-wrapped parse
     * and null rejection as requestCarouse.
     */
    public void requestWalk(String id, final OnHttpDataListener<WalkPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestWalk(id, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    WalkPoJo drinkPoJo = new WalkPoJo().parseData(result);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (drinkPoJo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(drinkPoJo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * Unlike the requests above, success here also needs the server code to equal 200. A parsed
     * StepPoJo with any other code is reported as an error.
     */
    public void requestGetUserStep(final OnHttpDataListener<StepPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestGetUserStep(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                // The listener is checked before parsing, so with no listener the body is not
                // parsed at all.
                if (onHttpDataListener == null) {
                    return;
                }
                try {
                    StepPoJo stepPoJo = new StepPoJo().parseData(result);
                    // For example, code 200 leads to resort(stepPoJo), while code 500 with msg
                    // "busy" leads to error(new Exception("busy")).
                    if (stepPoJo != null && stepPoJo.code == 200) {
                        onHttpDataListener.resort(stepPoJo);
                    } else {
                        // When parsing returned null there is no msg to read, so the fixed text
                        // "object null" is used instead.
                        onHttpDataListener.error(new Exception(stepPoJo != null ? stepPoJo.msg : "object null"));
                    }
                } catch (Exception e) {
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });

    }


    /**
     * Reports a step count num and the value totol, both passed to requestReportStep unchanged.
     * The listener gets the generic BasePoJo, holding only code and msg.
     */
    public void requestReportUserStep(long num, long totol, final OnHttpDataListener<BasePoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestReportStep(num, totol, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {

                if (onHttpDataListener == null) {
                    return;
                }
                try {
                    // BasePoJo is instantiated through an anonymous subclass whose parseData
                    // returns null. Only parseDataJsonObject below is used to fill the object.
                    BasePoJo basePoJo = new BasePoJo() {
                        @Override
                        public Object parseData(String json) {
                            return null;
                        }
                    };
                    // code and msg are read right after this call, so this call is what sets them
                    // from the response JSON.
                    basePoJo.parseDataJsonObject(result);
                    // Only code 200 counts as success. Any other code becomes an error carrying
                    // the server's msg.
                    if (basePoJo.code == 200) {
                        onHttpDataListener.resort(basePoJo);
                    } else {
                        onHttpDataListener.error(new Exception(basePoJo.msg));
                    }
                } catch (Exception e) {
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });

    }


    /**
     * Fetches drink data and delivers a DrinkPoJo, following the same parse and null-rejection
     * flow as requestCarouse.
     */
    public void requestDrink(final OnHttpDataListener<DrinkPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestDrink(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    DrinkPoJo drinkPoJo = new DrinkPoJo().parseData(result);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (drinkPoJo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(drinkPoJo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * Reports a drink action by its int type and parses the reply with EventSuccessPoJo.parseData.
     */
    public void requestReportDrink(int type, final OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestReportDrink(type, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    EventSuccessPoJo drinkPoJo = new EventSuccessPoJo().parseData(result);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (drinkPoJo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(drinkPoJo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }


    /**
     * Reaches HDHttpHelper.requestReportStagedTopN, whose name differs from this method's. code
     * and pageId are passed through in that order.
     */
    public void requestReportTopNPage(int code, String pageId, final OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestReportStagedTopN(code, pageId, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    EventSuccessPoJo drinkPoJo = new EventSuccessPoJo().parseData(result);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (drinkPoJo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(drinkPoJo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }


    /**
     * Loads one page of rankings. page is passed through as-is, and the reply becomes a
     * TopNUserRankPoJo.
     */
    public void requestTopNPage(int page, final OnHttpDataListener<TopNUserRankPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestTopNPage(page, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Named for its own type rather than copied from the drink template. The flow
                    // is still parse, listener check, null rejection, resort.
                    TopNUserRankPoJo topNUserRankPoJo = new TopNUserRankPoJo().parseData(result);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (topNUserRankPoJo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(topNUserRankPoJo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }


    /**
     * Passes code and status in that order and delivers the parsed TopNPoJo, or error when parsing
     * yields null or throws.
     */
    public void requestTopN(int code, int status, final OnHttpDataListener<TopNPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestTopN(code, status, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    TopNPoJo drinkPoJo = new TopNPoJo().parseData(result);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (drinkPoJo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(drinkPoJo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }


    /**
     * Takes no arguments. The reply is parsed as TimeRewardPoJo from the base package and goes
     * through the same null and exception handling as requestCarouse.
     */
    public void requestTimeRewardStatus(final OnHttpDataListener<TimeRewardPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestTimeRewardStatus(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    TimeRewardPoJo drinkPoJo = new TimeRewardPoJo().parseData(result);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (drinkPoJo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(drinkPoJo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }


    /**
     * Fire-and-report request. The listener only ever hears about transport failures through
     * error; a successful body goes to the log, and resort is never called.
     */
    public void requestReportExpose(String type, final OnHttpDataListener<BasePoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestReportExpose(type, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                // An empty body is dropped silently before logging.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // The body is only pretty-printed through LogUtil.json and otherwise ignored.
                LogUtil.json(result);
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }


    /**
     * Submits a task by name and parses the reply with parseRedPackageData rather than parseData.
     * The requests that claim red packages below use the same parser.
     */
    public void requestSubmitTaskSignIn(String taskName, final OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestSubmitTaskSignIn(taskName, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    // parseRedPackageData is a separate entry point on EventSuccessPoJo. Its
                    // result is checked for null exactly like the parseData results above.
                    EventSuccessPoJo pojo = new EventSuccessPoJo().parseRedPackageData(result);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (pojo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(pojo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }


    /**
     * Looks up one task by id. Parsing, empty-body checks and delivery go through the shared
     * OnHttpDataResult helper with a fresh TaskPoJo as the parser.
     */
    public void requestTaskById(String taskId, final OnHttpDataListener<TaskPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestTaskById(taskId, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                // A new helper and a new TaskPoJo are built per response, so nothing from an
                // earlier parse carries over.
                new OnHttpDataResult<TaskPoJo>().result(result, onHttpDataListener, new TaskPoJo());
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }


    /**
     * Fetches the user's asset totals through OnHttpDataResult, with an AssetPoJo doing the
     * parsing.
     */
    public void requestUserBalance(final OnHttpDataListener<AssetPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestUserBalance(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                new OnHttpDataResult<AssetPoJo>().result(result, onHttpDataListener, new AssetPoJo());
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * Sends taskType and parses the red-package reply with parseRedPackageData, turning null
     * results and exceptions into error.
     */
    public void requestNewDrawRedPackage(String taskType, final OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestNewDrawRedPackage(taskType, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    EventSuccessPoJo pojo = new EventSuccessPoJo().parseRedPackageData(result);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (pojo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(pojo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * Takes no arguments and otherwise matches requestNewDrawRedPackage: parseRedPackageData, null
     * rejection, and exceptions passed on to error.
     */
    public void requestCrowdReward(final OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestCrowdReward(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    EventSuccessPoJo pojo = new EventSuccessPoJo().parseRedPackageData(result);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (pojo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(pojo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * Same flow as requestCrowdReward, including the use of parseRedPackageData, but calls
     * HDHttpHelper.requestDrawRedPackage.
     */
    public void requestDrawRedPackage(final OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestDrawRedPackage(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    EventSuccessPoJo pojo = new EventSuccessPoJo().parseRedPackageData(result);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (pojo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(pojo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }


    /**
     * The reward reply is parsed by HDDataStorage.parseSignIn with request id 2, through
     * parseEventSignIn, instead of by EventSuccessPoJo directly.
     */
    public void requestSubmitRewardIdiom(int code, String token, final OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestSubmitRewardIdiom(code, token, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                // An empty body is not screened here, so it goes straight to parseSignIn. Whatever
                // that returns or throws is then mapped to resort or error.
                parseEventSignIn(2, result, onHttpDataListener);
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }


    /**
     * Calls HDHttpHelper.requestIdiomSubmitIdiom, passing code, token and answer in that order,
     * and parses the reply through OnHttpDataResult with EventSuccessPoJo.parseData.
     */
    public void requestSubmitIdiom(int code, String token, String answer, final OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestIdiomSubmitIdiom(code, token, answer, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                new OnHttpDataResult<EventSuccessPoJo>().result(result, onHttpDataListener, new EventSuccessPoJo());
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }


    /**
     * Loads the idiom question data. OnHttpDataResult reports an empty body or a null parse as
     * error.
     */
    public void requestIdiomInfo(final OnHttpDataListener<IdiomResponsePoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestIdiomInfo(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                new OnHttpDataResult<IdiomResponsePoJo>().result(result, onHttpDataListener, new IdiomResponsePoJo());
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }


    /**
     * Fetches deal history for the given code and parses it through OnHttpDataResult into a
     * DealHistoryPoJo.
     */
    public void requestDealHistory(int code, final OnHttpDataListener<DealHistoryPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestDealHistory(code, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                new OnHttpDataResult<DealHistoryPoJo>().result(result, onHttpDataListener, new DealHistoryPoJo());
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }


    /**
     * Uploads openId and expects a PayResultPoJo back, parsed through the shared helper.
     */
    public void requestUploadOpenId(String openId, final OnHttpDataListener<PayResultPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestUploadOpenId(openId, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                new OnHttpDataResult<PayResultPoJo>().result(result, onHttpDataListener, new PayResultPoJo());
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }


    /**
     * Passes code, bill_id, the AliPayPoJo and price to requestSubmitPay in that order. price is a
     * long and is forwarded without conversion.
     */
    public void requestSubmitPay(int code, String bill_id, AliPayPoJo aliPayPoJo, long price, final OnHttpDataListener<PayResultPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestSubmitPay(code, bill_id, aliPayPoJo, price, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                new OnHttpDataResult<PayResultPoJo>().result(result, onHttpDataListener, new PayResultPoJo());
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }


    /**
     * Takes no arguments. The reply is parsed into a DealPoJo by OnHttpDataResult.
     */
    public void requestDrawMoney(final OnHttpDataListener<DealPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestDrawMoney(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                new OnHttpDataResult<DealPoJo>().result(result, onHttpDataListener, new DealPoJo());
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }


    /**
     * Returns the raw body as a String, like requestCheckData, but an empty body produces the
     * message "response is null" instead.
     */
    public void requestTaskClick(int id, String taskId, String typeId, final OnHttpDataListener<String> stringOnHttpDataListener) {
        HDHttpHelper.getInstance().requestTaskClick(id, taskId, typeId, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                if (stringOnHttpDataListener == null) {
                    return;
                }
                // An empty or null body is never passed to resort. It always becomes an error.
                if (!TextUtils.isEmpty(result)) {
                    stringOnHttpDataListener.resort(result);
                } else {
                    stringOnHttpDataListener.error(new Exception("response is null"));
                }
            }

            @Override
            public void onError(Exception e) {
                if (stringOnHttpDataListener != null) {
                    stringOnHttpDataListener.error(e);
                }
            }
        });
    }


    /***
     * 转完完成上报
     * **/
    public void requestLuckDrawTurntable(int code, int id, final OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        // Here an empty body ends the callback with no call to resort or error, so a caller
        // waiting on this listener gets no reply in that case.
        HDHttpHelper.getInstance().requestLuckDrawTurntable(code, id, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Parsed as a sign-in style event with request id 2, the same id the idiom reward
                // uses.
                parseEventSignIn(2, result, onHttpDataListener);
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }


    /***
     * 广告上报
     * **/
    public void requestLuckDrawAD(int code, final OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        // Like requestReportCpa, there is no try block, so an exception from parseData escapes
        // onSuccess instead of reaching error.
        HDHttpHelper.getInstance().requestLuckDrawAD(code, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                // The parse runs before the listener null check and is not guarded.
                EventSuccessPoJo drinkPoJo = new EventSuccessPoJo().parseData(result);
                if (onHttpDataListener == null) {
                    return;
                }
                if (drinkPoJo == null) {
                    onHttpDataListener.error(new Exception("object null"));
                    return;
                }
                onHttpDataListener.resort(drinkPoJo);
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }


    /***
     * 转盘
     * **/
    public void requestLuckDraw(final OnHttpDataListener<LuckDrawPoJo> onHttpDataListener) {
        // Loads the turntable configuration and parses it into a LuckDrawPoJo through
        // OnHttpDataResult.
        HDHttpHelper.getInstance().requestLuckDraw(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                new OnHttpDataResult<LuckDrawPoJo>().result(result, onHttpDataListener, new LuckDrawPoJo());
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }


    /**
     * Shared success handler for requests whose PoJo can parse itself. The type parameter T only
     * drives the cast on delivery; the actual parsing comes from the object passed in.
     */
    private class OnHttpDataResult<T> {

        /**
         * The listener is checked first, then the body, then the parse result. Each failing check
         * ends with exactly one error call and no resort.
         */
        void result(String result, OnHttpDataListener<T> onHttpDataListener, Object o) {
            if (onHttpDataListener == null) {
                return;
            }
            // Null or "" bodies are rejected before parseData runs, so parsers here never see an
            // empty string.
            if (TextUtils.isEmpty(result)) {
                onHttpDataListener.error(new Exception("result data is null"));
                return;
            }
            // o must be a BasePoJo subclass, otherwise this cast throws ClassCastException. There
            // is no catch here, so that exception, or one from parseData, leaves the method.
            Object object = ((BasePoJo) o).parseData(result);
            if (object == null) {
                onHttpDataListener.error(new Exception("luck draw object is null"));
                return;
            }
            // The cast to T is unchecked. It relies on each caller passing a parser whose
            // parseData returns the listener's type, such as a TaskPoJo for
            // OnHttpDataListener<TaskPoJo>.
            onHttpDataListener.resort((T) object);
        }
    }


    /**
     * Fetches deep-link app entries and delivers them as a list of AppPoJo, parsed by
     * HDDataStorage.
     */
    public void requestDeepLink(final OnHttpDataListener<List<AppPoJo>> appPoJoOnHttpDataListener) {
        HDHttpHelper.getInstance().requestDeepLink(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                // An empty body returns without any listener call.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                parseDeepLink(result, appPoJoOnHttpDataListener);
            }

            @Override
            public void onError(Exception e) {
                if (appPoJoOnHttpDataListener == null) {
                    return;
                }
                appPoJoOnHttpDataListener.error(e);
            }
        });
    }

    /**
     * Any exception from HDDataStorage.parseDeepLink, or from resort, is caught and passed to
     * error.
     */
    private void parseDeepLink(String result, final OnHttpDataListener<List<AppPoJo>> onHttpDataListener) {
        try {
            List<AppPoJo> appPoJoList = HDDataStorage.getInstance().parseDeepLink(result);
            if (onHttpDataListener == null) {
                return;
            }
            // A null list ends the call silently, so neither resort nor error runs.
            if (appPoJoList == null) {
                return;
            }
            onHttpDataListener.resort(appPoJoList);
        } catch (Exception e) {
            if (onHttpDataListener == null) {
                return;
            }
            onHttpDataListener.error(e);
        }
    }


    /**
     * 视频上报进度
     */
    public void requestSignVideoReport(String id, String status, final OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        // Reads the JSON by hand. Code 200 gives an EventSuccessPoJo whose reward is taken from
        // the "data" field, while any other code gives an error carrying "msg".
        HDHttpHelper.getInstance().requestSignVideoReport(id, status, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                // An empty body is dropped with no callback at all.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt gives 0 when "code" is missing or not numeric, so such replies take
                    // the error branch.
                    if (jsonObject.optInt("code") == 200) {
                        EventSuccessPoJo pojo = new EventSuccessPoJo();
                        // optInt also yields 0 when "data" is missing. For example,
                        // {"code":200,"data":15} sets reward to 15, and {"code":200} sets it to 0.
                        pojo.reward = jsonObject.optInt("data");
                        if (onHttpDataListener == null) {
                            return;
                        }
                        onHttpDataListener.resort(pojo);
                    } else {
                        // optString gives "" when "msg" is missing, so the Exception message may
                        // be empty.
                        onHttpDataListener.error(new Exception(jsonObject.optString("msg")));
                    }
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }

            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }


    /**
     * Submits the sign-in. Unlike most empty-body checks in this class, an empty reply here is
     * reported as error("response is null") instead of being dropped.
     */
    public void requestSubmitSignIn(final OnHttpDataListener<EventSuccessPoJo> onNativeDataSubmitListener) {
        HDHttpHelper.getInstance().requestSubmitSignIn(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    if (onNativeDataSubmitListener == null) {
                        return;
                    }
                    onNativeDataSubmitListener.error(new Exception("response is null"));
                    return;
                }
                // Request id 0 is what this sign-in path passes on to HDDataStorage.parseSignIn.
                parseEventSignIn(0, result, onNativeDataSubmitListener);
            }

            @Override
            public void onError(Exception e) {
                if (onNativeDataSubmitListener == null) {
                    return;
                }
                onNativeDataSubmitListener.error(e);
            }
        });
    }

    /**
     * Shared by sign-in, idiom reward and turntable. requestId is passed unchanged to
     * HDDataStorage.parseSignIn, a null result becomes error("Object is null"), and exceptions are
     * caught and forwarded.
     */
    private void parseEventSignIn(int requestId, String result, OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        try {
            EventSuccessPoJo pojo = HDDataStorage.getInstance().parseSignIn(requestId, result);
            if (onHttpDataListener == null) {
                return;
            }
            if (pojo == null) {
                onHttpDataListener.error(new Exception("Object is null"));
                return;
            }
            onHttpDataListener.resort(pojo);
        } catch (Exception e) {
            if (onHttpDataListener == null) {
                return;
            }
            onHttpDataListener.error(e);
        }
    }


    /**
     * Fetches the recent-reward feed and delivers it as plain strings. requestRecentReward1 calls
     * the same helper method but builds NoticePoJo objects instead.
     */
    public void requestRecentReward(final OnHttpDataListener<List<String>> onNativeDataSubmitListener) {
        HDHttpHelper.getInstance().requestRecentReward(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                // An empty body ends the callback without notifying the listener.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                parseRecentReward(result, onNativeDataSubmitListener);
            }

            @Override
            public void onError(Exception e) {
                if (onNativeDataSubmitListener == null) {
                    return;
                }
                onNativeDataSubmitListener.error(e);
            }
        });
    }


    /**
     * Hits the same HDHttpHelper.requestRecentReward endpoint as requestRecentReward but hands the
     * body to parseRecentReward1, so each entry becomes a NoticePoJo.
     */
    public void requestRecentReward1(final OnHttpDataListener<List<NoticePoJo>> onNativeDataSubmitListener) {
        HDHttpHelper.getInstance().requestRecentReward(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                parseRecentReward1(result, onNativeDataSubmitListener);
            }

            @Override
            public void onError(Exception e) {
                if (onNativeDataSubmitListener == null) {
                    return;
                }
                onNativeDataSubmitListener.error(e);
            }
        });

    }


    /**
     * Builds the whole list before the listener check, so a parse failure goes to error and a
     * partly built list is never delivered.
     */
    private void parseRecentReward(String result, OnHttpDataListener<List<String>> onHttpDataListener) {
        try {
            List<String> data = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(result);
            // optJSONArray returns null when "data" is missing or is not an array. The length()
            // call then throws a NullPointerException, which the catch turns into error.
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString converts each element to its string form. For example,
                // {"data":["a",5]} yields the list ["a", "5"], and an empty array yields an empty
                // list that is still delivered.
                String map = jsonArray.optString(i);
                data.add(map);
            }
            if (onHttpDataListener == null) {
                return;
            }
            onHttpDataListener.resort(data);
        } catch (Exception e) {
            if (onHttpDataListener == null) {
                return;
            }
            onHttpDataListener.error(e);
        }
    }


    /**
     * Same outer loop as parseRecentReward, but each array element must be a JSON object that
     * NoticePoJo.parseData can read.
     */
    private void parseRecentReward1(String result, OnHttpDataListener<List<NoticePoJo>> onHttpDataListener) {
        try {
            List<NoticePoJo> data = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object. The toString
                // call then throws, the whole list is abandoned, and error is called.
                JSONObject json = jsonArray.optJSONObject(i);
                // Each element is serialized back to a string because NoticePoJo.parseData takes a
                // String. Whatever parseData returns, even null, is added to the list.
                NoticePoJo map = new NoticePoJo().parseData(json.toString());
                data.add(map);
            }
            if (onHttpDataListener == null) {
                return;
            }
            onHttpDataListener.resort(data);
        } catch (Exception e) {
            if (onHttpDataListener == null) {
                return;
            }
            onHttpDataListener.error(e);
        }
    }


    /**
     * Loads the home-page task data and delivers an HDPoJo through parseTasks.
     */
    public void requestHomePageData(final OnHttpDataListener<HDPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestHomePageData(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Empty bodies already return above, so the empty check inside parseTasks only
                // matters for other callers.
                parseTasks(result, onHttpDataListener);
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }


    /**
     * Unlike the other parse helpers, this one checks the listener first and logs when it is
     * missing, so no parsing is done without a receiver.
     */
    private void parseTasks(String result, OnHttpDataListener<HDPoJo> onHttpDataListener) {
        try {
            if (onHttpDataListener == null) {
                LogUtil.printE("onHttpDataListener is null");
                return;
            }
            // A null or empty result becomes error("response is null") rather than a silent
            // return.
            if (TextUtils.isEmpty(result)) {
                onHttpDataListener.error(new Exception("response is null"));
                return;
            }
            HDPoJo pojo = new HDPoJo().parseData(result);
            if (pojo == null) {
                onHttpDataListener.error(new Exception("object is null"));
                return;
            }
            onHttpDataListener.resort(pojo);
        } catch (Exception e) {
            // The exception message is logged before it is forwarded, so parse failures show up in
            // the log even if the listener ignores them.
            LogUtil.printE(e.getMessage());
            if (onHttpDataListener == null) {
                LogUtil.printE("onHttpDataListener is null");
                return;
            }
            onHttpDataListener.error(e);
        }
    }


    /**
     * Loads one page of balance detail. page goes to requestUserBalanceDetail unchanged, and
     * parsing is delegated to HDDataStorage.
     */
    public void requestUserBalanceDetail(int page, final OnHttpDataListener<BalanceDetailPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestUserBalanceDetail(page, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                parseUserBalanceDetail(result, onHttpDataListener);

            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * A null result from HDDataStorage.parseUserBalanceDetail ends the call with no callback. Only
     * thrown exceptions reach error.
     */
    private void parseUserBalanceDetail(String result, OnHttpDataListener<BalanceDetailPoJo> onHttpDataListener) {
        try {
            BalanceDetailPoJo pojo = HDDataStorage.getInstance().parseUserBalanceDetail(result);
            if (onHttpDataListener == null) {
                return;
            }
            // This is the silent null case: unlike requestCarouse, no "object null" error is sent.
            if (pojo == null) {
                return;
            }
            onHttpDataListener.resort(pojo);
        } catch (Exception e) {
            if (onHttpDataListener == null) {
                return;
            }
            onHttpDataListener.error(e);
        }
    }


    /**
     * Calls HDHttpHelper.requestDiscountDetail with the page and parses the reply into a
     * DiscountCountPoJo through HDDataStorage.
     */
    public void requestDiscount(int page, final OnHttpDataListener<DiscountCountPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestDiscountDetail(page, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                parseDiscountCount(result, onHttpDataListener);

            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * Delivers only a non-null DiscountCountPoJo. A null result is dropped silently, while
     * exceptions, including any thrown from resort, reach error.
     */
    private void parseDiscountCount(String result, OnHttpDataListener<DiscountCountPoJo> onHttpDataListener) {
        try {
            DiscountCountPoJo pojo = HDDataStorage.getInstance().parseDiscountCount(result);
            if (onHttpDataListener == null) {
                return;
            }
            if (pojo == null) {
                return;
            }
            onHttpDataListener.resort(pojo);
        } catch (Exception e) {
            if (onHttpDataListener == null) {
                return;
            }
            onHttpDataListener.error(e);
        }
    }


    /**
     * Calls HDHttpHelper.requestUserVoucherDetail, not a method named after discount info, and
     * parses the reply with HDDataStorage.parseDiscountInfo.
     */
    public void requestDiscountInfo(int page, final OnHttpDataListener<DiscountInfoPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestUserVoucherDetail(page, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                parseDiscountInfo(result, onHttpDataListener);

            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * Same null-silent pattern as parseDiscountCount: a null DiscountInfoPoJo gets no callback,
     * and exceptions go to error.
     */
    private void parseDiscountInfo(String result, OnHttpDataListener<DiscountInfoPoJo> onHttpDataListener) {
        try {
            DiscountInfoPoJo pojo = HDDataStorage.getInstance().parseDiscountInfo(result);
            if (onHttpDataListener == null) {
                return;
            }
            if (pojo == null) {
                return;
            }
            onHttpDataListener.resort(pojo);
        } catch (Exception e) {
            if (onHttpDataListener == null) {
                return;
            }
            onHttpDataListener.error(e);
        }
    }


    /**
     * Forwards op, taskId and type in that order to requestVideoReport and parses the reply into a
     * TaskResponsePoJo through HDDataStorage.
     */
    public void requestVideoReport(int op, String taskId, String type, final OnHttpDataListener<TaskResponsePoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestVideoReport(op, taskId, type, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                parseVideoReport(result, onHttpDataListener);

            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * A null TaskResponsePoJo is dropped without a callback, so only a non-null result or a thrown
     * exception reaches the listener.
     */
    private void parseVideoReport(String result, OnHttpDataListener<TaskResponsePoJo> onHttpDataListener) {
        try {
            TaskResponsePoJo pojo = HDDataStorage.getInstance().parseVideoReport(result);
            if (onHttpDataListener == null) {
                return;
            }
            if (pojo == null) {
                return;
            }
            onHttpDataListener.resort(pojo);
        } catch (Exception e) {
            if (onHttpDataListener == null) {
                return;
            }
            onHttpDataListener.error(e);
        }
    }



    /**
     * Takes no arguments. A non-empty reply is parsed by parseExchangeVoucher, while an empty one
     * is dropped with no callback.
     */
    public void requestExchangeVoucher(final OnHttpDataListener<ExchangeVoucherPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestExchangeVoucher(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                parseExchangeVoucher(result, onHttpDataListener);

            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * Unlike the HDDataStorage-backed helpers above, this one lets the PoJo parse itself and
     * reports a null result as an error.
     */
    private void parseExchangeVoucher(String result, final OnHttpDataListener<ExchangeVoucherPoJo> onHttpDataListener) {
        try {
            ExchangeVoucherPoJo exchangeVoucherPoJo = new ExchangeVoucherPoJo().parseData(result);
            if (onHttpDataListener == null) {
                return;
            }
            if (exchangeVoucherPoJo == null) {
                // The message is the generic "error", so callers cannot tell a null parse apart
                // from other failures by its text.
                onHttpDataListener.error(new Exception("error"));
                return;
            }
            onHttpDataListener.resort(exchangeVoucherPoJo);
        } catch (Exception e) {
            if (onHttpDataListener == null) {
                return;
            }
            onHttpDataListener.error(e);
        }
    }
}
