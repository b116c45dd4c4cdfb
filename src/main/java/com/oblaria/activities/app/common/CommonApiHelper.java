/*
 * Calls for endpoints not tied to a city. Each method submits a task to the caller's Executor, and
 * that task makes the request. For the two getters, the task calls onStart and then onComplete
 * with the response wrapped in its Bean. onComplete runs even when the request fails, so listeners
 * need to check checkAvailble. Neither callback runs on the calling thread unless the executor
 * runs tasks inline.
 */
package com.oblaria.activities.app.common;

import com.calnotia.android.tools.net.http.BasicHttpClient;
import com.calnotia.android.tools.net.http.RequestListener;

import java.util.concurrent.Executor;

/**
 * 与城市无关的公共接口：服务器配置、城市列表、纠错反馈。回调在 Executor 的线程上执行。
 */
public class CommonApiHelper {

    public static final String URL_SERVER_CONFIG = "http://www.bus-app.example/manage/serverConfig.do";
    public static final String URL_CITY_LIST = "http://www.bus-app.example/manage/cityList.do";
    public static final String URL_FEEDBACK = "http://www.bus-app.example/manage/feedback.do";

    public void asyncGetServerConfig(Executor pool, final RequestListener<ServerConfigBean> listener) {
        pool.execute(new Runnable() {
            public void run() {
                listener.onStart();
                // No query parameters are sent.
                listener.onComplete(new ServerConfigBean(
                        new YG_UnifiedResponse(BasicHttpClient.get(URL_SERVER_CONFIG, null))));
            }
        });
    }

    public void asyncGetCityList(Executor pool, final RequestListener<CityBean> listener) {
        pool.execute(new Runnable() {
            public void run() {
                listener.onStart();
                listener.onComplete(new CityBean(new YG_UnifiedResponse(BasicHttpClient.get(URL_CITY_LIST, null))));
            }
        });
    }

    /**
     * 只管发出，不关心结果。
     */
    public void asyncSendFeedback(Executor pool, final FeedbackParam param) {
        pool.execute(new Runnable() {
            public void run() {
                BasicHttpClient.post(URL_FEEDBACK, param.getParams());
            }
        });
    }
}
