/*
 * Holds results passed between screens in one process-wide map created on the first getInstance
 * call, with entries dropped only by remove or replacement. Each result kind has a string key and
 * a pair of static methods that store it and read it back cast to its type, so a reader gets null
 * when nothing was stored and ClassCastException if the untyped put stored another type under that
 * key. Values are held only in memory and last only as long as the process.
 */
package com.oblaria.activities.app.application;

import com.baidu.mapapi.MKTransitRouteResult;
import com.oblaria.activities.app.line.LineDetailResult;
import com.oblaria.activities.app.line.MatchedLineResult;
import com.oblaria.activities.app.newline.LineRTResult;
import com.oblaria.activities.app.stop.StopDetailResult;
import com.oblaria.activities.app.stop.StopMatchedResult;

import java.util.HashMap;
import java.util.Map;

public class AppSession {
	
	/**
	 * A plain HashMap with no synchronization; putting an existing key replaces its earlier value.
	 */
	private Map<String, Object> _container = new HashMap<String, Object>();
	private static AppSession session = null;
	private AppSession() {}
	/**
	 * The first call creates the instance and every later call returns that same one.
	 */
	public static final AppSession getInstance() {
		if(session == null) {
			session = new AppSession();
		}
		return session;
	}
	
	public void put(String key, Object value) {
		_container.put(key, value);
	}

	/**
	 * Returns null for a key never stored or already removed.
	 */
	public Object get(String key) {
		return _container.get(key);
	}
	
	public void remove(String key){
		_container.remove(key);
	}
	
	/* -----------------------------------------linePage---------------------------------------------------- */
	public final static String MATCHED_LINE_RESULT = "MATCHED_LINE_RESULT";
	/**
	 * 获取精确路线结果
	 */
	public static MatchedLineResult getMatchedLineResult(){
		// Null until putMatchedLineResult has been called in this process.
		return (MatchedLineResult) AppSession.getInstance().get(MATCHED_LINE_RESULT);
	}
	/**
	 * 保存精确路线结果
	 * @param result
	 */
	public static void putMatchedLineResult(MatchedLineResult result){
		AppSession.getInstance().put(MATCHED_LINE_RESULT, result);
	}
	
	public final static String LINE_DETAIL_RESULT = "LINE_DETAIL_RESULT";
	/**
	 * 获取线路详情结果
	 */
	public static LineDetailResult getLineDetailResult(){
		// Cast to LineDetailResult, so whatever was stored under this key must be of that type.
		return (LineDetailResult) AppSession.getInstance().get(LINE_DETAIL_RESULT);
	}
	/**
	 * 保存线路详情结果
	 */
	public static void putLineDetailResult(LineDetailResult result){
		AppSession.getInstance().put(LINE_DETAIL_RESULT, result);
	}
	
	/**
	 * Key for the real-time line result, read and written only as a LineRTResult by the two
	 * methods below.
	 */
	public final static String LINE_RT_DETAIL_RESULT = "LINE_RT_DETAIL_RESULT";
	/**
	 * 获取实时路线信息
	 */
	public static LineRTResult getLineRTResult(){
		// Null until putLineRTResult has stored a result.
		return (LineRTResult) AppSession.getInstance().get(LINE_RT_DETAIL_RESULT);
	}
	/**
	 * 保存实时路线信息
	 */
	public static void putLineRTResult(LineRTResult result){
		AppSession.getInstance().put(LINE_RT_DETAIL_RESULT, result);
	}
	
	/* -----------------------------------------stopPage---------------------------------------------------- */
	public final static String STOP_MATCHED_RESULT = "STOP_MATCHED_RESULT";
	/**
	 * 获取精确的站信息结果
	 */
	public static StopMatchedResult getStopMatchedResult(){
		// Null until putStopMatchedResult has been called.
		return (StopMatchedResult) AppSession.getInstance().get(STOP_MATCHED_RESULT);
	}
	/**
	 * 保存精确的站信息结果
	 * @param result
	 */
	public static void putStopMatchedResult(StopMatchedResult result){
		AppSession.getInstance().put(STOP_MATCHED_RESULT, result);
	}
	
	public final static String STOP_DETAIL_RESULT = "STOP_DETAIL_RESULT";
	/**
	 * 获取站信息结果
	 */
	public static StopDetailResult getStopDetailResult(){
		// Cast to StopDetailResult, so a value of another type under this key throws here.
		return (StopDetailResult) AppSession.getInstance().get(STOP_DETAIL_RESULT);
	}
	/**
	 * 保存站信息结果
	 * @param result
	 */
	public static void putStopDetailResult(StopDetailResult result){
		AppSession.getInstance().put(STOP_DETAIL_RESULT, result);
	}

	/* -----------------------------------------mapPage---------------------------------------------------- */
	public final static String STOP_MAP_LIST = "STOP_MAP_LIST";

	/* -----------------------------------------transPage---------------------------------------------------- */
	public final static String TRANS_ROUTE_RESULT = "TRANS_ROUTE_RESULT";
	
	/**
	 * Stores a transit route search result from the map library under its own key, replacing any
	 * earlier route.
	 */
	public static void putTransRouteResult(MKTransitRouteResult result){
		AppSession.getInstance().put(TRANS_ROUTE_RESULT, result);
	}
	/**
	 * Null until putTransRouteResult has stored a route.
	 */
	public static MKTransitRouteResult getTransRouteResult(){
		return (MKTransitRouteResult) AppSession.getInstance().get(TRANS_ROUTE_RESULT);
	}
}
