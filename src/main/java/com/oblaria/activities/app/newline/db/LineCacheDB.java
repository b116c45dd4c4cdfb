/*
 * Stores and reads one cached line direction across two tables: a detail row and one map row per
 * stop, both keyed by city code, line code and direction. The constructor creates the two table
 * helpers. onCreate and onUpgrade pass the same SQLiteDatabase on to both, so both tables live in
 * one database. uniqueInsert replaces the rows for a key inside one transaction. query reads both
 * parts back and returns a LineRTResult only when both lookups succeed.
 */
package com.oblaria.activities.app.newline.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblaria.activities.app.newline.LineDetail;
import com.oblaria.activities.app.newline.LineDetailTable;
import com.oblaria.activities.app.newline.LineMap;
import com.oblaria.activities.app.newline.LineMapTable;
import com.oblaria.activities.app.newline.LineRTResult;
import com.calnotia.android.database.BaseDB;
import com.calnotia.android.tools.utils.XLog;

import java.util.LinkedList;
import java.util.List;

public class LineCacheDB extends BaseDB {
	public static final String TAG = "CacheDB";

	/**
	 * opposite字段 ,为true的简写
	 */
	private static String OPPOSITE_TRUE = "1";
	/**
	 * opposite字段 ,为false的简写
	 */
	private static String OPPOSITE_FALSE = "0";

	/**
	 * These helpers own the table definitions; this class only forwards lifecycle calls to them.
	 */
	private LineCacheDetailDB lineCacheDetaildb;
	private LineCacheMapDB linemapDB;

	public LineCacheDB() {
		super(TAG);

		lineCacheDetaildb = new LineCacheDetailDB();
		linemapDB = new LineCacheMapDB();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		XLog.v(TAG, "onCreate");
		lineCacheDetaildb.onCreate(db);
		linemapDB.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		XLog.v(TAG, "onCreate");
		// Each helper's onUpgrade only logs, so a version change leaves existing tables and cached
		// rows unchanged.
		lineCacheDetaildb.onUpgrade(db, oldVersion, newVersion);
		linemapDB.onUpgrade(db, oldVersion, newVersion);
	}

