/*
 * Stores ad details in table tb_ad: insert and update write the ad id, link, picture URL and open
 * type from an AdDetailEntity and stamp the current time, and queryByAdId reads them back by ad
 * id. The caller owns the SQLiteDatabase and passes it to every call. The table itself is created
 * through onCreate when the database helper first builds the file.
 */
package com.yg.calnotia.ad.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.calnotia.android.database.YG_BaseDB;
import com.calnotia.android.tools.utils.XLog;

/**
 * 广告详情DB
 */
public class AdDetailDB extends YG_BaseDB implements BaseColumns {

    public final static String TAG = "AdDetailDB";

    public AdDetailDB() {
        super(TABLE_NAME);
    }

    /**
     * 表名
     */
    public final static String TABLE_NAME = "tb_ad";

    /**
     * 创建表语句
     */
    private final static String CREATE_TABLE =
            "Create table "
                    + TABLE_NAME
                    + " (" + _ID + " integer primary key autoincrement,"
                    + AdDetailDB.AD_ID + " text not null,"
                    + AdDetailDB.LINK + " text not null,"
                    + AdDetailDB.PIC_URL + " text not null,"
                    + AdDetailDB.OPEN_TYPE + " text not null,"
                    + AdDetailDB.UPDATE_TIME + " long not null)";

    /**
     * 索引
     */
    public final static int _ID_INDEX = 0;

    /**
     * 广告ID
     */
    public final static String AD_ID = "ad_id";
    /**
     * The index constants are positions in a select * row and must follow the column order in
     * CREATE_TABLE: _id 0, ad_id 1, link 2, pic_url 3, open_type 4, update_time 5.
     */
    public final static int AD_ID_INDEX = 1;

    /**
     * 链接
     */
    public final static String LINK = "link";
    public final static int LINK_INDEX = 2;

    /**
     * 图片
     */
    public final static String PIC_URL = "pic_url";
    public final static int PIC_URL_INDEX = 3;

    /**
     * 打开方式
     */
    public final static String OPEN_TYPE = "open_type";
    public final static int OPEN_TYPE_INDEX = 4;

    /**
     * 更新时间
     */
    public final static String UPDATE_TIME = "update_time";
    public final static int UPDATE_TIME_INDEX = 5;

    @Override
    public void onCreate(SQLiteDatabase db) {
        XLog.v(TAG, "onCreate");
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DB_VERSION is still 1, so raising it would run this method and leave the table
        // unchanged.
        XLog.v(TAG, "onUpgrade do nothing");
    }

    /**
     * Every column is not null, so an entity with a null field fails the insert;
     * SQLiteDatabase.insert then returns -1 instead of throwing, and that value is dropped here.
     */
    public void insert(SQLiteDatabase db, AdDetailEntity newEntity) {
        ContentValues val = new ContentValues();
        val.put(AdDetailDB.AD_ID, newEntity.getId());
        val.put(AdDetailDB.LINK, newEntity.getLink());
        val.put(AdDetailDB.PIC_URL, newEntity.getPicUrl());
        val.put(AdDetailDB.OPEN_TYPE, newEntity.getOpenType());
        // update_time holds epoch milliseconds and is not read back by queryByAdId.
        val.put(AdDetailDB.UPDATE_TIME, System.currentTimeMillis());
        db.insert(TABLE_NAME, null, val);
    }

    /**
     * Matches rows by ad_id, so every row with that id is overwritten, and no row is added when
     * none matches.
     */
    public void update(SQLiteDatabase db, AdDetailEntity newEntity) {
        ContentValues val = new ContentValues();
        val.put(AdDetailDB.AD_ID, newEntity.getId());
        val.put(AdDetailDB.LINK, newEntity.getLink());
        val.put(AdDetailDB.PIC_URL, newEntity.getPicUrl());
        val.put(AdDetailDB.OPEN_TYPE, newEntity.getOpenType());
        val.put(AdDetailDB.UPDATE_TIME, System.currentTimeMillis());
        db.update(TABLE_NAME, val, AdDetailDB.AD_ID + "=?", new String[]{newEntity.getId()});
    }

    /**
     * Always returns an entity, never null: with no matching row its fields stay as a new
     * AdDetailEntity leaves them, and with several rows the last one read wins.
     */
    public AdDetailEntity queryByAdId(SQLiteDatabase db, String adId) {
        AdDetailEntity _entity = new AdDetailEntity();
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + AD_ID + "=?",
                new String[]{String.valueOf(adId)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                _entity.setId(cursor.getString(AD_ID_INDEX));
                _entity.setLink(cursor.getString(LINK_INDEX));
                _entity.setPicUrl(cursor.getString(PIC_URL_INDEX));
                _entity.setOpenType(cursor.getString(OPEN_TYPE_INDEX));
            }
            cursor.close();
            return _entity;
        }
        return _entity;
    }

}
