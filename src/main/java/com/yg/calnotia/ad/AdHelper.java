/*
 * Sends requests to the ad service. Each call merges the common parameters kept by AdManager into
 * its own map, makes a blocking request through BasicHttpClient, and wraps the response in
 * AdBasicResponse and then in a typed bean. The async variants run the blocking call on a new
 * thread and invoke the listener on that same thread, so listeners must not touch views directly.
 * Reporting ignores the response.
 */
package com.yg.calnotia.ad;

import android.graphics.Bitmap;

import com.calnotia.android.tools.net.http.BasicHttpClient;
import com.calnotia.android.tools.net.http.BasicHttpClientResponse;
import com.calnotia.android.tools.net.http.RequestListener;
import com.yg.calnotia.ad.cache.AdDetailEntity;
import com.yg.calnotia.ad.net.AdBasicResponse;
import com.yg.calnotia.ad.net.AdPoiBean;
import com.yg.calnotia.ad.net.AdPoiParam;
import com.yg.calnotia.ad.net.AdReportParam;
import com.yg.calnotia.ad.net.LinkContentBean;
import com.yg.calnotia.ad.net.LinkContentParam;

import java.util.Map;

public class AdHelper {

	
	/**
	 * 设置公共参数
	 */
	private static Map<String, String> getParams(Map<String, String> paramMap) {
		// Writes into the caller's map and returns it, with common values winning on equal keys:
		// request {poi=3} plus common {poi=5, ch=a} gives {poi=5, ch=a}.
		Map<String, String> commParamMap = AdManager.getParam();
		for (Map.Entry<String, String> item : commParamMap.entrySet()) {
			paramMap.put(item.getKey(), item.getValue());
		}
		return paramMap;
	}

	/**
	 * 异步获取广告位信息
	 * 
	 * @param param
	 * @param listener
	 */
	public static void asyncGetPoiInfo(final AdPoiParam param,
			final RequestListener<AdPoiBean> listener) {
		// onStart and onComplete both run on this new thread, not on the caller's.
		new Thread() {
			public void run() {
				listener.onStart();
				AdPoiBean result = getAdPoiInfo(param);
				listener.onComplete(result);
			}
		}.start();
	}

	public static AdPoiBean getAdPoiInfo(AdPoiParam param) {
		BasicHttpClientResponse response = BasicHttpClient.get(
				AdManager.URL_GET_ADS_LIST, getParams(param.getParams()));
		return new AdPoiBean(new AdBasicResponse(response));
	}

	
	
	/**
	 * 异步获取广告详细页信息
	 * 
	 * @param param
	 * @param listener
	 */
	public static void asyncGetLinkContent(final LinkContentParam param,
			final RequestListener<LinkContentBean> listener) {
		new Thread() {
			public void run() {
				listener.onStart();
				LinkContentBean result = getLinkContent(param);
				listener.onComplete(result);
			}
		}.start();
	}

	public static LinkContentBean getLinkContent(LinkContentParam param) {
		BasicHttpClientResponse response = BasicHttpClient.get(
				AdManager.URL_GET_ADS_DETAIL, getParams(param.getParams()));
		return new LinkContentBean(new AdBasicResponse(response));
	}
	
	
	
	/**
	 * 异步上报广告
	 * 
	 * @param posId
	 * @param adEntity
	 */
	public static void asyncReportAd(String posId,AdDetailEntity adEntity) {
		// The fourth argument is the current epoch time in milliseconds, as a decimal string.
		AdReportParam param=new AdReportParam(posId, adEntity.getId(), adEntity.getOpenType(),System.currentTimeMillis()+"");
		asyncReportAd(param);
	}
	
	public static void asyncReportAd(final AdReportParam param) {
		// Fire-and-forget: there is no listener, and reportAd returns nothing.
		new Thread() {
			public void run() {
				reportAd(param);
			}
		}.start();
	}
	
	public static void reportAd(final AdReportParam param){
		BasicHttpClient.post(AdManager.URL_REPORT_ADS, getParams(param.getParams()));
	}
	
	public static Bitmap downloadImage(String picUrl){
		return BasicHttpClient.getNetBitmap(picUrl);
	}
}
