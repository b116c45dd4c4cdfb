/*
 * Keeps favourite stops, each a current and next stop pair under a city id, in a BaseDB table,
 * with per-city listing newest first. exists and delete match on city, current and next stop.
 * Upgrading from below version 23 copies old rows into favStopContentValues with the default city,
 * drops the table and lets onCreate rebuild and refill it.
 */
package com.oblaria.activities.app.fav;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.oblaria.activities.app.config.DefaultConfig;
import com.calnotia.android.database.BaseDB;
import com.calnotia.android.tools.utils.XLog;

import java.util.ArrayList;
import java.util.List;

public class FavStopDB extends BaseDB implements BaseColumns {
	public FavStopDB() {
		super(TABLE_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		XLog.v("FavStopDB", "onCreate");
		db.execSQL(CREATE_TABLE_FAV_STOP);
		// Reinserts rows saved by updateFromV2_1; an exception ends the loop silently.
		try {
			for (ContentValues contentValue : favStopContentValues) {
				db.insert(TABLE_NAME, null, contentValue);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		XLog.v("FavStopDB", "onUpgrade");
		// Versions from 23 on already have the city column and are left alone.
		if (23 > oldVersion) {
			// 旧表没有城市字段：读出旧数据并删表，重建后再写回
			updateFromV2_1(db);
			onCreate(db);
		}
	}

	private List<ContentValues> favStopContentValues = new ArrayList<ContentValues>();

	private void updateFromV2_1(SQLiteDatabase db) {
		try {
			// Old rows lack the city column, so current, next and time are read from positions 1
			// to 3 rather than the new 2 to 4.
			Cursor cursor = db.rawQuery("select * from tb_fav_stop",
					new String[0]);
			while (cursor.moveToNext()) {
				ContentValues contentValues = new ContentValues();
				contentValues.put(CITY, DefaultConfig.DEFAULT_CITY_ID);
				contentValues.put(CURRENT, cursor.getString(1));
				contentValues.put(NEXT, cursor.getString(2));
				contentValues.put(TIME, cursor.getString(3));
				favStopContentValues.add(contentValues);
			}
		} catch (Exception e) {
			// A missing old table or failed read keeps the rows gathered so far; the drop still
			// follows.
			XLog.v("tb_fav_stop error");
		}

		// The drop lets the if not exists create in onCreate build the new layout.
		String drop_table = "drop table if exists tb_fav_stop";
		db.execSQL(drop_table);

	}

	/**
	 * The time is set to now, giving the new favourite first place in queryAll.
	 */
	public static ContentValues entityToValue(FavStopEntity entity) {
		return StringToValues(entity.getCityId(), entity.getCurrent(),
				entity.getNext(), System.currentTimeMillis());
	}

	public static ContentValues StringToValues(String cityid, String current,
			String next, long time) {
		ContentValues values = new ContentValues();
		values.put(CITY, cityid);
		values.put(CURRENT, current);
		values.put(NEXT, next);
		values.put(TIME, time);
		return values;
	}

	public boolean exists(SQLiteDatabase db, FavStopEntity favStop) {
		return queryCount(db, new String[] { _ID },
				CITY + " = ? and " + CURRENT + " = ? and " + NEXT + " = ? ",
				new String[] { favStop.getCityId(), favStop.getCurrent(),
						favStop.getNext() }) != 0;
	}

	/**
	 * Any null field fails the not-null columns, and insert stores nothing; duplicates are not
	 * blocked here.
	 */
	public void insert(SQLiteDatabase db, FavStopEntity fastop) {
		db.insert(TABLE_NAME, null, entityToValue(fastop));
	}

	/**
	 * Removes every row with the same city, current and next stop.
	 */
	public void delete(SQLiteDatabase db, FavStopEntity fastop) {
		db.delete(TABLE_NAME, CITY + " = ? and " + CURRENT + " = ? and "
				+ NEXT + " = ? ", new String[] { fastop.getCityId(),
				fastop.getCurrent(), fastop.getNext() });
	}

	public List<FavStopEntity> queryAll(SQLiteDatabase db, String cityCode) {
		List<FavStopEntity> dataList = new ArrayList<FavStopEntity>();

		// Quotes inside the city code are doubled before it is put in the SQL string; null becomes
		// the text null.
		Cursor cursor = query(db, "select * from " + TABLE_NAME + " where "
				+ CITY + "='" + String.valueOf(cityCode).replace("'", "''") + "'" + " order by " + TIME + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				FavStopEntity data = new FavStopEntity();
				// Only city, current and next are read; the time column only orders the list.
				data.setCityId(cursor.getString(CITY_INDEX));
				data.setCurrent(cursor.getString(CURRENT_INDEX));
				data.setNext(cursor.getString(NEXT_INDEX));
				dataList.add(data);
			}
			cursor.close();
		}
		XLog.v("FavStop长度：", dataList.size() + "");
		return dataList;
	}

	public static final String TABLE_NAME = "tb_fav_stop";
	public static final String CITY = "city";
	public static final String CURRENT = "current";
	public static final String NEXT = "next";
	public static final String TIME = "time";

	/** 主键 索引 */
	public static final int _ID_INDEX = 0;
	/** 城市id索引 */
	public static final int CITY_INDEX = 1;
	/** 当前站点 索引 */
	public static final int CURRENT_INDEX = 2;
	/** 下一站点 索引 */
	public static final int NEXT_INDEX = 3;
	/** 时间 索引 */
	public static final int TIME_INDEX = 4;

	private static final String CREATE_TABLE_FAV_STOP = new StringBuffer()
			.append("Create table if not exists ")
			.append(TABLE_NAME)
			.append(" (")
			.append(_ID + " integer primary key autoincrement,")
			.append(CITY + " text not null,")
			.append(CURRENT + " text not null,")
			.append(NEXT + " text not null,")
			.append(TIME + " long not null)")
			.toString();
}
