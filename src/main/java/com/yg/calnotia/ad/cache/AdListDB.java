/*
 * Keeps links between a position id, a city id and the ad ids for them, in table tb_ad_list. Rows
 * are added one at a time through either insert overload, removed in bulk by delete for a position
 * and city, and read back as a list by queryByPoiId. As in AdDetailDB, every call takes the
 * caller's SQLiteDatabase.
 */
package com.yg.calnotia.ad.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.calnotia.android.database.YG_BaseDB;
import com.calnotia.android.tools.utils.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告列表DB
 */
public class AdListDB extends YG_BaseDB implements BaseColumns {

    public final static String TAG = "AdListDB";

    public AdListDB() {
        super(TABLE_NAME);
    }

    /**
     * 表名
     */
    public final static String TABLE_NAME = "tb_ad_list";

    /**
     * 创建表语句
     */
    private final static String CREATE_TABLE =
            "Create table "
                    + TABLE_NAME
                    + " (" + _ID + " integer primary key autoincrement,"
                    + AdListDB.POI_ID + " text not null,"
                    + AdListDB.AD_ID + " text not null,"
                    + AdListDB.CITY_ID + " text not null)";

    /**
     * 索引
     */
    public final static int _ID_INDEX = 0;

    /**
     * POI ID
     */
    public final static String POI_ID = "poi_id";
    /**
     * The index constants give positions in a select * row and follow the CREATE_TABLE column
     * order.
     */
    public final static int POI_ID_INDEX = 1;

    /**
     * AD ID
     */
    public final static String AD_ID = "ad_id";
    public final static int AD_ID_INDEX = 2;

    /**
     * 城市ID
     */
    public final static String CITY_ID = "city_id";
    public final static int CITY_ID_INDEX = 3;

    @Override
    public void onCreate(SQLiteDatabase db) {
        XLog.v(TAG, "onCreate");
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        XLog.v(TAG, "onUpgrade do nothing");
    }

    /**
     * posId fills the poi_id column. All three values must be non-null because the columns are not
     * null, or the insert returns -1 without throwing.
     */
    public void insert(SQLiteDatabase db, String posId, String adId, String cityId) {
        ContentValues val = new ContentValues();
        val.put(AdListDB.POI_ID, posId);
        val.put(AdListDB.AD_ID, adId);
        val.put(AdListDB.CITY_ID, cityId);
        db.insert(TABLE_NAME, null, val);
    }

    /**
     * Writes the same row as the string overload, with the fields taken from an AdListEntity.
     */
    public void insert(SQLiteDatabase db, AdListEntity newEntity) {
        ContentValues val = new ContentValues();
        val.put(AdListDB.POI_ID, newEntity.getPoiId());
        val.put(AdListDB.AD_ID, newEntity.getAdId());
        val.put(AdListDB.CITY_ID, newEntity.getCityId());
        db.insert(TABLE_NAME, null, val);
    }

    /**
     * Removes every row for this position and city pair. String.valueOf turns a null argument into
     * the text "null", so null matches only rows stored with that literal text.
     */
    public void delete(SQLiteDatabase db, String posId, String cityId) {
        db.delete(TABLE_NAME, POI_ID + "=? and " + CITY_ID + "=?",
                new String[]{String.valueOf(posId), String.valueOf(cityId)});
    }

    /**
     * Returns an empty list, never null, when nothing matches; the query has no order by, so rows
     * come back in whatever order SQLite yields them.
     */
    public List<AdListEntity> queryByPoiId(SQLiteDatabase db, String poiId, String cityId) {
        List<AdListEntity> _list = new ArrayList<AdListEntity>();
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + POI_ID + "=? and " + CITY_ID + "=?",
                new String[]{String.valueOf(poiId), String.valueOf(cityId)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AdListEntity entity = new AdListEntity();
                // The literal indices 1 to 3 equal POI_ID_INDEX, AD_ID_INDEX and CITY_ID_INDEX.
                entity.setPoiId(cursor.getString(1));
                entity.setAdId(cursor.getString(2));
                entity.setCityId(cursor.getString(3));
                _list.add(entity);
            }
            cursor.close();
            return _list;
        }
        return _list;
    }

}
