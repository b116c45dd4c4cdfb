/*
 * Holds app-wide constants: a fallback city id and name, keys naming ad and history data streams,
 * a platform label, a default direction and the daily ad refresh period.
 */
package com.oblaria.activities.app.config;

public class DefaultConfig {
	/**
	 * The favourite line and stop tables stamp every migrated row with this city id.
	 */
	public static final String DEFAULT_CITY_ID = "000";
	/** 广告POI默认图片数据流 */
	public static final String AD_POI_IMAGE_INDEX = "-1";
	/** 广告POI列表数据流 */
	public static final String AD_POI_QUERY_INDEX = "000";
	public static final String AD_POI_QUERY_INDEX2 = "003";
	public static final String AD_POI_QUERY_INDEX3 = "004";

	/** 广告POI 线路实时详情 */
	public static final String AD_POI_RT_DETAIL = "001";
	/** 广告POI 换乘详情 */
	public static final String AD_POI_TRANS_INDEX = "002";
	/** 实时查询历史记录流 */
	public static final String GUIDE_INDEX_HISTORY = "guide_index_history";
	/** 实时查询详情页-点击上下站流 */
	public static final String GUIDE_RT_DETAIL_STOP_CLICK = "guide_rt_stop";

	public static final String DEFAULT_CITY_NAME = "武汉";
	public static final String SYSTEM = "ANDROID";
	public static final String DEFAULT_DIRECTION = "0";

	/** 广告默认更新间隔 */
	public static final long AD_REFRESH_PERIOD = 1000 * 60 * 60 * 24;
}
