/*
 * Stores alarm reminders in a local SQLite table and maps them to and from AlarmEntity. Each
 * public method opens the writable database into the shared db field, runs one statement and
 * builds its result from the returned count, row id or cursor. Reads take columns by position, so
 * the order in CREATE_TABLE_ALARM fixes how rows are decoded. A version change drops the table and
 * recreates it empty.
 */
package com.oblaria.activities.app.datarecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblaria.activities.app.entity.AlarmEntity;

import java.util.ArrayList;
import java.util.List;

public class AlarmData extends SQLiteOpenHelper {
	private final static String DATABASE_NAME = "alarms_server";
	private final static String ID = "_id";
	private final static String LINENAME = "lineName";
	private final static String DESTINATIONSTOP = "destinationstop";
	private final static int DATABASE_VERSION = 1;
	private final static String TABLENAME = "alarms";
	private final static String NEXTSTOP_STRING = "nextstop";
	private final static String START_LAST = "start_last";
	private final static String DIRECTION = "direction";
	private final static String ISOPEN = "isopen";
	/**
	 * Written as the isopen value of every new alarm, so alarms start at 0 whatever the entity
	 * holds.
	 */
	private int isOpen = 0;
	public SQLiteDatabase db = null;

	public AlarmData(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	public boolean addAlarm(AlarmEntity mAlarmEntity) {
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		boolean result = false;
		if (mAlarmEntity != null) {
			// SQLite matches column names without regard to case, so lineName here addresses the
			// linename column.
			values.put(LINENAME, mAlarmEntity.getLineName());
			values.put(DESTINATIONSTOP, mAlarmEntity.getDestinationStop());
			values.put(NEXTSTOP_STRING, mAlarmEntity.getNextStop());
			values.put(START_LAST, mAlarmEntity.getStart_last());
			values.put(DIRECTION, mAlarmEntity.getDirection());
			values.put(ISOPEN, isOpen);
			// insert returns the new row id or -1 on failure, so only a stored row gives true; a
			// null entity skips the insert and returns false.
			result = db.insert(TABLENAME, null, values) > 0 ? true : false;
		}
		db.close();
		return result;
	}

	public List<AlarmEntity> selectAlarm() {
		List<AlarmEntity> listAlarm = new ArrayList<AlarmEntity>();
		db = this.getWritableDatabase();
		// Newest alarms come first, ordered by the autoincrement id.
		Cursor cursor = db.rawQuery("select  * from " + TABLENAME + " order by " + ID + " desc", null);
		while (cursor != null && cursor.moveToNext()) {
			AlarmEntity mAlarmEntity = new AlarmEntity();
			// Positions 0 to 6 follow the create statement: _id, linename, destinationstop,
			// nextstop, start_last, direction, isopen.
			mAlarmEntity.setmId(cursor.getInt(0));
			mAlarmEntity.setLineName(cursor.getString(1));
			mAlarmEntity.setDestinationStop(cursor.getString(2));
			mAlarmEntity.setNextStop(cursor.getString(3));
			mAlarmEntity.setStart_last(cursor.getString(4));
			mAlarmEntity.setDirection(cursor.getString(5));
			mAlarmEntity.setIsOpen(cursor.getInt(6));
			listAlarm.add(mAlarmEntity);
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return listAlarm;
	}

	/**
	 * Rewrites the row whose id matches the entity's id; nextstop is not in the values, so the
	 * stored next stop stays as it was. True when at least one row changed.
	 */
	public boolean updateAlarmIsOpen(AlarmEntity mAlarmEntity) {
		boolean result = false;
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(ID, mAlarmEntity.getmId());
		values.put(LINENAME, mAlarmEntity.getLineName());
		values.put(DESTINATIONSTOP, mAlarmEntity.getDestinationStop());
		values.put(START_LAST, mAlarmEntity.getStart_last());
		values.put(DIRECTION, mAlarmEntity.getDirection());
		values.put(ISOPEN, mAlarmEntity.getIsOpen());
		result = db.update(TABLENAME, values, ID + "=?", new String[] { String.valueOf(mAlarmEntity.getmId()) }) > 0 ? true : false;
		db.close();
		return result;
	}

	public boolean deteleAlarm(String id) {
		boolean isDetele = false;
		db = this.getWritableDatabase();
		// Removes the row with this id, given as text; true when a row was removed.
		int result = db.delete(TABLENAME, ID + " = ?", new String[] { String.valueOf(id) });
		isDetele = result > 0 ? true : false;
		return isDetele;
	}

	// 根据Id 查询一个提醒实体
	public AlarmEntity selectOneAlarmEntity(int id) {
		AlarmEntity mStopEntity = null;

		db = this.getWritableDatabase();
		// The int id is joined straight into the SQL; with no such row the method returns null.
		String sql = "select * from " + "" + TABLENAME + "" + " where " + "" + ID + "" + "" + " =" + id + ";";
		Cursor mCursor = db.rawQuery(sql, null);
		if (mCursor != null && mCursor.moveToFirst()) {
			mStopEntity = new AlarmEntity();
			mStopEntity.setmId(mCursor.getInt(0));
			mStopEntity.setLineName(mCursor.getString(1));
			mStopEntity.setDestinationStop(mCursor.getString(2));
			mStopEntity.setNextStop(mCursor.getString(3));
			mStopEntity.setStart_last(mCursor.getString(4));
			mStopEntity.setDirection(mCursor.getString(5));
			mStopEntity.setIsOpen(mCursor.getInt(6));
		}
		if (mCursor != null) {
			mCursor.close();
		}// 释放资源
		db.close();
		return mStopEntity;
	}
	private static final String CREATE_TABLE_ALARM = "CREATE TABLE alarms" + "(_id INTEGER primary key autoincrement,"
			+ "linename TEXT," + "destinationstop TEXT," + "nextstop TEXT," + "start_last TEXT," + "direction TEXT," + "isopen TEXT" + ");";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_ALARM);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards every stored alarm.
		db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
		onCreate(db);
	}
}
