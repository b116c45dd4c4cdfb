/*
 * Opens the SQLite database "db_wbus" at schema version 24 and hands table creation and upgrades
 * to each BaseDB passed in, in the order given.
 */
package com.oblaria.activities.app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calnotia.android.database.BaseDB;

/** 
 * Database Helper
 *
 */
public class DBHelper extends SQLiteOpenHelper {

	public final static String DB_NAME = "db_wbus";
	public final static int DB_VERSION = 24;
	/**
	 * Starts as an empty array so both loops do nothing when no BaseDB is supplied; the
	 * constructor replaces it with the varargs array.
	 */
	private BaseDB[] baseDBs = new BaseDB[0];;

	public DBHelper(Context context, BaseDB... bs) {
		super(context, DB_NAME, null, DB_VERSION);
		baseDBs = bs;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.v("DBHelper", "onCreate");
		for (BaseDB bs : baseDBs) {
			bs.onCreate(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.v("DBHelper", "onCreate");
		for (BaseDB bs : baseDBs) {
			bs.onUpgrade(db, oldVersion, newVersion);
		}
	}

}