	/**
	 * 不重复的插入数据
	 * 
	 * @param db
	 * @param lineRTResult
	 */
	public void uniqueInsert(SQLiteDatabase db, LineRTResult lineRTResult) {
		// A missing result or detail leaves the database untouched. A null map list gets past this
		// check, throws in the loop, and the catch drops it, so the whole transaction rolls back.
		if (lineRTResult == null || lineRTResult.getLineDetail() == null)
			return;

		LineDetail lineDetail = lineRTResult.getLineDetail();
		List<LineMap> lineMaps = lineRTResult.getLineMaps();
		// The deletes and inserts commit together. If any step throws, setTransactionSuccessful is
		// skipped, endTransaction rolls everything back, and the earlier rows stay.
		db.beginTransaction();
		try {
			// 删除可能存在的数据
			db.delete(LineDetailTable.TABLE_NAME, LineDetailTable.COLUMN_NAME_CITY_CODE
					+ "=? and " + LineDetailTable.COLUMN_NAME_CODE + " =? and "
					+ LineDetailTable.COLUMN_NAME_DIRECTION + "=?", new String[] {
					lineDetail.getCityCode(), lineDetail.getCode(), lineDetail.getDirection() });

			db.delete(LineMapTable.TABLE_NAME, LineMapTable.COLUMN_NAME_CITY_CODE + "=? and "
					+ LineMapTable.COLUMN_NAME_LINE_CODE + " =? and "
					+ LineMapTable.COLUMN_NAME_DIRECTION + "=?", new String[] {
					lineDetail.getCityCode(), lineDetail.getCode(), lineDetail.getDirection() });

			// 添加lineDetail的信息
			db.insert(LineDetailTable.TABLE_NAME, null, lineDetailToValues(lineDetail));

			// 添加完整的路线图
			for (LineMap lineMap : lineMaps) {
				// Map rows are inserted in list order, and each one's own key fields are written,
				// not the detail's.
				db.insert(LineMapTable.TABLE_NAME, null, lineMapToValues(lineMap));
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 通过cityCode, lineCode, direction 来查询确定lineInfo 与该线路完整的地图,来封装成LineRTResult对象
	 * 
	 * @param db
	 * @param cityCode
	 * @param lineCode
	 * @param direction
	 * @return 若不存在该特定线路，则返回null
	 */
	public LineRTResult query(SQLiteDatabase db, String cityCode, String lineCode, String direction) {
		// Both lookups always run. getLineMap returns an empty list, not null, when no stops
		// match, so a found detail with no map rows still produces a result.
		LineDetail lineDetail = queryLineDetail(db, cityCode, lineCode, direction);
		List<LineMap> _list = getLineMap(db, cityCode, lineCode, direction);

		LineRTResult rtResult = null;

		if (lineDetail != null && _list != null) {
			rtResult = new LineRTResult();
			rtResult.setLineDetail(lineDetail);
			rtResult.setLineMaps(_list);
		}

		return rtResult;
	}

	/**
	 * 将lineDetail对象，转换为ContentValues
	 * 
	 * @param lineDetail
	 * @return
	 */
	public static ContentValues lineDetailToValues(LineDetail lineDetail) {
		// Writes every field except _id, which the table assigns. The time column gets
		// System.currentTimeMillis() rather than lineDetail.getTime().
		ContentValues values = new ContentValues();
		values.put(LineDetailTable.COLUMN_NAME_CITY_CODE, lineDetail.getCityCode());
		values.put(LineDetailTable.COLUMN_NAME_CODE, lineDetail.getCode());
		values.put(LineDetailTable.COLUMN_NAME_NAME, lineDetail.getName());
		values.put(LineDetailTable.COLUMN_NAME_DIRECTION, lineDetail.getDirection());
		values.put(LineDetailTable.COLUMN_NAME_FIRST_TIME, lineDetail.getFirstTime());
		values.put(LineDetailTable.COLUMN_NAME_LAST_TIME, lineDetail.getLastTime());

		// Stored as the text "1" or "0"; queryLineDetail treats only "1" as true.
		values.put(LineDetailTable.COLUMN_NAME_OPPOSITE, lineDetail.isOpposite() ? OPPOSITE_TRUE
				: OPPOSITE_FALSE);
		values.put(LineDetailTable.COLUMN_NAME_STOP_START, lineDetail.getStartStopName());
		values.put(LineDetailTable.COLUMN_NAME_STOP_DEST, lineDetail.getDestStopName());
		values.put(LineDetailTable.COLUMN_NAME_STOP_NUM, lineDetail.getStopsNum());
		values.put(LineDetailTable.COLUMN_NAME_TIME, System.currentTimeMillis());
		return values;
	}

	/**
	 * 将线路地图对象，转换为ContentValues
	 * 
	 * @param lineMap
	 * @return
	 */
	public static ContentValues lineMapToValues(LineMap lineMap) {
		// Builds one map row from the stop's fields. _id is left out so the table assigns it.
		ContentValues values = new ContentValues();
		values.put(LineMapTable.COLUMN_NAME_CITY_CODE, lineMap.getCityCode());
		values.put(LineMapTable.COLUMN_NAME_LINE_CODE, lineMap.getLineCode());
		values.put(LineMapTable.COLUMN_NAME_DIRECTION, lineMap.getDirection());
		values.put(LineMapTable.COLUMN_NAME_STOP_ORDER, lineMap.getStopOrder());
		values.put(LineMapTable.COLUMN_NAME_STOP_NAME, lineMap.getStopName());
		values.put(LineMapTable.COLUMN_NAME_STOP_CODE, lineMap.getStopCode());
		values.put(LineMapTable.COLUMN_NAME_STOP_LNG, lineMap.getStopLng());
		values.put(LineMapTable.COLUMN_NAME_STOP_LAT, lineMap.getStopLat());
		return values;
	}

	/**
	 * 根据cityCode,lineCode,direction来确定一系列特定的线路，然后封装成LineDetail,没有或不唯一则返回null
	 * 
	 * @param db
	 * @param cityCode
	 * @param lineCode
	 * @param direction
	 * @return
	 */
	public LineDetail queryLineDetail(SQLiteDatabase db, String cityCode, String lineCode,
			String direction) {
		LineDetail lineDetail = null;

		// A String argument goes through String.valueOf(Object), which turns null into the text
		// "null". A null key therefore matches only rows that store that text, and no exception is
		// thrown.
		Cursor cursor = db.rawQuery(
				"select * from " + LineDetailTable.TABLE_NAME + " where "
						+ LineDetailTable.COLUMN_NAME_CITY_CODE + "=? and "
						+ LineDetailTable.COLUMN_NAME_CODE + "=? and "
						+ LineDetailTable.COLUMN_NAME_DIRECTION + "=? ", new String[] {
						String.valueOf(cityCode), String.valueOf(lineCode), String.valueOf(direction) });

		if (cursor != null) {
			// Zero matching rows and more than one matching row both give null. With exactly one
			// row, the loop body runs once.
			if (1 == cursor.getCount()) {
				while (cursor.moveToNext()) {
					lineDetail = new LineDetail();
					lineDetail.set_id(cursor.getInt(LineDetailTable.COLUMN_INDEX_ID));
					// City and line code are taken from the arguments, which equal the matched
					// column values, while direction is read from the row.
					lineDetail.setCityCode(cityCode);
					lineDetail.setCode(lineCode);
					lineDetail.setName(cursor.getString(LineDetailTable.COLUMN_INDEX_NAME));
					lineDetail.setDirection(cursor.getString(LineDetailTable.COLUMN_INDEX_DIRECTION));
					lineDetail.setFirstTime(cursor.getString(LineDetailTable.COLUMN_INDEX_FIRST_TIME));
					lineDetail.setLastTime(cursor.getString(LineDetailTable.COLUMN_INDEX_LAST_TIME));
					// Any stored text other than "1" reads as false. A null value cannot occur,
					// because the column is declared not null.
					lineDetail.setOpposite(cursor.getString(LineDetailTable.COLUMN_INDEX_OPPOSITE)
							.equals(OPPOSITE_TRUE));
					lineDetail.setStartStopName(cursor
							.getString(LineDetailTable.COLUMN_INDEX_STOP_START));
					lineDetail.setDestStopName(cursor
							.getString(LineDetailTable.COLUMN_INDEX_STOP_DEST));
					lineDetail.setStopsNum(cursor.getInt(LineDetailTable.COLUMN_INDEX_STOP_NUM));
					lineDetail.setTime(cursor.getLong(LineDetailTable.COLUMN_INDEX_TIME));
				}
			}

			cursor.close();
		}

		return lineDetail;
	}

	/**
	 * 通过cityCode，lineCode,direction来封装一份特定的线路地图
	 * 
	 * @param db
	 * @param cityCode
	 * @param lineCode
	 * @param direction
	 * @return
	 */
	public List<LineMap> getLineMap(SQLiteDatabase db, String cityCode, String lineCode,
			String direction) {
		List<LineMap> _list = null;
		// The query has no ORDER BY, so rows are not sorted by stop order here. Each LineMap
		// carries its own stopOrder for callers that need the sequence.
		Cursor cursor = db.rawQuery(
				"select * from " + LineMapTable.TABLE_NAME + " where "
						+ LineMapTable.COLUMN_NAME_CITY_CODE + "=? and "
						+ LineMapTable.COLUMN_NAME_LINE_CODE + "=? and "
						+ LineMapTable.COLUMN_NAME_DIRECTION + "=? ", new String[] {
						String.valueOf(cityCode), String.valueOf(lineCode), String.valueOf(direction) });

		if (cursor != null) {
			// The list exists before any row is read, so no matching rows gives an empty list;
			// only a null cursor gives null.
			_list = new LinkedList<LineMap>();
			while (cursor.moveToNext()) {
				LineMap lineMap = new LineMap();
				lineMap.set_id(cursor.getInt(LineMapTable.COLUMN_INDEX_ID));
				lineMap.setCityCode(cityCode);
				lineMap.setLineCode(lineCode);
				lineMap.setDirection(cursor.getString(LineMapTable.COLUMN_INDEX_DIRECTION));
				lineMap.setStopOrder(cursor.getInt(LineMapTable.COLUMN_INDEX_STOP_ORDER));
				lineMap.setStopCode(cursor.getString(LineMapTable.COLUMN_INDEX_STOP_CODE));
				lineMap.setStopName(cursor.getString(LineMapTable.COLUMN_INDEX_STOP_NAME));
				lineMap.setStopLng(cursor.getDouble(LineMapTable.COLUMN_INDEX_STOP_LNG));
				lineMap.setStopLat(cursor.getDouble(LineMapTable.COLUMN_INDEX_STOP_LAT));
				_list.add(lineMap);
			}

			cursor.close();
		}

		return _list;
	}
}
