/*
 * Records route searches in the transhistory SQLite table, with one row per start-name and
 * end-name pair holding both coordinate pairs, a query count and a last-query timestamp string.
 * addTransHistory asks isExistTrans, which scans the full list from queryTransAll, and then either
 * inserts a new row or calls updateTransTime. updateTransTime first reads the stored row through
 * querySingleTrans so it can increment that row's count. queryTransAll returns rows ordered by
 * timestamp text, deleteAll clears the table, and init recreates it. All methods are static and
 * share only the database passed in.
 */
package com.zt.publicmodule.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zt.publicmodule.core.model.Transfer;
import com.zt.publicmodule.core.util.PubFun;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史交通数据表
 *
 * @说明： 起始位置（startposition）：VARCHAR
 * 起始位置纬度（startlat）：double
 * 起始位置经度（startlng）：double
 * 目的地位置（endposition）：VARCHAR
 * 目的地位置纬度（endlat）：double
 * 目的地位置经度（endlng）：double
 * 查询次数（queryTimes）：INTEGER
 * 最后查询时间（lastQueryTime）：VARCHAR
 */
public class TransferDB {


    /**
     * Drops and recreates transhistory, so every call empties the route history.
     */
    public static void init(SQLiteDatabase db) {
        //历史交通搜索
        db.execSQL("DROP TABLE IF EXISTS transhistory;");
        db.execSQL("CREATE TABLE IF NOT EXISTS transhistory (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "startposition VARCHAR,startlat DOUBLE,startlng DOUBLE,endposition VARCHAR," +
                "endlat DOUBLE,endlng DOUBLE,queryTimes INTEGER,lastQueryTime VARCHAR);");
    }

    /**
     * 添加一条历史搜索记录
     *
     * @param transfer 需要添加的历史记录
     */
    public static void addTransHistory(DatabaseHelper db, Transfer transfer) {
        if (!isExistTrans(db, transfer)) {
            ContentValues cv = new ContentValues();
            cv.put("startposition", transfer.getStartPosition());
            cv.put("startlat", transfer.getStartLat());
            cv.put("startlng", transfer.getStartLng());
            cv.put("endposition", transfer.getEndPosition());
            cv.put("endlat", transfer.getEndLat());
            cv.put("endlng", transfer.getEndLng());
            // The count and timestamp are stored exactly as the Transfer carries them; unlike
            // SearchPoiDB, nothing is incremented or generated on insert.
            cv.put("queryTimes", transfer.getQueryTimes());
            cv.put("lastQueryTime", transfer.getLastQueryTime());
            db.getReadableDatabase().insert("transhistory", null, cv);
        } else {
            //如果当前历史搜索记录已经存在，则更新查询时间
            updateTransTime(db, transfer);
        }
    }

