/*
 * Creates and accesses table tb_ad_poi, one row per stored placement setting with close flag, show
 * type and write time. insert stamps the current time, queryByPoiId reads the first matching row
 * into an AdPoiEntity, and delete removes every row for a placement. Each call takes the open
 * SQLiteDatabase from the caller.
 */
package com.yg.calnotia.ad.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.calnotia.android.database.YG_BaseDB;
import com.calnotia.android.tools.utils.XLog;

/**
 * 广告位DB
 */
public class AdPoiDB extends YG_BaseDB implements BaseColumns {

    public final static String TAG = "AdPoiDB";

    public final static String TABLE_NAME = "tb_ad_poi";

    public final static String POI_ID = "poi_id";
    /**
     * The *_INDEX values are cursor positions for "select *": _id is column 0 and the rest follow
     * the order in CREATE_TABLE, so reordering columns breaks queryByPoiId.
     */
    public final static int POI_ID_INDEX = 1;

    public final static String CLOSE_FLAG = "close_flag";
    public final static int CLOSE_FLAG_INDEX = 2;

    public final static String SHOW_TYPE = "show_type";
    public final static int SHOW_TYPE_INDEX = 3;

    public final static String UPDATE_TIME = "update_time";
    public final static int UPDATE_TIME_INDEX = 4;

    private final static String CREATE_TABLE =
            "Create table "
                    + TABLE_NAME
                    + " (" + _ID + " integer primary key autoincrement,"
                    + POI_ID + " text not null,"
                    + CLOSE_FLAG + " text not null,"
                    + SHOW_TYPE + " text not null,"
                    + UPDATE_TIME + " long not null)";

    public AdPoiDB() {
        super(TABLE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        XLog.v(TAG, "onCreate");
        // Runs only when the database is first created; onUpgrade leaves the schema as it is.
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        XLog.v(TAG, "onUpgrade do nothing");
    }

    /**
     * update_time 记为写入时刻，AdManager 用它判断缓存是否过期。
     */
    public void insert(SQLiteDatabase db, String poiId, String closeFlag, String showType) {
        ContentValues val = new ContentValues();
        val.put(POI_ID, poiId);
        val.put(CLOSE_FLAG, closeFlag);
        val.put(SHOW_TYPE, showType);
        val.put(UPDATE_TIME, System.currentTimeMillis());
        // An existing row for the same poi_id is not replaced; a second row is added.
        db.insert(TABLE_NAME, null, val);
    }

    public void delete(SQLiteDatabase db, String poiId) {
        // Removes all rows for poiId through the base class's selection-based delete;
        // String.valueOf turns a null poiId into the text "null".
        delete(db, POI_ID + "=?", new String[]{String.valueOf(poiId)});
    }

    /**
     * 没有该广告位的缓存时返回 null。
     */
    public AdPoiEntity queryByPoiId(SQLiteDatabase db, String poiId) {
        AdPoiEntity entity = null;
        // poiId is bound as a "?" argument; the cursor is closed before the method returns.
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + POI_ID + "=?",
                new String[]{String.valueOf(poiId)});
        // Only the first matching row is read; with no match the result stays null.
        if (cursor.moveToFirst()) {
            entity = new AdPoiEntity();
            entity.setCloseFlag(cursor.getString(CLOSE_FLAG_INDEX));
            entity.setShowType(cursor.getString(SHOW_TYPE_INDEX));
            entity.setUpdateTime(cursor.getLong(UPDATE_TIME_INDEX));
        }
        cursor.close();
        return entity;
    }
}
