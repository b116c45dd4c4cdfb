/*
 * Keeps a local history of searched places in the searchpoi SQLite table, with one row per place
 * name and address pair holding its coordinates, a query count and a last-query timestamp string.
 * addSearchPoi is the write entry point: it asks isExistPoi, which is built on queryAllPoi,
 * whether the pair is already stored, and then either inserts a row or hands off to
 * updatePoiTransTime. queryAllPoi returns rows ordered by timestamp text, deleteAllPoi clears the
 * table, and init recreates it. All methods are static and keep no state of their own.
 */
package com.zt.publicmodule.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zt.publicmodule.core.model.PoiInfo;
import com.zt.publicmodule.core.util.PubFun;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史搜索，记录历史搜索的地点
 * 保存位置名称，位置地址，位置经纬度，查询次数以及查询时间
 * @说明：
 * 位置名称（position）：VARCHAR（poi）
 * 位置地址（address）:VARCHAR(poi)
 * 位置纬度（lat）：double(poi)
 * 位置经度（lng）：double(poi)
 * 查询次数（queryTimes）：INTEGER
 * 最后查询时间（lastQueryTime）：VARCHAR
 *
 */
public class SearchPoiDB {


    /**
     * Drops any existing searchpoi table before creating it, so each call discards all stored
     * place history and starts empty.
     */
    public static void init(SQLiteDatabase db) {
        //历史地点搜索
        db.execSQL("DROP TABLE IF EXISTS searchpoi;");
        db.execSQL("CREATE TABLE IF NOT EXISTS searchpoi (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "position VARCHAR,address VARCHAR,lat DOUBLE,lng DOUBLE," +
                "queryTimes INTEGER,lastQueryTime VARCHAR" + ")");
    }


    /**
     * 添加一条历史搜索记录(如果有在更新查询时间)
     *
     * @param poiInfo 需要添加的记录
     */
    public static void addSearchPoi(DatabaseHelper db, PoiInfo poiInfo) {
        //查询数据库中是否存在poiinfo
        if (!isExistPoi(db, poiInfo)) {
            ContentValues cv = new ContentValues();
            cv.put("position", poiInfo.getName());
            cv.put("address", poiInfo.getAddress());
            cv.put("lat", poiInfo.getLat());
            cv.put("lng", poiInfo.getLng());
            // The stored count is the caller's queryTimes plus one; for example, a fresh PoiInfo
            // reporting 0 is saved with 1.
            cv.put("queryTimes", poiInfo.getQueryTimes() + 1);
            // The timestamp is the current date and time joined by a single space, and queryAllPoi
            // sorts on this text.
            String lastQueryTime = PubFun.getCurrentDate() + " " + PubFun.getCurrentTime();
            cv.put("lastQueryTime", lastQueryTime);
            db.getReadableDatabase().insert("searchpoi", null, cv);
        } else {
            //如果当前poi已经存在，则更新查询时间以及查询次数
            updatePoiTransTime(db, poiInfo);
        }

    }


    /**
     * 取出所有的历史记录
     */
    public static List<PoiInfo> queryAllPoi(DatabaseHelper db) {
        Cursor c = null;
        List<PoiInfo> lstInfos = new ArrayList<PoiInfo>();
        try {
            // Rows come back in descending order of the lastQueryTime text; an empty table yields
            // an empty list, never null.
            c = db.getReadableDatabase().rawQuery("select * from searchpoi order by lastQueryTime desc", null);
            while (c != null && c.moveToNext()) {
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.setLat(c.getDouble(c.getColumnIndex("lat")));
                poiInfo.setLng(c.getDouble(c.getColumnIndex("lng")));
                poiInfo.setAddress(c.getString(c.getColumnIndex("address")));
                poiInfo.setName(c.getString(c.getColumnIndex("position")));
                poiInfo.setLastQueryTime(c.getString(c.getColumnIndex("lastQueryTime")));
                poiInfo.setQueryTimes(c.getInt(c.getColumnIndex("queryTimes")));
                lstInfos.add(poiInfo);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return lstInfos;
    }


    /**
     * 判断当前的PoiInfo是否已经存在于数据库
     *
     * @param poiInfo 需要查询的PoiInfo
     */
    public static boolean isExistPoi(DatabaseHelper db, PoiInfo poiInfo) {
        boolean isExit = false;
        // Loads every row and compares them in Java, so each add costs a full table read.
        List<PoiInfo> lst = queryAllPoi(db);

        if (lst != null && lst.size() != 0) {
            for (int i = 0; i < lst.size(); i++) {
                PoiInfo tempInfo = lst.get(i);

                // A match needs both address and name to be equal, and equals is called on the
                // argument's values, so they must be non-null; coordinates are not compared.
                if (poiInfo.getAddress().equals(tempInfo.getAddress()) && poiInfo.getName().equals(tempInfo.getName())) {
                    isExit = true;
                    break;
                }
            }
        }

        return isExit;
    }


    /**
     * 更新poi的查询次数和查询时间
     *
     * @param poiInfo 需要更新时间的地址
     */
    public static void updatePoiTransTime(DatabaseHelper db, PoiInfo poiInfo) {
        try {
            ContentValues cv = new ContentValues();
            // The count comes from the argument's queryTimes plus one; the value stored in the
            // table is not read here.
            cv.put("queryTimes", poiInfo.getQueryTimes() + 1);
            String lastQueryTime = PubFun.getCurrentDate() + " " + PubFun.getCurrentTime();
            cv.put("lastQueryTime", lastQueryTime);
            // Updates every row whose address and position equal the argument's; any exception is
            // printed and swallowed.
            db.getReadableDatabase().update("searchpoi", cv, "address=? and position=?", new String[]{poiInfo.getAddress(), poiInfo.getName()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 清空历史记录
     *
     * @return 清空成功，返回true，否则返回false
     */
    public static boolean deleteAllPoi(DatabaseHelper db) {
        // Returns true only when at least one row was removed, so clearing an already empty table
        // returns false.
        return db.getReadableDatabase().delete("searchpoi", null, null) > 0;
    }

}