    /**
     * 取出所有的历史记录
     */
    public static List<Transfer> queryTransAll(DatabaseHelper db) {
        // The query runs before the try block, so an error from rawQuery itself is not caught
        // here; rows come back in descending lastQueryTime text order.
        Cursor c = db.getReadableDatabase().rawQuery("select * from transhistory order by lastQueryTime desc", null);
        List<Transfer> lstTransfer = null;
        try {
            lstTransfer = new ArrayList<Transfer>();
            while (c != null && c.moveToNext()) {
                Transfer transfer = new Transfer();

                transfer.setId(c.getInt(c.getColumnIndex("_id")));
                transfer.setStartPosition(c.getString(c.getColumnIndex("startposition")));
                transfer.setStartLat(c.getDouble(c.getColumnIndex("startlat")));
                transfer.setStartLng(c.getDouble(c.getColumnIndex("startlng")));
                transfer.setEndPosition(c.getString(c.getColumnIndex("endposition")));
                transfer.setEndLat(c.getDouble(c.getColumnIndex("endlat")));
                transfer.setEndLng(c.getDouble(c.getColumnIndex("endlng")));
                transfer.setLastQueryTime(c.getString(c.getColumnIndex("lastQueryTime")));
                transfer.setQueryTimes(c.getInt(c.getColumnIndex("queryTimes")));

                lstTransfer.add(transfer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return lstTransfer;
    }

    /**
     * 根据起始地点名称，目的地点名称在历史交通表中取历史交通
     *
     * @param transfer 需要查询的历史交通
     */
    public static Transfer querySingleTrans(DatabaseHelper db, Transfer transfer) {
        // Matches on both names and reads only the first matching row; it returns null when
        // nothing matches or reading fails.
        Cursor c = db.getReadableDatabase().rawQuery("select * from transhistory where " +
                "startposition=? and endposition=?", new String[]{transfer.getStartPosition(), transfer.getEndPosition()});
        Transfer transfer1 = null;
        try {
            if (c != null && c.moveToFirst()) {
                transfer1 = new Transfer();

                transfer1.setId(c.getInt(c.getColumnIndex("_id")));
                transfer1.setStartPosition(c.getString(c.getColumnIndex("startposition")));
                transfer1.setStartLat(c.getDouble(c.getColumnIndex("startlat")));
                transfer1.setStartLng(c.getDouble(c.getColumnIndex("startlng")));
                transfer1.setEndPosition(c.getString(c.getColumnIndex("endposition")));
                transfer1.setEndLat(c.getDouble(c.getColumnIndex("endlat")));
                transfer1.setEndLng(c.getDouble(c.getColumnIndex("endlng")));
                transfer1.setLastQueryTime(c.getString(c.getColumnIndex("lastQueryTime")));
                transfer1.setQueryTimes(c.getInt(c.getColumnIndex("queryTimes")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return transfer1;
    }


    /**
     * 判断当前的历史交通是否已经存在于历史交通表中
     *
     * @param transfer 需要查的历史交通记录
     */
    public static boolean isExistTrans(DatabaseHelper db, Transfer transfer) {
        boolean isExit = false;
        List<Transfer> transferList = queryTransAll(db);

        if (transferList != null && transferList.size() != 0) {
            for (int i = 0; i < transferList.size(); i++) {
                Transfer tempInfo = transferList.get(i);

                // Only the start and end names are compared; equals is called on each stored row's
                // start name, so those must be non-null. The same names with new coordinates still
                // count as existing.
                if (tempInfo.getStartPosition().equals(transfer.getStartPosition()) && tempInfo.getEndPosition().equals(transfer.getEndPosition())) {
                    isExit = true;
                    break;
                }
            }
        }

        return isExit;
    }


    /**
     * 更新历史交通的查询次数和查询时间
     *
     * @param transfer 需要更新时间的历史交通记录
     */
    public static void updateTransTime(DatabaseHelper db, Transfer transfer) {
        try {

            // Reads the stored row so the new count builds on the table's value; for example, a
            // stored 3 becomes 4. If no row matches, transfer1 is null, the resulting exception is
            // caught and printed, and nothing is updated.
            Transfer transfer1 = querySingleTrans(db, transfer);

            ContentValues cv = new ContentValues();
            // Coordinates from the argument overwrite the stored ones, keeping the latest
            // positions for that name pair.
            cv.put("startlat", transfer.getStartLat());
            cv.put("startlng", transfer.getStartLng());
            cv.put("endlat", transfer.getEndLat());
            cv.put("endlng", transfer.getEndLng());

            cv.put("queryTimes", transfer1.getQueryTimes() + 1);
            // The timestamp is generated here from the current date and time joined by a space,
            // rather than taken from the argument as on insert.
            String lastQueryTime = PubFun.getCurrentDate() + " " + PubFun.getCurrentTime();
            cv.put("lastQueryTime", lastQueryTime);

            db.getReadableDatabase().update("transhistory", cv, "startposition=? and endposition=?", new String[]{transfer.getStartPosition(), transfer.getEndPosition()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空历史记录
     *
     * @return 清空成功，返回true，否则返回false
     */
    public static boolean deleteAll(DatabaseHelper db) {
        // Returns true only if at least one row was deleted, so an empty table gives false.
        return db.getReadableDatabase().delete("transhistory", null, null) > 0;
    }

}
