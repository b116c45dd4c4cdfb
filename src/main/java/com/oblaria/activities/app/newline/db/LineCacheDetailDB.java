/*
 * Defines the line_detail_cache table for LineCacheDB. onCreate runs a create-if-not-exists
 * statement, and onUpgrade only logs, so stored rows survive version changes. The column order in
 * CREATE_TABLE must match the COLUMN_INDEX constants in LineDetailTable, because the cache reader
 * reads cursors by position.
 */
package com.oblaria.activities.app.newline.db;

import android.database.sqlite.SQLiteDatabase;

import com.oblaria.activities.app.newline.LineDetailTable;
import com.calnotia.android.database.BaseDB;
import com.calnotia.android.tools.utils.XLog;

public class LineCacheDetailDB extends BaseDB {
	public static final String TAG = "LineCacheDetailDB";

	/**
	 * Every column except the destination stop and the stop count is not null. A LineDetail with a
	 * null name, direction, times, opposite or start stop therefore fails to insert, and insert
	 * returns -1.
	 */
	public static final String CREATE_TABLE = new StringBuffer()
			.append("Create table if not exists ").append(LineDetailTable.TABLE_NAME).append(" (")
			.append(LineDetailTable._ID).append(" integer primary key autoincrement,")
			.append(LineDetailTable.COLUMN_NAME_CITY_CODE).append(" text not null,")
			.append(LineDetailTable.COLUMN_NAME_CODE).append(" text not null,")
			.append(LineDetailTable.COLUMN_NAME_NAME).append(" text not null,")
			.append(LineDetailTable.COLUMN_NAME_DIRECTION).append(" text not null,")
			.append(LineDetailTable.COLUMN_NAME_FIRST_TIME).append(" text not null,")
			.append(LineDetailTable.COLUMN_NAME_LAST_TIME).append(" text not null,")
			.append(LineDetailTable.COLUMN_NAME_OPPOSITE).append(" text not null,")
			.append(LineDetailTable.COLUMN_NAME_STOP_START).append(" text not null,")
			.append(LineDetailTable.COLUMN_NAME_STOP_DEST).append(" text,")
			.append(LineDetailTable.COLUMN_NAME_STOP_NUM).append(" integer,")
			.append(LineDetailTable.COLUMN_NAME_TIME).append(" long not null)").toString();

	public static final String DELETE_TABLE = "DROP TABLE if exists "
			+ LineDetailTable.TABLE_NAME;

	public LineCacheDetailDB() {
		super(LineDetailTable.TABLE_NAME);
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
