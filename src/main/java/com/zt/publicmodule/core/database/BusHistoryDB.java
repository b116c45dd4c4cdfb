/*
 * Stores line and stop search history in the bushistory table, one row per id and city code. Each
 * row keeps a query count and the time of its last query. queryBusHistoryAll returns a city's rows
 * newest first. addBusHistory uses it to decide between updating a matching row and inserting a
 * new one. The delete methods remove everything or only the given entries.
 */
package com.zt.publicmodule.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zt.publicmodule.core.model.BusEntity;
import com.zt.publicmodule.core.util.PubFun;

import java.util.ArrayList;
import java.util.List;

public class BusHistoryDB {
	/**
	 * Drops any existing bushistory table before creating it, so calling this discards all stored
	 * history.
	 */
	public static void init(SQLiteDatabase db)
	{
		db.execSQL("DROP TABLE " + "IF EXISTS" + " bushistory;");
		
		String sql = "CREATE TABLE " + "IF NOT EXISTS" + " bushistory" + " (" 
				+ "id" + " VARCHAR," 
				+ "name" + " VARCHAR,"
				+ "startName" + " VARCHAR,"
				+ "endName" + " VARCHAR,"
				+ "type" + " INTEGER,"
				+ "queryTimes" + " INTEGER,"
				+ "lastQueryTime" + " VARCHAR,"
				+ "cityCode" + " VARCHAR"
				+ ");";
		db.execSQL(sql);
	}
	
	/**
	 * lastQueryTime is a VARCHAR, so "newest first" is the descending text order of the date and
	 * time strings built from PubFun. Read errors are swallowed, and the rows mapped so far are
	 * returned.
	 */
	public static List<BusEntity>queryBusHistoryAll(DatabaseHelper dbhelper,String cityCode)
	{
		Cursor cursor = dbhelper.getReadableDatabase().rawQuery("select * from bushistory where cityCode=? order by lastQueryTime desc", new String[]{cityCode});
		List<BusEntity> result = new ArrayList<BusEntity>();
		
		try
		{
			while(cursor != null && cursor.moveToNext())
			{
				BusEntity busEntity = new BusEntity();
				busEntity.setId(cursor.getString(cursor.getColumnIndex("id")));
				busEntity.setName(cursor.getString(cursor.getColumnIndex("name")));
				busEntity.setStartName(cursor.getString(cursor.getColumnIndex("startName")));
				busEntity.setEndName(cursor.getString(cursor.getColumnIndex("endName")));
				busEntity.setQueryTimes(cursor.getInt(cursor.getColumnIndex("queryTimes")));
				busEntity.setLastQueryTime(cursor.getString(cursor.getColumnIndex("lastQueryTime")));
				busEntity.setCityCode(cursor.getString(cursor.getColumnIndex("cityCode")));
				busEntity.setType( cursor.getInt(cursor.getColumnIndex("type")) == 1 ? true:false);
				result.add(busEntity);
			}
		}catch (Exception e)
		{
		}finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}		
		
		return result;
	}
	
	/**
	 * Works as an upsert keyed on id and city code. It scans the city's existing rows and, for
	 * each match, rewrites that row with a new time and an incremented count. It inserts only when
	 * nothing matched.
	 */
	public static void addBusHistory(DatabaseHelper dbhelper,BusEntity history)
	{
		List<BusEntity> lines = queryBusHistoryAll(dbhelper,history.getCityCode());
		boolean isAdded = false;
		
		if(lines.size() > 0)
		{
			for (int i=0;i<lines.size();i++)
			{
				BusEntity item = lines.get(i);
				
				if(item.getId().equals(history.getId()) && item.getCityCode().equals(history.getCityCode()))
				{
					
					ContentValues values = new ContentValues();
					
					values.put("id", item.getId());
					values.put("cityCode", item.getCityCode());
					values.put("lastQueryTime", PubFun.getCurrentDate() + " " + PubFun.getCurrentTime());
					// The count comes from the stored row, not from the passed entity. A stored
					// value of 4 becomes 5.
					int count = item.getQueryTimes() + 1;
					values.put("queryTimes", count);
					values.put("name", item.getName());
					values.put("startName", item.getStartName());
					values.put("endName", item.getEndName());
					values.put("type", item.type() ? 1 : 0);
					
					dbhelper.getReadableDatabase().update("bushistory", values, "id=? and cityCode=?", new String[]{
						item.getId(),
						history.getCityCode(),
					});
					
					isAdded = true;
				}
			}
		}
		
		// New rows store the entity's own queryTimes plus one, so an entity with 0 is saved with a
		// count of 1.
		if(!isAdded)
		{
			ContentValues values = new ContentValues();
			
			values.put("id", history.getId());
			values.put("cityCode", history.getCityCode());
			values.put("lastQueryTime", PubFun.getCurrentDate() + " " + PubFun.getCurrentTime());
			int count = history.getQueryTimes() + 1;
			values.put("queryTimes", count);
			values.put("name", history.getName());
			values.put("startName", history.getStartName());
			values.put("endName", history.getEndName());
			if(history.type())
			{
				values.put("type",1);
			}else
			{
				values.put("type",0);
			}
			 
			dbhelper.getReadableDatabase().insert("bushistory", null, values);
		}
	 
	}
	
	/**
	 * Returns true only when at least one row was deleted. An already empty table gives false.
	 */
	public static boolean deleteHistory(DatabaseHelper dbhelper)
	{
		int c = dbhelper.getReadableDatabase().delete("bushistory", null, null);
		
		if(c > 0)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Issues one delete per entry, matching both id and city code. The list must be non-null.
	 */
	public static void deleteLineHistory(DatabaseHelper dbhelper,List<BusEntity> items)
	{
		for (int i=0;i<items.size();i++)
		{
			BusEntity item = items.get(i);
			dbhelper.getReadableDatabase().delete("bushistory", "id=? and cityCode=?", new String[]{item.getId(),item.getCityCode()});
		}
		
	}
}
