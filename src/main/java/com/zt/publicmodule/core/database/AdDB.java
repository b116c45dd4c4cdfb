/*
 * Stores advertisement categories and their ads in two SQLite tables and finds the ads that match
 * a context. A context is a code name, a line, a stop, or a position within a category's radius.
 * queryCid and queryLocationCid return a "cid,isClose" string, and that string is "," when no
 * category matches. queryAd and queryLocationAd turn a matching cid into an AdCatelog by reading
 * all ad rows with that cid. Refreshing data means calling removeTable and then the insert
 * methods.
 */
package com.zt.publicmodule.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.zt.publicmodule.core.model.Ad;
import com.zt.publicmodule.core.model.AdCatelog;
import com.zt.publicmodule.core.model.AdType;

import java.util.ArrayList;
import java.util.List;

public class AdDB{
	public static final String AdType = "ad_type";		//公众号分类表
	public static final String Ad = "ad";				//公众号详情表

	/**
	 * Both tables are linked only by the cid column; neither declares a key, so repeated inserts
	 * keep duplicates.
	 */
	public static void init(SQLiteDatabase sdb) {// 在此创建需要的表
		sdb.execSQL("CREATE TABLE IF NOT EXISTS ad_type (" +
				" cid VARCHAR," +
				"isClose VARCHAR," +
				"codeName VARCHAR," +
				"lineNumber VARCHAR," +
				"stopName VARCHAR," +
				"jingdu DOUBLE," +
				"weidu DOUBLE," +
				"radius INTEGER," +
				"type VARCHAR)");
		sdb.execSQL("CREATE TABLE IF NOT EXISTS ad (" +
				" id VARCHAR," +
				"cid VARCHAR," +
				"pic VARCHAR," +
				"picX VARCHAR," +
				"showType VARCHAR," +
				"link VARCHAR)");
	}

	public static void insertAdType(DatabaseHelper mHelper, AdType mAdType) {
		SQLiteDatabase SQLitedb = mHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("cid", mAdType.getCid());
		cv.put("isClose", mAdType.getIsClose());
		cv.put("codeName", mAdType.getCodeName());
		// Values are wrapped in commas, so "12,34" is stored as ",12,34,". The LIKE patterns
		// in queryCid can then match the first element as well as later ones.
		cv.put("lineNumber", ","+mAdType.getLineNumber()+",");
		cv.put("stopName", ","+mAdType.getStopName()+",");
		cv.put("jingdu", mAdType.getJingdu());
		cv.put("weidu", mAdType.getWeidu());
		cv.put("radius", mAdType.getRadius());
		cv.put("type", mAdType.getType());
		SQLitedb.insert(AdType, null, cv);
	}

