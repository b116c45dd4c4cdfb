/*
 * Stores preferences as key/value string rows in the pref_setting SQLite table, with ints, longs
 * and booleans converted to and from decimal strings. Each key is stored as the group name, a dot
 * and the key, so instances with different names share one table without clashing.
 */
package com.zt.publicmodule.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 
 * 这个类是代替SharePreference的，<br/>
 * 这里应用sqlite作为Preference的存储对象。<br/>
 * 
 */
public class Preferences {
	private DatabaseHelper databaseHelper;
	
	private static final String PREFERENCES_NAME = "preferencesdata";
	
	private String preferencesName = PREFERENCES_NAME;
	
	private static final String TABLE_NAME = "pref_setting";


	/**
	 * Dropping first means every call discards all stored preferences.
	 */
	public static void init(SQLiteDatabase db){
		//执行DDL创建数据表
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
				"key VARCHAR" + "," + "value VARCHAR" + ")";
		db.execSQL(sql);
	}

	/**
	 * 
	 * @param helper 关联数据库
	 * @param name 键的前缀，用来区分各组数据
	 */
	public Preferences(DatabaseHelper helper,String name){
		this.preferencesName = name;
		this.databaseHelper = helper;
	}
	
	public Preferences(DatabaseHelper helper){

		this(helper,PREFERENCES_NAME);
	}

	/**
	 * 是否包括键值
	 */
	public boolean contains(String key){
		// A key stored with a null value counts as absent, since the lookup then yields null.
		return getPrefString(key,null) != null ? true:false;
	}
	
	public void setPrefBoolean(String key,boolean value){
		// Stored as 1 or 0; getPrefBoolean treats any other stored number as false.
		setPrefInt(key,value?1:0);
	}
	
	public boolean getPrefBoolean(String key,boolean defaultValue){
		return getPrefInt(key,defaultValue?1:0) == 1;
	}
	
	public void setPrefInt(String key,int value){
		setPrefString(key,String.valueOf(value));
	}
	
	public int getPrefInt(String key,int defaultValue){
		// A stored value that is not a decimal int throws NumberFormatException; with no row, the
		// default's string parses back to itself.
		return Integer.parseInt(getPrefString(key,String.valueOf(defaultValue)));
	}
	
	public void setPrefLong(String key,long value){
		setPrefString(key,String.valueOf(value));
	}
	
	public long getPrefLong(String key,long defaultValue){
		return Long.parseLong(getPrefString(key,String.valueOf(defaultValue)));
	}
	
	/**
	 * Deleting before inserting keeps one row per key, e.g. "preferencesdata.volume"; the steps
	 * share no transaction, so a failed insert leaves the key removed.
	 */
	public void setPrefString(String key,String value){
		removePref(key);
		String keyValue = preferencesName + "." + key;
		ContentValues values = new ContentValues();
		values.put("key",keyValue);
		values.put("value",value);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();

		if (db != null) {
			db.insert(TABLE_NAME, null, values);
		}
	}
	
	public String getPrefString(String key,String defaultValue){
		String keyValue = preferencesName + "." + key;
		String ret = defaultValue;
		Cursor cursor = databaseHelper.getReadableDatabase().rawQuery("select value from " + TABLE_NAME +
				" where key = ?",new String[]{keyValue});
		try{
			// Only the first matching row is read; any exception falls back to defaultValue.
			if(cursor != null && cursor.moveToNext()){
				ret = cursor.getString(0);
			}
		}catch (Exception e){
			ret = defaultValue;
		}finally {
			if(cursor != null) cursor.close();
		}
		return ret;
	}
	
	public void removePref(String key){
		String keyValue = preferencesName + "." + key;
		if (null != databaseHelper) {
			SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
			writableDatabase.delete(TABLE_NAME,"key=?",new String[]{keyValue});
		}

	}
}
