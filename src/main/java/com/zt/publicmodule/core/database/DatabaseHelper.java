/*
 * The single SQLiteOpenHelper for the app's local database. getHelper creates it once from the
 * application context, and Android calls onCreate when the file is first made and onUpgrade when
 * DATABASE_VERSION rises. onCreate hands setup to each table class's init, then builds the old
 * line and stop tables so BusLineDB and BusStopDB can rename them into the city-specific tables.
 */
package com.zt.publicmodule.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zt.publicmodule.core.Constant.Constant;

/**
 * 本地数据库，整个进程共用一个实例
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "wbus.db";
    /**
     * Raising this number makes SQLite call onUpgrade on the next open, which drops tables and
     * rebuilds them through onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper helper;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getHelper(Context context) {
        if (helper == null) {
            // Uses the application context so the static helper does not keep a passed-in Activity
            // alive.
            helper = new DatabaseHelper(context.getApplicationContext());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Preferences.init(db);
        BusHistoryDB.init(db);
        BusLineCollectedDB.init(db);
        SearchPoiDB.init(db);
        TransferDB.init(db);
        AdDB.init(db);

        // BusLineDB、BusStopDB 的 init 把旧的 busline、busstop 表改名成城市 218 的表，
        // 所以先按 changeCity 的表结构建出这两张旧表。
        db.execSQL("CREATE TABLE IF NOT EXISTS busline (startStopName VARCHAR , endStopName VARCHAR , "
                + "firstTime VARCHAR , intervalTime VARCHAR , lastTime VARCHAR , lineId VARCHAR , "
                + "lineName VARCHAR , lineNo VARCHAR , direction INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS busstop (stopName VARCHAR , stopId VARCHAR ,"
                + "weidu DOUBLE ,jingdu DOUBLE)");
        // These calls must follow the two CREATE statements above, because the tables they rename
        // do not exist before those statements run.
        BusLineDB.init(db);
        BusStopDB.init(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 其它表的 init 会先删表再建；线路表和站点表在这里删掉，由 onCreate 重新建出
        db.execSQL("DROP TABLE IF EXISTS busLine" + Constant.CITY_CODE);
        db.execSQL("DROP TABLE IF EXISTS busstop" + Constant.CITY_CODE);
        // Rebuilds every table through onCreate, so data stored in the dropped tables does not
        // survive an upgrade.
        onCreate(db);
    }
}
