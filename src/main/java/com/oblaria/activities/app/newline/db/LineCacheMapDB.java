/*
 * Defines line_map_cache, with one row per stop of a cached line direction. It creates the table
 * if absent when LineCacheDB.onCreate forwards here, and onUpgrade only logs, leaving the table as
 * it is.
 */
package com.oblaria.activities.app.newline.db;

import android.database.sqlite.SQLiteDatabase;

import com.oblaria.activities.app.newline.LineMapTable;
import com.calnotia.android.database.BaseDB;
import com.calnotia.android.tools.utils.XLog;

/**
 * 用于存储特定线路的地图信息的缓存表
 * 
 *
 */
public class LineCacheMapDB extends BaseDB {
	public static final String TAG = "LineCacheMapDB";

	/**
	 * Every column besides _id is not null, so a stop with a null code or name is not stored. The
	 * column order here sets the COLUMN_INDEX values in LineMapTable.
	 */
	public static final String CREATE_TABLE = new StringBuffer()
			.append("Create table if not exists ").append(LineMapTable.TABLE_NAME).append(" (")
			.append(LineMapTable._ID).append(" integer primary key autoincrement,")
			.append(LineMapTable.COLUMN_NAME_CITY_CODE).append(" text not null,")
			.append(LineMapTable.COLUMN_NAME_LINE_CODE).append(" text not null,")
			.append(LineMapTable.COLUMN_NAME_DIRECTION).append(" text not null,")
			.append(LineMapTable.COLUMN_NAME_STOP_ORDER).append(" integer not null,")
			.append(LineMapTable.COLUMN_NAME_STOP_CODE).append(" text not null,")
			.append(LineMapTable.COLUMN_NAME_STOP_NAME).append(" text not null,")
			.append(LineMapTable.COLUMN_NAME_STOP_LNG).append(" double not null,")
			.append(LineMapTable.COLUMN_NAME_STOP_LAT).append(" double not null)").toString();

	public static final String DELETE_TABLE = "DROP TABLE if exists " + LineMapTable.TABLE_NAME;

	public LineCacheMapDB() {
		super(LineMapTable.TABLE_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		XLog.v(TAG, "onCreate");
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		XLog.v(TAG, "onUpgrade");
	}

}
