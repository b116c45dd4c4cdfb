/*
 * Opens the SQLite database and passes SQLiteOpenHelper's create and upgrade events to each
 * registered table helper, in the order given to the constructor.
 */
package com.calnotia.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class YG_DBHelper extends SQLiteOpenHelper{

	/**
	 * Static and non-final, so DB_NAME and DB_VERSION must be set before the constructor runs,
	 * because it reads them at that point.
	 */
	public static String DB_NAME;
	public static int DB_VERSION;

	private YG_BaseDB[] baseDBs ;
	
	public YG_DBHelper(Context context, YG_BaseDB... baseDBs) {
		super(context, YG_DBHelper.DB_NAME, null, YG_DBHelper.DB_VERSION);//调用默认的父类构造器
		this.baseDBs = baseDBs;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {//数据库第一次被创建时onCreate会被调用
		Log.v("YG_DBHelper", "onCreate");
		for(YG_BaseDB yg_db : baseDBs){
			yg_db.onCreate(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {//系统发现现有数据库版本与DB_VERSION不同时,即会调用onUpgrade
		Log.v("YG_DBHelper", "onUpgrade");
		for(YG_BaseDB yg_db : baseDBs){
			yg_db.onUpgrade(db, oldVersion, newVersion);
		}
	}

}
