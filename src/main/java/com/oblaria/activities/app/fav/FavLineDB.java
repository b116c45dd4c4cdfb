/*
 * Manages the favourite bus line table on BaseDB: it creates the table, migrates old rows, and
 * inserts, deletes, checks and lists favourites for one city, with the caller passing in the
 * SQLiteDatabase each time. A favourite is matched on city, line number, direction, current stop
 * and next stop in both exists and delete. Upgrading from a version below 23 reads the old rows
 * into favLineContentValues, drops the table, then calls onCreate, which builds the new layout and
 * reinserts them.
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

public class FavLineDB extends BaseDB implements BaseColumns {

	public FavLineDB() {
		super(TABLE_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		XLog.v("FavLineDB", "onCreate");
		db.execSQL(CREATE_TABLE_FAV_LINE);
		// With an empty buffer only the table is made; an exception stops the copy and is dropped,
		// leaving the rows inserted so far.
		try {
			for (ContentValues contentValue : favLineContentValues) {
				db.insert(TABLE_NAME, null, contentValue);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		XLog.v("FavLineDB", "onUpgrade");
		// Only databases from versions before 23 lack the city column; later versions are left
		// untouched.
		if (23 > oldVersion) {

			// 旧表没有城市字段：读出旧数据并删表，重建后再写回
			updateFromV2_1(db);
			onCreate(db);
		}
	}

	private List<ContentValues> favLineContentValues = new ArrayList<ContentValues>();

	private void updateFromV2_1(SQLiteDatabase db) {
		try {
			// The old layout had no city column, so its fields sit one place earlier than the new
			// indices: line number at 1 and time at 8, against 2 and 9 now.
			Cursor cursor = db.rawQuery("select * from tb_fav_line",
					new String[0]);
			while (cursor.moveToNext()) {
				ContentValues contentValues = new ContentValues();
				// Every migrated favourite gets DEFAULT_CITY_ID, so queryAll finds it only under
				// that city id.
				contentValues.put(CITY, DefaultConfig.DEFAULT_CITY_ID);
				contentValues.put(NO, cursor.getString(1));
				contentValues.put(NAME, cursor.getString(2));
				contentValues.put(START, cursor.getString(3));
				contentValues.put(DEST, cursor.getString(4));
				contentValues.put(CURRENT, cursor.getString(5));
				contentValues.put(NEXTSTOP, cursor.getString(6));
				contentValues.put(DIRECTION, cursor.getString(7));
				contentValues.put(TIME, cursor.getString(8));
				favLineContentValues.add(contentValues);
			}
		} catch (Exception e) {
			// If the old table is missing or a read fails, the rows read so far are kept and the
			// drop below still runs.
			XLog.v("tb_fav_line error");
		}
		// Dropping is needed because the create statement uses if not exists and would otherwise
		// keep the old layout.
		String drop_table = "drop table if exists tb_fav_line";
		db.execSQL(drop_table);
	}

	/**
	 * Stamps the current time, so a newly saved favourite sorts first in queryAll.
	 */
	public static ContentValues entityToValue(FavLineEntity entity) {
		return StringToValues(entity.getCityId(), entity.getId(),
				entity.getName(), entity.getStart(), entity.getDest(),
				entity.getCurrent(), entity.getNextStop(),
				entity.getDirection(), System.currentTimeMillis());
	}

	public static ContentValues StringToValues(String cityId, String no,
			String name, String start, String dest, String current,
			String nextstop, String direction, long time) {
		ContentValues values = new ContentValues();
		values.put(CITY, cityId);
		values.put(NO, no);
		values.put(NAME, name);
		values.put(START, start);
		values.put(DEST, dest);
		values.put(CURRENT, current);
		values.put(NEXTSTOP, nextstop);
		values.put(DIRECTION, direction);
		values.put(TIME, time);
		return values;
	}

	public boolean exists(SQLiteDatabase db, FavLineEntity favLine) {
		return queryCount(
				db,
				new String[] { _ID },
				CITY + " = ? and " + NO + " = ? and " + DIRECTION
						+ " = ? and " + CURRENT + " = ? and " + NEXTSTOP
						+ " = ? ",
				new String[] { favLine.getCityId(), favLine.getId(),
						favLine.getDirection(), favLine.getCurrent(),
						favLine.getNextStop() }) != 0;
	}

	/**
	 * Nothing here or in the table stops a duplicate; exists tells whether the same favourite is
	 * already stored.
	 */
	public void insert(SQLiteDatabase db, FavLineEntity faline) {
		db.insert(TABLE_NAME, null, entityToValue(faline));
	}

	/**
	 * Removes every row matching all five fields, duplicates included.
	 */
	public void delete(SQLiteDatabase db, FavLineEntity faline) {
		db.delete(
				TABLE_NAME,
				CITY + " = ? and " + NO + " = ? and " + DIRECTION + " = ? and "
						+ CURRENT + " = ? and " + NEXTSTOP + " = ? ",
				new String[] { faline.getCityId(), faline.getId(),
						faline.getDirection(), faline.getCurrent(),
						faline.getNextStop() });
	}

	public List<FavLineEntity> queryAll(SQLiteDatabase db, String cityId) {
		List<FavLineEntity> dataList = new ArrayList<FavLineEntity>();
		// The city id is quoted into the SQL with each single quote doubled, so O'x becomes
		// 'O''x'; a null id is matched as the text null. Newest favourites come first.
		Cursor cursor = query(db, "select * from " + TABLE_NAME + " where "
				+ CITY + "='" + String.valueOf(cityId).replace("'", "''") + "'" + " order by " + TIME + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				FavLineEntity data = new FavLineEntity();
				// Indices follow the create statement's column order; the time column is not read
				// back.
				data.setCityId(cursor.getString(CITY_INDEX));
				data.setId(cursor.getString(NO_INDEX));
				data.setName(cursor.getString(NAME_INDEX));
				data.setStart(cursor.getString(START_INDEX));
				data.setDest(cursor.getString(DEST_INDEX));
				data.setCurrent(cursor.getString(CURRENT_INDEX));
				data.setNextStop(cursor.getString(NEXTSTOP_INDEX));
				data.setDirection(cursor.getString(DIRECTION_INDEX));

				dataList.add(data);
			}
			cursor.close();
		}
		XLog.v("FavLineDB长度：", dataList.size() + "");
		return dataList;
	}

	public static final String TABLE_NAME = "tb_fav_line";
	public static final String CITY = "city";
	public static final String NO = "no";
	public static final String NAME = "name";
	public static final String START = "start";
	public static final String DEST = "dest";
	public static final String CURRENT = "current";
	public static final String NEXTSTOP = "nextstop";
	public static final String DIRECTION = "direction";
	public static final String TIME = "time";

	/** 主键 索引 */
	public static final int _ID_INDEX = 0;
	/** 城市id索引 */
	public static final int CITY_INDEX = 1;
	/** 公交线路Id 索引 */
	public static final int NO_INDEX = 2;
	/** 公交线路名字 索引 */
	public static final int NAME_INDEX = 3;
	/** 公交起点车站 索引 */
	public static final int START_INDEX = 4;
	/** 公交终点车站 索引 */
	public static final int DEST_INDEX = 5;
	/** 当前站名称 索引 */
	public static final int CURRENT_INDEX = 6;
	/** 下一站名称 索引 */
	public static final int NEXTSTOP_INDEX = 7;
	/** 公交线路方向 索引 */
	public static final int DIRECTION_INDEX = 8;
	/** 时间 索引 */
	public static final int TIME_INDEX = 9;

	/**
	 * Every column is not null, so db.insert returns -1 and stores nothing for a favourite with
	 * any null field.
	 */
	private static final String CREATE_TABLE_FAV_LINE = new StringBuffer()
			.append("Create table if not exists ")
			.append(TABLE_NAME)
			.append(" (")
			.append(_ID + " integer primary key autoincrement,")
			.append(CITY + " text not null,")
			.append(NO + " text not null,")
			.append(NAME + " text not null,")
			.append(START + " text not null,")
			.append(DEST + " text not null,")
			.append(CURRENT + " text not null,")
			.append(NEXTSTOP + " text not null,")
			.append(DIRECTION + " text not null,")
			.append(TIME + " long not null)")
			.toString();
}
