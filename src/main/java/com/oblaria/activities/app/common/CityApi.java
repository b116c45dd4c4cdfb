/*
 * Wraps one city's bus server. Every endpoint path is appended directly to baseUrl, so baseUrl
 * needs its trailing slash. Each query* method makes a GET through BasicHttpClient with the
 * caller's parameters and returns the raw response once the call finishes, so it belongs off the
 * main thread. The matching request* method parses that response as the unified envelope and hands
 * it to the Bean's constructor, so the raw response can be checked before a Bean is built.
 */
package com.oblaria.activities.app.common;

import com.oblaria.activities.app.line.BusBean;
import com.oblaria.activities.app.line.LineDetailBean;
import com.oblaria.activities.app.line.LineRTDetailBean;
import com.oblaria.activities.app.line.MatchedLineBean;
import com.oblaria.activities.app.stop.StopDetailBean;
import com.oblaria.activities.app.stop.StopMatchedBean;
import com.oblaria.activities.app.stop.StopNearbyBean;
import com.calnotia.android.tools.net.http.BasicHttpClient;
import com.calnotia.android.tools.net.http.BasicHttpClientResponse;

import java.util.Map;

/**
 * 一个城市的公交接口：query* 发请求取回原始应答，request* 把应答包成对应的 Bean。
 */
public class CityApi {

    private final String baseUrl;

    public CityApi(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /* ------------------------------ 线路 ------------------------------ */

    public BasicHttpClientResponse queryLineByName(Map<String, String> params) {
        // E.g. a baseUrl ending in "bus/" requests a path ending in "bus/line/queryByName.do".
        return BasicHttpClient.get(baseUrl + "line/queryByName.do", params);
    }

    public MatchedLineBean requestMatchedLineBean(BasicHttpClientResponse response) {
        // The response is not checked here. A failed call still yields a Bean whose envelope
        // reports unavailable with the default error message.
        return new MatchedLineBean(new YG_UnifiedResponse(response));
    }

    public BasicHttpClientResponse queryLineById(Map<String, String> params) {
        return BasicHttpClient.get(baseUrl + "line/queryById.do", params);
    }

    public LineDetailBean requestLineDetailBeanById(BasicHttpClientResponse response) {
        return new LineDetailBean(new YG_UnifiedResponse(response));
    }

    /**
     * Same parameters as queryLineById but a different endpoint; its response belongs with
     * requestLineRTDetailBeanById.
     */
    public BasicHttpClientResponse queryLineRTById(Map<String, String> params) {
        return BasicHttpClient.get(baseUrl + "line/queryRTById.do", params);
    }

    public LineRTDetailBean requestLineRTDetailBeanById(BasicHttpClientResponse response) {
        return new LineRTDetailBean(new YG_UnifiedResponse(response));
    }

    public BasicHttpClientResponse queryBusById(Map<String, String> params) {
        return BasicHttpClient.get(baseUrl + "bus/queryById.do", params);
    }

    public BusBean requestBusBeanById(BasicHttpClientResponse response) {
        return new BusBean(new YG_UnifiedResponse(response));
    }

    /* ------------------------------ 站点 ------------------------------ */

    public BasicHttpClientResponse queryStopByName(Map<String, String> params) {
        return BasicHttpClient.get(baseUrl + "stop/queryByName.do", params);
    }

    public StopMatchedBean requestStopMatchedBean(BasicHttpClientResponse response) {
        return new StopMatchedBean(new YG_UnifiedResponse(response));
    }

    public BasicHttpClientResponse queryStopDetailById(Map<String, String> params) {
        return BasicHttpClient.get(baseUrl + "stop/queryById.do", params);
    }

    public StopDetailBean requestStopDetailBean(BasicHttpClientResponse response) {
        return new StopDetailBean(new YG_UnifiedResponse(response));
    }

    public BasicHttpClientResponse queryStopNearby(Map<String, String> params) {
        return BasicHttpClient.get(baseUrl + "stop/queryNearby.do", params);
    }

    public StopNearbyBean requestStopNearbyBean(BasicHttpClientResponse response) {
        return new StopNearbyBean(new YG_UnifiedResponse(response));
    }
}
