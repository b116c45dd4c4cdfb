/*
 * Offers each query as a pair of methods. The synchronous one passes the param's map to a CityApi
 * query method and hands that result to the matching CityApi request method, which returns a typed
 * bean. The asynchronous one runs the synchronous call on the given Executor, calling
 * listener.onStart and then onComplete. Both callbacks run on the pool thread, so a UI caller must
 * switch threads itself. An exception from the synchronous call is not caught, so onComplete is
 * then skipped.
 */
package com.oblaria.activities.app.line;

import com.oblaria.activities.app.common.CityApi;
import com.calnotia.android.tools.net.http.RequestListener;

import java.util.concurrent.Executor;

public class LineHelper {

    /**
     * onStart fires on the executor thread just before the request, not at submission time.
     */
    public void asyncGetMatchedLines(final Executor pool,
                                     final CityApi cityApi, final MatchedLineParam param,
                                     final RequestListener<MatchedLineBean> listener) {
        pool.execute(new Runnable() {
            public void run() {
                listener.onStart();
                MatchedLineBean result = getMatchedLines(cityApi, param);
                listener.onComplete(result);
            }
        });
    }

    public MatchedLineBean getMatchedLines(final CityApi cityApi,
                                           final MatchedLineParam param) {
        // The map from param.getParams() goes to queryLineByName, and its result is passed to
        // requestMatchedLineBean.
        return cityApi.requestMatchedLineBean(cityApi.queryLineByName(param
                .getParams()));
    }

    public void asyncGetLineDetail(final Executor pool,
                                   final CityApi cityApi, final LineDetailParam param,
                                   final RequestListener<LineDetailBean> listener) {
        pool.execute(new Runnable() {
            public void run() {
                listener.onStart();
                LineDetailBean result = getLineDetail(cityApi, param);
                listener.onComplete(result);
            }
        });
    }

    public LineDetailBean getLineDetail(final CityApi cityApi,
                                        final LineDetailParam param) {
        // The lookup is by lineNo and direction through queryLineById, then wrapped by
        // requestLineDetailBeanById.
        return cityApi.requestLineDetailBeanById(cityApi.queryLineById(param
                .getParams()));
    }

    //异步获得公交路线和营运状态
    public void asyncGetLineRTDetail(final Executor pool,
                                     final CityApi cityApi, final LineRTDetailParam param,
                                     final RequestListener<LineRTDetailBean> listener) {
        pool.execute(new Runnable() {
            public void run() {
                listener.onStart();
                LineRTDetailBean result = getLineRTDetail(cityApi, param);
                listener.onComplete(result);
            }
        });
    }

    public LineRTDetailBean getLineRTDetail(final CityApi cityApi,
                                            final LineRTDetailParam param) {
        // This is the same two-step flow as getLineDetail, but it uses the real-time query and
        // bean.
        return cityApi.requestLineRTDetailBeanById(cityApi.queryLineRTById(param
                .getParams()));
    }

    //获取车的位置
    public void asyncGetBus(final Executor pool,
                            final CityApi cityApi, final BusParam param,
                            final RequestListener<BusBean> listener) {
        pool.execute(new Runnable() {
            public void run() {
                listener.onStart();
                BusBean result = getBus(cityApi, param);
                listener.onComplete(result);
            }
        });
    }

    public BusBean getBus(final CityApi cityApi,
                          final BusParam param) {
        // This is the same two-step flow, using queryBusById and requestBusBeanById.
        return cityApi.requestBusBeanById(cityApi.queryBusById(param
                .getParams()));
    }
}
