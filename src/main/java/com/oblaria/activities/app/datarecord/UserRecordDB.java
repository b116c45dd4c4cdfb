/*
 * Creates the user query-record table described by UserRecordTable when the database is first
 * created; upgrades only log and leave the table as is. DELETE_TABLE holds the matching drop
 * statement.
 */
package com.oblaria.activities.app.datarecord;

import android.database.sqlite.SQLiteDatabase;

import com.calnotia.android.database.BaseDB;
import com.calnotia.android.tools.utils.XLog;

public class UserRecordDB extends BaseDB {

	public static final String TAG = "UserRecordDB";

	/**
	 * Always passes UserRecordTable.TABLE_NAME to BaseDB, whatever tableName holds.
	 */
	public UserRecordDB(String tableName) {
		super(UserRecordTable.TABLE_NAME);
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

	/**
	 * Column order here gives the cursor positions 0 to 8 declared in UserRecordTable; every
	 * column but the id is required.
	 */
	public static final String CREATE_TABLE = new StringBuffer().append(
			"Create table if not exists ").append(UserRecordTable.TABLE_NAME)
			.append(" (")
			.append(UserRecordTable._ID + " integer primary key autoincrement,")
			.append(UserRecordTable.COLUMN_NAME_CITY_CODE + " text not null,")
			.append(UserRecordTable.COLUMN_NAME_LINE_CODE + " text not null,")
			.append(UserRecordTable.COLUMN_NAME_LINE_NAME + " text not null,")
			.append(UserRecordTable.COLUMN_NAME_DIRECTION + " text not null,")
			.append(UserRecordTable.COLUMN_NAME_STOP_NAME + " text not null,")
			.append(UserRecordTable.COLUMN_NAME_USER_LNG + " double not null,")
			.append(UserRecordTable.COLUMN_NAME_USER_LAT + " double not null,")
			.append(UserRecordTable.COLUMN_NAME_USER_TIME + " long not null)")
			.toString();

	/**
	 * The if exists clause lets this run when the table is absent.
	 */
	public static final String DELETE_TABLE = "DROP TABLE if exists "
			+ UserRecordTable.TABLE_NAME;

}