	public static void insertAd(DatabaseHelper mHelper, Ad mAd) {
		SQLiteDatabase SQLitedb = mHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("id", mAd.getAdId());
		cv.put("cid", mAd.getCid());
		cv.put("pic", mAd.getPic());
		cv.put("picX", mAd.getPicX());
		cv.put("showType", mAd.getShowType());
		cv.put("link", mAd.getLink());
		SQLitedb.insert(Ad, null, cv);
	}
	/**
	 * The table name is concatenated into SQL, so callers pass the AdType or Ad constants.
	 */
	public static void removeTable(DatabaseHelper mHelper,String tableName) {
		String sql = "delete from "+tableName;
		mHelper.getWritableDatabase().execSQL(sql);
	}
	/**
	 * catelogType "1" matches codeName exactly, "2" searches lineNumber and "3" searches stopName;
	 * any other type matches nothing. Only the first matching row is used.
	 */
	public static  String queryCid(DatabaseHelper mHelper, String catelogType, String catelogValue){
		Cursor cursor = null;
		String cid = "";
		String closeable = "";
		try {
			if(catelogType.equals("1")){
				String sql="select * from ad_type where codeName =?";
				cursor = mHelper.getReadableDatabase().rawQuery(sql,new String[] {catelogValue});
				if (cursor!=null && cursor.moveToFirst()) {
					cid = cursor.getString(cursor.getColumnIndex("cid"));
					closeable = cursor.getString(cursor.getColumnIndex("isClose"));
				}
			}else if(catelogType.equals("2")){
				String sql="select * from ad_type where lineNumber LIKE ?";
				// For catelogValue "34", the pattern "%,34,%" matches a stored ",12,34," but not
				// ",134,".
				cursor = mHelper.getReadableDatabase().rawQuery(sql,new String[] {"%," + catelogValue + ",%"});
				if (cursor!=null && cursor.moveToFirst()) {
					cid = cursor.getString(cursor.getColumnIndex("cid"));
					closeable = cursor.getString(cursor.getColumnIndex("isClose"));
				}
			}else if(catelogType.equals("3")){
				String sql="select * from ad_type where stopName LIKE ?";
				cursor = mHelper.getReadableDatabase().rawQuery(sql,new String[] {"%," + catelogValue + ",%"});
				if (cursor!=null && cursor.moveToFirst()) {
					cid = cursor.getString(cursor.getColumnIndex("cid"));
					closeable = cursor.getString(cursor.getColumnIndex("isClose"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The result is cid and isClose joined by a comma, for example "c1,1"; it is exactly ","
		// when no row was found or the query threw.
		return cid+","+closeable;
	}

	/**
	 * Reuses queryCid to choose the category, then collects every ad row with that cid. With no
	 * match it returns an AdCatelog with no closeable value and no list set.
	 */
	public static  AdCatelog queryAd(DatabaseHelper mHelper, String catelogType, String catelogValue){
		Cursor cursor = null;
		AdCatelog adCatelog=new AdCatelog();
		List<Ad> adList=new ArrayList<Ad>();
		try {
			String cidAndClose=queryCid(mHelper,catelogType,catelogValue);
			// "," is the no-match marker from queryCid; only a real match leads to the ad query.
			if (!cidAndClose.equals(",")){
				String cid=cidAndClose.split(",")[0];
				adCatelog.setCloseable(cidAndClose.split(",")[1]);
				cursor = mHelper.getReadableDatabase().query(Ad, null, "cid=?", new String[]{cid}, null, null, null);
				while (cursor!=null && cursor.moveToNext()) {
					Ad ad=new Ad();
					ad.setAdId(cursor.getString(cursor.getColumnIndex("id")));
					ad.setLink(cursor.getString(cursor.getColumnIndex("link")));
					ad.setPic(cursor.getString(cursor.getColumnIndex("pic")));
					ad.setPicX(cursor.getString(cursor.getColumnIndex("picX")));
					ad.setShowType(cursor.getString(cursor.getColumnIndex("showType")));
					adList.add(ad);
				}
				adCatelog.setAdlist(adList);
			}
		} catch (Exception e) {
			;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return adCatelog;
	}


	/**
	 * Scans every row of type "4" and returns the first one whose radius covers the given point.
	 * The argument order is longitude then latitude, while LatLng takes latitude first.
	 */
	public static String queryLocationCid(DatabaseHelper mHelper,double longitudeStart, double latitudeStart){
		String cid = "";
		String closeable = "";
		LatLng userPosition = new LatLng(latitudeStart, longitudeStart);
		Cursor cursor = null;
		try {
			String sql="select * from ad_type where type=?";
			cursor = mHelper.getReadableDatabase().rawQuery(sql,new String[] {"4"});
			while (cursor!=null && cursor.moveToNext()){
				double jingdu=cursor.getDouble(cursor.getColumnIndex("jingdu"));
				double weidu=cursor.getDouble(cursor.getColumnIndex("weidu"));
				int radius=cursor.getInt(cursor.getColumnIndex("radius"));
				LatLng adPosition = new LatLng(weidu, jingdu);
				// AMapUtils gives the straight-line distance in metres; the int cast drops the
				// fraction, so 150.9 m becomes 150.
				float distance = (int) AMapUtils.calculateLineDistance(userPosition, adPosition);
				// The comparison is inclusive: a radius of 150 covers a distance of exactly 150.
				if(radius>=distance){
					cid = cursor.getString(cursor.getColumnIndex("cid"));
					closeable = cursor.getString(cursor.getColumnIndex("isClose"));
					break;
				}
			}
		} catch (Exception e) {
			;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return cid+","+closeable;
	}


	/**
	 * Does the same as queryAd, but chooses the category by position through queryLocationCid
	 * instead of by type and value.
	 */
	public static  AdCatelog queryLocationAd(DatabaseHelper mHelper,double longitudeStart, double latitudeStart){
		Cursor cursor = null;
		AdCatelog adCatelog=new AdCatelog();
		List<Ad> adList=new ArrayList<Ad>();
		try {
			String cidAndClose=queryLocationCid(mHelper,longitudeStart,latitudeStart);
			if (!cidAndClose.equals(",")){
				String cid=cidAndClose.split(",")[0];
				adCatelog.setCloseable(cidAndClose.split(",")[1]);
				cursor = mHelper.getReadableDatabase().query(Ad, null, "cid=?", new String[]{cid}, null, null, null);
				while (cursor!=null && cursor.moveToNext()) {
					Ad ad=new Ad();
					ad.setAdId(cursor.getString(cursor.getColumnIndex("id")));
					ad.setLink(cursor.getString(cursor.getColumnIndex("link")));
					ad.setPic(cursor.getString(cursor.getColumnIndex("pic")));
					ad.setPicX(cursor.getString(cursor.getColumnIndex("picX")));
					ad.setShowType(cursor.getString(cursor.getColumnIndex("showType")));
					adList.add(ad);
				}
				adCatelog.setAdlist(adList);
			}
		} catch (Exception e) {
			;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return adCatelog;
	}

}
