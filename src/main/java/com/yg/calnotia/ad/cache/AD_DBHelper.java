/*
 * Opens the ad cache SQLite database and hands table creation and upgrades to each table object
 * passed to the constructor, so adding a table means passing one more YG_BaseDB.
 */
package com.yg.calnotia.ad.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calnotia.android.database.YG_BaseDB;

/**
 * 数据库
 */
public class AD_DBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "com.yg.calnotia.ad.cache";

    public final static int DB_VERSION = 1;

    private YG_BaseDB[] baseDBs;

    /**
     * The table objects are kept as given and used only when the framework calls onCreate or
     * onUpgrade.
     */
    public AD_DBHelper(Context context, YG_BaseDB... baseDbs) {
        super(context, DB_NAME, null, DB_VERSION);
        this.baseDBs = baseDbs;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.v("YG_DBHelper", "onCreate");
        // Runs only when the database file does not exist yet; tables are created in the order
        // they were passed.
        for (YG_BaseDB curDBTable : baseDBs) {
            curDBTable.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.v("YG_DBHelper", "onUpgrade");
        for (YG_BaseDB curDBTable : baseDBs) {
            curDBTable.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
