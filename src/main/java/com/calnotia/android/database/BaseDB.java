/*
 * Base for one SQLite table helper: it holds the table name and gives subclasses delete and count
 * helpers bound to that table, while each subclass supplies its own create and upgrade logic.
 */
package com.calnotia.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDB {
	protected final String tableName;
	
	public BaseDB(String tableName) {
		super();
		this.tableName = tableName;
	}
	
	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	
	public void drop(SQLiteDatabase db){}
	
	public int clearAll(SQLiteDatabase db){
		// Where clause "1" is true for every row, so all rows are deleted and their count is
		// returned.
		return db.delete(tableName, "1", new String[]{});
	}
	
	protected int delete(SQLiteDatabase db, String whereClause, String[] whereArgs){
		return db.delete(tableName, whereClause, whereArgs);
	}
	
	protected void update() {
			
	}
	
	protected Cursor query(SQLiteDatabase db, String sql) {
		return db.rawQuery(sql, null);
	}
	
	protected int queryCount(SQLiteDatabase db, String[] columns, String selection, String[] selectionArgs){
		// Only the row count is used; the cursor is closed here, and a null cursor counts as 0.
		Cursor cursor = db.query(tableName, columns, selection, selectionArgs, null, null, null);
		if(cursor != null){
			int result = cursor.getCount();
			cursor.close();
			cursor = null;
			return result;
		}
		return 0;
	}
}
