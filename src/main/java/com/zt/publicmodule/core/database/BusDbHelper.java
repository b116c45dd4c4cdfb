/*
 * Static facade over the app's SQLite store: a search over per-city line and stop tables, browsing
 * and search history, collected lines and their reminders, transfer records and searched POIs.
 * Most methods just pass a caller-supplied DatabaseHelper on to a table class such as BusLineDB,
 * BusStopDB, BusHistoryDB or BusLineCollectedDB. Line and stop tables are per city, and their
 * names are built by appending the city code. The only shared state is the in-memory queryBusLine
 * cache. The collected-line methods add ordering, toggling and server-sync logic on top of the
 * stored rows.
 */
package com.zt.publicmodule.core.database;

import android.content.Context;
import android.database.Cursor;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.model.BusEntity;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.model.PoiInfo;
import com.zt.publicmodule.core.model.Transfer;
import com.zt.publicmodule.core.util.GetRingStore;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.publicmodule.core.util.Tools;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusDbHelper
{

	/**
	 * Process-wide cache of queryBusLine results keyed "cityCode:lineName:order".
	 * Only non-null results are stored, and nothing here removes
	 * entries.
	 */
	private static Map<String,BusLine> busMaps = new HashMap<String,BusLine>();
	
	/**
	 * Asks BusLineDB for the lines returned by queryValidBusLine with the argument "--" and
	 * deletes each one by its line id. A null or empty result deletes nothing.
	 */
	public static void deleteValidLine(DatabaseHelper dbhelper,String cityCode) throws SQLException
	{
		BusLineDB busLineDB = new BusLineDB(cityCode);
		List<BusLine>  lines = busLineDB.queryValidBusLine(dbhelper,"--");
		if (lines == null || lines.size() <= 0)
		{
			return;
		}
		for (BusLine busLine : lines)
		{
			 busLineDB.deleteBusLine(dbhelper,busLine.getLineId());
		}  
	}  
	 
	 
	//删除历史数据
	 public static void deleteHistory(DatabaseHelper dbhelper,String cityCode,List<BusEntity> lines)
	 {
		 
		 BusHistoryDB.deleteLineHistory(dbhelper,lines);
	 }
	
	 
	 /**
	  * A null or empty list returns before the database is touched. Otherwise the whole list goes
	  * to deleteMultiLineCollected in one call.
	  */
	 public static void deleteCollected(DatabaseHelper dbhelper,String cityCode,List<BusLineCollected> items)
		{
			if(items == null || items.size() <=0)
			{
				return;
			}			
			BusLineCollectedDB.deleteMultiLineCollected(dbhelper,items);
		}
	 
	 public static void deleteSingleCollected(DatabaseHelper dbhelper,BusLineCollected item)
		{					
			BusLineCollectedDB.deleteSingleiLineCollected(dbhelper,item);
		}
	 
	 
	/**
	 * Returns the city's history rows, which arrive newest first. The most-queried row is moved to
	 * index 0 and the next most-queried to index 1, and the rest keep their recency order. Lists
	 * with fewer than two rows come back unchanged.
	 */
	public static List<BusEntity> queryBusLineHistory(DatabaseHelper dbhelper,String cityCode)
	{
		List<BusEntity> result = BusHistoryDB.queryBusHistoryAll(dbhelper,cityCode);
		if(result != null && result.size() >= 2)
		{
			BusEntity item1 = null;
			BusEntity item2 = null;
			
			for (BusEntity busEntity : result)
			{
				if(item1 == null )
				{
					item1 = busEntity;
				}else if(item1 != null && item1.getQueryTimes() < busEntity.getQueryTimes())
				{
					item1 = busEntity;
				}
			}
			
			// Example: queryTimes [3,5a,5b,1]. The strict < keeps the first 5 found, so item1 is
			// 5a and the list becomes [5a,3,5b,1].
			result.remove(item1);
			result.add(0, item1);
		
			
			// The same scan skips item1 to find the runner-up. In the example item2 is 5b, which
			// gives [5a,5b,3,1].
			for (BusEntity busEntity : result)
			{
				if(busEntity != item1)
				{
					if(item2 == null )
					{
						item2 = busEntity;
					}else if(item2 != null && item2.getQueryTimes() < busEntity.getQueryTimes())
					{
						item2 = busEntity;
					}
				}				
			}
		
			result.remove(item2);
			result.add(1, item2);
			
		
		}
		
		return result;
	}
	
	public static boolean deleteHistory(DatabaseHelper dbhelper)
	{
		return BusHistoryDB.deleteHistory(dbhelper);
	}

	/**
	 * Searches lines by name and, for keywords of two or more characters, stops by name, as one
	 * UNION query. Each row is marked true for a line and false for a stop. A null keyword returns
	 * null. An empty keyword runs no query and returns an empty list.
	 */
	public static List<BusEntity> queryBusData(DatabaseHelper dbhelper,String cityCode, String keyword)
	{
		Cursor cursor = null;
		if (keyword == null)
		{
			return null;
		}
	
		String sql = "select '1' type, lineId as id,lineName as name ,startStopname as startName,endStopName as endName, length(lineName)len from busLine"
				+ cityCode + " where lineName LIKE ? ";

		// A one-character keyword searches line names only. The stop branch is added only for
		// longer keywords.
		if (keyword.length() > 1)
		{
			sql += " UNION all " + " select '0' type, stopId as id,stopName as name,'0','0', 100 len from busstop" + cityCode
					+ " where stopName LIKE ? ";
		}

		// Lines (type '1') come before stops (type '0'). Lines are then sorted by name length, so
		// shorter names come first. Stops all share the constant length 100, so they fall back to
		// name order.
		sql += "order by type desc, len, name";

		
		List<BusEntity> temp = new ArrayList<BusEntity>();

		// Any exception during the query or row mapping is swallowed. The rows mapped so far are
		// still returned and the cursor is still closed.
		try
		{
			// The bound argument count must match the placeholders: one for the line-only query
			// and two once the stop UNION is appended.
			if (keyword.length() == 1)
			{
				cursor = dbhelper.getReadableDatabase().rawQuery(sql, new String[] { "%" + keyword + "%" });
			}
			else if (keyword.length() > 1)
			{
				cursor = dbhelper.getReadableDatabase().rawQuery(sql, new String[]
				{ "%" + keyword + "%", "%" + keyword + "%" });
			}

			while (cursor != null && cursor.moveToNext())
			{
				BusEntity busEntity = new BusEntity();
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String strStartName = cursor.getString(cursor.getColumnIndex("startName"));
				String strEndName = cursor.getString(cursor.getColumnIndex("endName"));
				int type = cursor.getInt(cursor.getColumnIndex("type"));

				
				if (type == 0)
				{
					busEntity.setType(false);
				}
				else
				{
					busEntity.setType(true);
				}

				busEntity.setId(id);
				busEntity.setName(name);
				busEntity.setStartName(strStartName);
				busEntity.setEndName(strEndName);
				
				temp.add(busEntity);
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return temp;
	}
	
	/**
	 * Returns stops whose name contains the keyword, sorted by name descending. It returns null
	 * for a null keyword and an empty list when there are no matches or a failure is swallowed.
	 */
	public static List<BusEntity> queryBusStationData(DatabaseHelper dbhelper,String cityCode, String keyword)
	{
		Cursor cursor = null;
		if (keyword == null)
		{
			return null;
		}

		//拼接 站台sql
		String sql = "select stopId as id, stopName as name "				
				+" from busstop" + cityCode + " where stopName LIKE ? order by name desc";
		
		List<BusEntity> temp = new ArrayList<BusEntity>();

		try
		{		
				cursor = dbhelper.getReadableDatabase().rawQuery(sql, new String[] { "%" + keyword + "%" });			

			while (cursor != null && cursor.moveToNext())
			{
				BusEntity busEntity = new BusEntity();
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
							
				busEntity.setId(id);
				busEntity.setName(name);
				temp.add(busEntity);
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return temp;
	}

	/**
	 * Checks sqlite_master for a table named "busLine" plus the city code, ignoring case. This
	 * lets callers skip BusLineDB lookups for cities whose data is not present.
	 */
	private static boolean hasLineTable(DatabaseHelper dbhelper, String cityCode)
	{
		Cursor cursor = null;
		try
		{
			cursor = dbhelper.getReadableDatabase().rawQuery(
					"select name from sqlite_master where type='table' and name=? COLLATE NOCASE",
					new String[] { "busLine" + cityCode });
			return cursor != null && cursor.moveToFirst();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	/**
	 * The pattern allows zero digits, so an empty string also returns true.
	 */
	private static boolean isNumeric(String str)
	{
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	public static void addBusHistory(DatabaseHelper dbhelper,String cityCode,BusEntity history)
	{
		BusHistoryDB.addBusHistory(dbhelper,history);
	}
	
	public static List<BusLineCollected> queryaAllCollected(DatabaseHelper dbhelper,String cityCode,String phone)
	{
		return BusLineCollectedDB.queryLineCollectedHistoryAll(dbhelper,phone,cityCode);
	}
	
	public static List<BusLineCollected> queryaCollectedPage(DatabaseHelper dbhelper,String cityCode,String phone,int from,int offset)
	{
		return BusLineCollectedDB.queryLineCollectedPage(dbhelper,phone,cityCode,from,offset);
	}
	
	/**
	 * Applies the same top-two reordering by queryTimes as queryBusLineHistory, then keeps at most
	 * the first 10 entries. The trimmed result is a subList view of the fetched list.
	 */
	public static List<BusLineCollected> queryCollected(DatabaseHelper dbhelper,String cityCode,String phone)
	{
		List<BusLineCollected> result = BusLineCollectedDB.queryLineCollectedHistoryAll(dbhelper,phone,cityCode);
		if(result != null && result.size() >= 2)
		{
			BusLineCollected item1 = null;
			BusLineCollected item2 = null;
			
			for (BusLineCollected busEntity : result)
			{
				if(item1 == null )
				{
					item1 = busEntity;
				}else if(item1 != null && item1.getQueryTimes() < busEntity.getQueryTimes())
				{
					item1 = busEntity;
				}
			}
			
			result.remove(item1);
			result.add(0, item1);
		
			
			for (BusLineCollected busEntity : result)
			{
				if(busEntity != item1)
				{
					if(item2 == null )
					{
						item2 = busEntity;
					}else if(item2 != null && item2.getQueryTimes() < busEntity.getQueryTimes())
					{
						item2 = busEntity;
					}
				}				
			}
		
			result.remove(item2);
			result.add(1, item2);
			
		
		}
		if(result.size() >= 10)
		{
			result = result.subList(0, 10);
		}
		
		
		return result;
	}
	
	public static BusLineCollected querySingleCollect(DatabaseHelper dbhelper,String cityCode,String lineId,String phone,String sourceStopId)
	{
		return BusLineCollectedDB.queryLineCollect(dbhelper,cityCode,lineId,phone,sourceStopId);
	}
	
	/**
	 * Adds or removes a collected stop on a line for this phone and city. It returns 1 when a new
	 * entry is inserted. It returns 2 when an entry exists with its reminder service on; nothing
	 * changes in that case. It returns 3 when the entry is removed. The phone must be non-null
	 * because of the equals call.
	 */
	public static int troggleBusLineCollected(Context mContext,DatabaseHelper dbhelper,String cityCode,
			BusLine busline,BusStop busstop,String phone)
	{
		
		int result = 1;//收藏成功
		BusLineCollected collected = BusLineCollectedDB.findCollected(dbhelper,busstop.getStopId(), busline.getLineId(),phone,cityCode);
		
		// New entries start with upload 0, one query, the reminder off, no earlier-stop offset, no
		// vibration and the device's default ringtone. The stop object is also flagged as
		// collected in memory.
		if(collected == null)
		{
			//构造收藏实体
			BusLineCollected busLineCollected = new BusLineCollected();
			busLineCollected.setBusLine(busline);
			busLineCollected.setLineId(busline.getLineId());
			busLineCollected.setStopId(busstop.getStopId());
			busLineCollected.setDirection(busline.getDirection());
			busLineCollected.setCurrentStopName(busstop.getStopName());
			busLineCollected.setJingdu(busstop.getJingdu());
			busLineCollected.setWeidu(busstop.getWeidu());
			busLineCollected.setUpload(0);
			busLineCollected.setIsDeleted(0);
			busLineCollected.setPhone(phone);
			busLineCollected.setOrder(busstop.getOrder());
			busLineCollected.setCityCode(cityCode);
			busLineCollected.setLastQueryTime(PubFun.getCurrentDate() + " " + PubFun.getCurrentTime());
			busLineCollected.setQueryTimes(1);
			busLineCollected.setOpenService(false);
			busLineCollected.setEarilierStop(0);
			busLineCollected.setSoundName("默认提示音");
			busLineCollected.setSoundPath(GetRingStore.getDefaultRingtoneUri(mContext, 4));//提示音
			busLineCollected.setVibrationCounts(0);
			
			//插入实体
			BusLineCollectedDB.addBusLineCollected(dbhelper,busLineCollected);
			busstop.setCollected(true);
		}else
		{			
			//判断是否已提醒过
			
			if(collected.isOpenService())
			{
				result = 2;//已设置提醒，若要取消收藏，请先关闭提醒。
			}else
			{
				result = 3;
				// For phone "0" the row is deleted outright. For any other phone it is first
				// marked isDeleted=1 and updated.
				if(phone.equals("0")){					
					BusLineCollectedDB.deleteCollect(dbhelper, busstop.getStopId(), busline.getLineId(),phone,cityCode);
				}
				else 
				{	
					collected.setIsDeleted(1);
					BusLineCollectedDB.updateBusLineCollect(dbhelper,collected);
				}				
				
				// Both paths then also call deleteSingleCollected with the found entry.
				deleteSingleCollected(dbhelper,collected);
			}			
		}
		
		return result;

	}
	
	//按城市 经纬度查站台
	public static ArrayList<BusStop> queryBusStopByLocation(DatabaseHelper dbhelper,String cityCode,Double weidu,Double jingdu)
	{
		// Loads every stop of the city and keeps those within 2000 of the given point, as measured
		// by Tools.getDistance. The filtering is done in memory, so the cost grows with the size
		// of the city's stop table.
		BusStopDB busStopDB = new BusStopDB(cityCode);
		List<BusStop> allstops = busStopDB.queryAllBusStop(dbhelper);
		
		ArrayList<BusStop> busStops = new ArrayList<BusStop>();
		
		for (BusStop busStop : allstops)
		{
			// Tools.getDistance takes longitude before latitude, for both the query point and the
			// stop.
			if(Tools.getDistance(jingdu, weidu, busStop.getJingdu(), busStop.getWeidu()) <= 2000)
			{
				busStops.add(busStop);
			}
		}		
		
		return busStops;
	} 
	
	public static void addCollected(DatabaseHelper dbhelper,BusLineCollected item)
	{
		BusLineCollectedDB.addBusLineCollected(dbhelper,item);
	}
	
	public static BusStop queryBusStopById(DatabaseHelper dbhelper,String cityCode,String stopId)
	{
		BusStopDB busStopDB = new BusStopDB(cityCode);
		
		return busStopDB.queryBusStopByStopId (dbhelper,stopId);
	}
	
	/**
	 * Example: city "A", line "1", order 0 gives the cache key "A:1:0". A key hit returns the
	 * cached BusLine without touching the database.
	 */
	public static BusLine queryBusLine(DatabaseHelper dbhelper,String cityCode,String lineName,int order)
	{
		String id = cityCode + ":" + lineName + ":" + order;
		
		if(busMaps.containsKey(id))
		{
			return busMaps.get(id);
		}else
		{
			BusLineDB busLineDB1 = new BusLineDB(cityCode);
			BusLine result = busLineDB1.queryBusLine (dbhelper,lineName,order);
			
			// Null results are not cached, so a line that does not exist is queried again on every
			// call.
			if(result != null)
			{
				busMaps.put(id, result);
				return result;
			}
		}
		
		return null;
	}
	
	public static BusLine queryBusLineById(DatabaseHelper dbhelper,String cityCode,String lineId)
	{
		BusLineDB busLineDB = new BusLineDB(cityCode);
		return busLineDB.queryBusLineByLineId(dbhelper,lineId);
	}
	
	public static BusLine queryBusLineByLineName(DatabaseHelper dbhelper,String cityCode,String lineName)
	{
		BusLineDB busLineDB = new BusLineDB(cityCode);
		return busLineDB.queryBusLineByLineName (dbhelper,lineName);
		
	}
	
	public static BusStop queryBusStopByStopName(DatabaseHelper dbhelper,String cityCode,String stopName)
	{
		BusStopDB busStopDB = new BusStopDB(cityCode);
		return busStopDB.queryBusStopByStopName (dbhelper,stopName);
	}
	
	public static Vector<String> queryLineCollencts(DatabaseHelper dbhelper,String cityCode,String phone,String stopId)
	{
		return BusLineCollectedDB.queryLineCollencts(dbhelper,phone,cityCode,stopId);
	}
	
	/**
	 * Imports collected entries from a server JSON array. Each entry is marked upload=1 and given
	 * the default sound, and it is inserted only when no matching local entry is found. The
	 * record's phone comes from the JSON, while the lookup uses the phone parameter.
	 */
	public static void getServerCollect(Context context,DatabaseHelper dbhelper,JSONArray array,String phone)
	{		
		JSONObject item = null;
		for (int i=0;i<array.length();i++)
		{
			// Each array element has its own try, so a malformed element is logged and skipped
			// without stopping the rest of the import.
			try
			{
				item = (JSONObject) array.get(i);
				BusLineCollected busLineCollected = new BusLineCollected();
				busLineCollected.setLineId(item.optString("lineId"));
				busLineCollected.setPhone(item.optString("phone"));
				busLineCollected.setStopId(item.optString("stopId"));
				busLineCollected.setCityCode(item.optString("cityCode"));
				busLineCollected.setJingdu(item.optDouble("jingDu"));
				busLineCollected.setWeidu(item.optDouble("weiDu"));
				
				busLineCollected.setQueryTimes(item.optInt("queryTimes"));
				busLineCollected.setLastQueryTime(item.optString("lastQueryTime"));
				busLineCollected.setUpload(1);
				busLineCollected.setOrder(item.optInt("busOrder"));
				busLineCollected.setCurrentStopName(item.optString("stopName"));
				busLineCollected.setEarilierStop(item.optInt("earlierStop"));
				busLineCollected.setSoundName("默认提示音");
				busLineCollected.setSoundPath(GetRingStore.getDefaultRingtoneUri(context, 4));
				//如果发现本地不存在
				
				BusLine busLine = null;
				// The line lookup runs only when that city's line table exists. Otherwise busLine
				// stays null.
				if (hasLineTable(dbhelper, item.optString("cityCode")))
				{
					BusLineDB busLineDB = new BusLineDB(item.optString("cityCode"));
					busLine = busLineDB.queryBusLineByLineId(dbhelper, item.optString("lineId"));
				}
				
				// An entry whose line is not found locally is stored with isDeleted=1 and no
				// direction.
				if(busLine != null)
				{
					busLineCollected.setIsDeleted(0);
					busLineCollected.setDirection(busLine.getDirection());
				}else
				{
					busLineCollected.setIsDeleted(1);
				}			
				
				busLineCollected.setBusLine(busLine);
				
				
				BusStopDB busstopDB1 = new BusStopDB(Constant.CITY_CODE);
				BusLineCollected temp = BusLineCollectedDB.queryLineCollect(dbhelper,busLineCollected.getLineId(),
						busLineCollected.getStopId(),busLineCollected.getCityCode(),phone);
					
					if(temp == null)
					{
						BusLineCollectedDB.addBusLineCollected(dbhelper,busLineCollected);
					}
				
			}catch (Exception e)
			{
				e.printStackTrace();
			}		
		}
	}

	public static boolean updateCollect(DatabaseHelper dbhelper,BusLineCollected collected)
	{
		return BusLineCollectedDB.updateBusLineCollect(dbhelper,collected);
	}
	
	public static boolean isExistCollect(DatabaseHelper dbhelper,String cityCode,String lineId,String stopId,String phone)
	{
		return BusLineCollectedDB.isExistCollect(dbhelper,cityCode,lineId,stopId,phone);
	}
	
	public static boolean isExistRemind(DatabaseHelper dbhelper,String cityCode,String lineId,String stopId,String phone)
	{
		return BusLineCollectedDB.isExistRemind(dbhelper,cityCode,lineId,stopId,phone);
	}
	
	
	public static void addTransfer(DatabaseHelper dbhelper,Transfer transfer)
	{
		TransferDB.addTransHistory(dbhelper,transfer);
	}
	
	public static List<Transfer> queryAllTransfer(DatabaseHelper dbhelper)
	{
		return TransferDB.queryTransAll(dbhelper);
	}
	
	public static boolean deleteTransAll(DatabaseHelper dbhelper)
	{
		return TransferDB.deleteAll(dbhelper);
	}
	
	public static void addSearchPoi(DatabaseHelper dbhelper,PoiInfo poiInfo)
	{
		SearchPoiDB.addSearchPoi(dbhelper,poiInfo);
	}
	
	public static List<PoiInfo> queryPoiAll(DatabaseHelper dbhelper)
	{
		return SearchPoiDB.queryAllPoi(dbhelper);
	}
	
	public static boolean deletePoiAll(DatabaseHelper dbhelper)
	{
		return SearchPoiDB.deleteAllPoi(dbhelper);
	}

}
