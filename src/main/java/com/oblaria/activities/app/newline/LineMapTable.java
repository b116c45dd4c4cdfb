/*
 * Names the line_map_cache table, with one row per stop of a cached line direction, and the
 * positions of its columns. LineCacheDB.getLineMap uses these positions to read select * results
 * by index. The class only holds constants.
 */
package com.oblaria.activities.app.newline;

import android.provider.BaseColumns;

/**
 * 线路地图的信息
 * 
 *
 */
public abstract class LineMapTable implements BaseColumns {
	public static final String TABLE_NAME = "line_map_cache";

	public static final int COLUMN_INDEX_ID = 0;

	public static final String COLUMN_NAME_CITY_CODE = "city_code";
	public static final int COLUMN_INDEX_CITY_CODE = 1;

	public static final String COLUMN_NAME_LINE_CODE = "line_code";
	public static final int COLUMN_INDEX_LINE_CODE = 2;

	/**
	 * The create statement and every query use this string exactly as it is spelled, so changing
	 * it changes the stored column name.
	 */
	public static final String COLUMN_NAME_DIRECTION = "line_diretion";
	public static final int COLUMN_INDEX_DIRECTION = 3;

	public static final String COLUMN_NAME_STOP_ORDER = "stop_order";
	public static final int COLUMN_INDEX_STOP_ORDER = 4;

	public static final String COLUMN_NAME_STOP_CODE = "stop_code";
	public static final int COLUMN_INDEX_STOP_CODE = 5;

	public static final String COLUMN_NAME_STOP_NAME = "stop_name";
	public static final int COLUMN_INDEX_STOP_NAME = 6;

	public static final String COLUMN_NAME_STOP_LNG = "stop_lng";
	public static final int COLUMN_INDEX_STOP_LNG = 7;

	public static final String COLUMN_NAME_STOP_LAT = "stop_lat";
	public static final int COLUMN_INDEX_STOP_LAT = 8;
}
