/*
 * Per-table base keyed on a table name; YG_DBHelper calls each instance's onCreate and onUpgrade,
 * and subclasses get delete helpers bound to that table.
 */
package com.calnotia.android.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class YG_BaseDB {

	protected String tableName = "";
	
	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	
	

	public YG_BaseDB(String tableName) {
		super();
		this.tableName = tableName;
	}
	
	protected int clear(SQLiteDatabase db){
		// Where "1" matches every row, so this empties the table.
		return db.delete(tableName, "1", new String[]{});
	}
	
	protected int delete(SQLiteDatabase db, String whereClause, String[] whereArgs){
		return db.delete(tableName, whereClause, whereArgs);
	}
}
