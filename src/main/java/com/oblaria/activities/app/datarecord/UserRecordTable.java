/*
 * Names the user query-record table, its columns and each column's cursor position, with _ID from
 * BaseColumns first.
 */
package com.oblaria.activities.app.datarecord;

import android.provider.BaseColumns;

public abstract class UserRecordTable implements BaseColumns {

	public static final String TABLE_NAME = "user_queryed";

	/**
	 * These positions must track the column order in UserRecordDB.CREATE_TABLE; changing one
	 * without the other misreads cursors.
	 */
	public static final int COLUMN_INDEX_ID = 0;
	public static final int COLUMN_INDEX_CITY_CODE = 1;
	public static final int COLUMN_INDEX_LINE_CODE = 2;
	public static final int COLUMN_INDEX_LINE_NAME = 3;
	public static final int COLUMN_INDEX_DIRECTION = 4;
	public static final int COLUMN_INDEX_STOP_NAME = 5;
	public static final int COLUMN_INDEX_USER_LNG = 6;
	public static final int COLUMN_INDEX_USER_LAT = 7;
	public static final int COLUMN_INDEX_USER_TIME = 8;

	public static final String COLUMN_NAME_CITY_CODE = "city_code";
	public static final String COLUMN_NAME_LINE_CODE = "line_code";
	public static final String COLUMN_NAME_LINE_NAME = "line_name";
	/**
	 * The stored name is this exact string; tables already created keep it, so changing it breaks
	 * lookups on them.
	 */
	public static final String COLUMN_NAME_DIRECTION = "line_diretion";
	public static final String COLUMN_NAME_STOP_NAME = "stop_name";
	public static final String COLUMN_NAME_USER_LNG = "user_lng";
	public static final String COLUMN_NAME_USER_LAT = "user_lat";
	public static final String COLUMN_NAME_USER_TIME = "user_time";
}
