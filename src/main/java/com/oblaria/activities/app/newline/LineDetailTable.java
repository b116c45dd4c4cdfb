/*
 * Names the line_detail_cache table and its columns, and fixes each column's position. LineCacheDB
 * reads select * cursors by these positions, not by name. The indexes are right only while the
 * column order in LineCacheDetailDB.CREATE_TABLE matches them, with _id first, then city code
 * through time.
 */
package com.oblaria.activities.app.newline;

import android.provider.BaseColumns;

/**
 * 线路概要表的数据库操作
 * 
 *
 */
public class LineDetailTable implements BaseColumns {

	public static final String TABLE_NAME = "line_detail_cache";

	/**
	 * Index 0 is the _id column from BaseColumns, which the create statement declares first.
	 */
	public static final int COLUMN_INDEX_ID = 0;

	public static final String COLUMN_NAME_CITY_CODE = "city_code";
	public static final int COLUMN_INDEX_CITY_CODE = 1;

	public static final String COLUMN_NAME_CODE = "line_code";
	public static final int COLUMN_INDEX_CODE = 2;

	public static final String COLUMN_NAME_NAME = "line_name";
	public static final int COLUMN_INDEX_NAME = 3;

	public static final String COLUMN_NAME_DIRECTION = "line_direction";
	public static final int COLUMN_INDEX_DIRECTION = 4;

	public static final String COLUMN_NAME_FIRST_TIME = "first_time";
	public static final int COLUMN_INDEX_FIRST_TIME = 5;

	public static final String COLUMN_NAME_LAST_TIME = "last_time";
	public static final int COLUMN_INDEX_LAST_TIME = 6;

	public static final String COLUMN_NAME_OPPOSITE = "line_opposite";
	public static final int COLUMN_INDEX_OPPOSITE = 7;

	public static final String COLUMN_NAME_STOP_START = "stop_start";
	public static final int COLUMN_INDEX_STOP_START = 8;

	public static final String COLUMN_NAME_STOP_DEST = "stop_dest";
	public static final int COLUMN_INDEX_STOP_DEST = 9;

	public static final String COLUMN_NAME_STOP_NUM = "stop_num";
	public static final int COLUMN_INDEX_STOP_NUM = 10;

	/**
	 * Holds the time, in milliseconds, at which lineDetailToValues built the row.
	 */
	public static final String COLUMN_NAME_TIME = "time";
	public static final int COLUMN_INDEX_TIME = 11;
}
