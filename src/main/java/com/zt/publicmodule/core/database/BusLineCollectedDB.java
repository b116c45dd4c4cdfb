/*
 * Keeps a user's saved bus line and stop pairs in one SQLite table, buslinecollected, and turns
 * its rows back into BusLineCollected objects. init rebuilds the table. Each query method maps
 * every column of a row onto the object by name, and some of them also attach the matching BusLine
 * through BusLineDB. Rows carry two flags: isDeleted marks a row as removed while it stays stored,
 * and isUpload records its upload state. The read methods select rows by these flags together with
 * city, line, stop or phone, while the delete methods remove rows outright. All methods are
 * static, and all but init take a DatabaseHelper on each call, so no state is kept between calls.
 */
package com.zt.publicmodule.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.util.PubFun;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Declares no fields, so nothing is shared between calls and every method works only from its
 * arguments and the database.
 */
public class BusLineCollectedDB
{
    
    /**
     * Takes the raw SQLiteDatabase rather than a DatabaseHelper, so it can run while the helper is
     * still building the schema.
     */
    public static void init(SQLiteDatabase db)
    {
        // SQLite compares table names without regard to case, so this drops the same table the
        // next statement creates, and every saved row is lost on each call.
        db.execSQL("DROP TABLE IF EXISTS BusLineCollected;");
        // The table has no primary key or unique constraint, so nothing stops two rows with the
        // same line and stop; the updates and deletes below affect every row that matches their
        // keys. isOpenService, isDeleted and isUpload are kept as integer 0 or 1, while
        // isInnerRing is stored as text.
        String sql = "CREATE TABLE IF NOT EXISTS buslinecollected (lineId VARCHAR,stopId VARCHAR,jingdu DOUBLE,weidu DOUBLE,direction INTEGER,phone VARCHAR,isDeleted INTEGER,isUpload INTEGER,cityCode VARCHAR,currentStopName VARCHAR,stopOrder INTEGER,earilierStop INTEGER,vibrationCounts INTEGER,soundPath VARCHAR,soundName VARCHAR,ringId VARCHAR,isInnerRing VARCHAR,isOpenService INTEGER,queryTimes INTEGER,lastQueryTime VARCHAR)";
        db.execSQL(sql);
    }
    
    /**
     * Returns the non-deleted rows whose cityCode matches, with no ORDER BY, so the order is
     * whatever SQLite returns. The result is never null; with no match it is an empty list.
     */
    public static List<BusLineCollected> queryLineCollectedHistoryAll(DatabaseHelper dbHelper, String phone, String cityCode)
    {
        String sql = "select * from buslinecollected " + " where cityCode=? and isDeleted=0 ";
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, new String[] {cityCode});
        List<BusLineCollected> blc = new ArrayList<BusLineCollected>();
        try
        {
            // Any exception raised inside the loop is swallowed by the empty catch, so the method
            // then returns whatever rows were read before the failure.
            while (cursor != null && cursor.moveToNext())
            {
                BusLineCollected aBLC = new BusLineCollected();
                aBLC.setLineId(cursor.getString(cursor.getColumnIndex("lineId")));
                aBLC.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
                aBLC.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                aBLC.setJingdu(cursor.getDouble(cursor.getColumnIndex("jingdu")));
                aBLC.setWeidu(cursor.getDouble(cursor.getColumnIndex("weidu")));
                aBLC.setStopId(cursor.getString(cursor.getColumnIndex("stopId")));
                aBLC.setOrder(cursor.getInt(cursor.getColumnIndex("stopOrder")));
                aBLC.setUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                aBLC.setCityCode(cursor.getString(cursor.getColumnIndex("cityCode")));
                aBLC.setIsDeleted(cursor.getInt(cursor.getColumnIndex("isDeleted")));
                aBLC.setLastQueryTime(cursor.getString(cursor.getColumnIndex("lastQueryTime")));
                aBLC.setQueryTimes(cursor.getInt(cursor.getColumnIndex("queryTimes")));
                aBLC.setCurrentStopName(cursor.getString(cursor.getColumnIndex("currentStopName")));
                aBLC.setEarilierStop(cursor.getInt(cursor.getColumnIndex("earilierStop")));
                // Any nonzero stored value reads as true, the inverse of the 1 or 0 the write
                // methods put in this column.
                aBLC.setOpenService(cursor.getInt(cursor.getColumnIndex("isOpenService")) != 0 ? true : false);
                aBLC.setSoundName(cursor.getString(cursor.getColumnIndex("soundName")));
                aBLC.setSoundPath(cursor.getString(cursor.getColumnIndex("soundPath")));
                aBLC.setVibrationCounts(cursor.getInt(cursor.getColumnIndex("vibrationCounts")));
                aBLC.setIsInnerRing(cursor.getString(cursor.getColumnIndex("isInnerRing")));
                aBLC.setRingId(cursor.getString(cursor.getColumnIndex("ringId")));
                // A new BusLineDB is built and queried for every row, so 20 saved rows cost 20
                // extra lookups. This cost is shared by findCollected, which loads this whole
                // list.
                aBLC.setBusLine(new BusLineDB(cityCode).queryBusLineByLineId(dbHelper, aBLC.getLineId()));
                blc.add(aBLC);
            }
        }
        
        catch (Exception e)
        {
        }
        finally
        {
            // Runs on both normal exit and failure, so the cursor is always released before the
            // list is returned.
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return blc;
        
    }
    
    /**
     * Counts the non-deleted rows that match both phone and cityCode, so unlike the list queries
     * above, this one includes phone in its filter.
     */
    public static int queryCollectedCount(DatabaseHelper dbHelper, String phone, String cityCode)
    {
        String sql = "select count(*) from buslinecollected " + " where phone=? and cityCode=? and isDeleted=0 ";
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, new String[] {phone, cityCode});
        int count = 0;
        try
        {
            // count(*) always yields exactly one row, so the break makes the body run once; the
            // loop only serves as a block to leave.
            while (true)
            {
                // The cursor starts before its first row, so this step must come before getInt; if
                // it did not land on a row, getInt throws, the catch prints it, and 0 is returned.
                cursor.moveToNext();
                count = cursor.getInt(0);
                break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return count;
        
    }
    
    public static List<BusLineCollected> queryLineCollectedPage(DatabaseHelper dbHelper, String phone, String cityCode, int pageIndex,
        int pageSize)
    {
        // Reads the non-deleted rows of this city. The callers pass no phone for a guest, and
        // their paging arguments come in the other order, so neither is part of the filter.
        String sql = "select * from buslinecollected where cityCode=? and isDeleted=0";
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, new String[] {cityCode});
        List<BusLineCollected> blc = new ArrayList<BusLineCollected>();
        try
        {
            while (cursor != null && cursor.moveToNext())
            {
                BusLineCollected aBLC = new BusLineCollected();
                aBLC.setLineId(cursor.getString(cursor.getColumnIndex("lineId")));
                aBLC.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
                aBLC.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                aBLC.setJingdu(cursor.getDouble(cursor.getColumnIndex("jingdu")));
                aBLC.setWeidu(cursor.getDouble(cursor.getColumnIndex("weidu")));
                aBLC.setStopId(cursor.getString(cursor.getColumnIndex("stopId")));
                aBLC.setOrder(cursor.getInt(cursor.getColumnIndex("stopOrder")));
                aBLC.setUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                aBLC.setCityCode(cursor.getString(cursor.getColumnIndex("cityCode")));
                aBLC.setIsDeleted(cursor.getInt(cursor.getColumnIndex("isDeleted")));
                aBLC.setLastQueryTime(cursor.getString(cursor.getColumnIndex("lastQueryTime")));
                aBLC.setQueryTimes(cursor.getInt(cursor.getColumnIndex("queryTimes")));
                aBLC.setCurrentStopName(cursor.getString(cursor.getColumnIndex("currentStopName")));
                aBLC.setEarilierStop(cursor.getInt(cursor.getColumnIndex("earilierStop")));
                aBLC.setOpenService(cursor.getInt(cursor.getColumnIndex("isOpenService")) != 0 ? true : false);
                aBLC.setSoundName(cursor.getString(cursor.getColumnIndex("soundName")));
                aBLC.setSoundPath(cursor.getString(cursor.getColumnIndex("soundPath")));
                aBLC.setVibrationCounts(cursor.getInt(cursor.getColumnIndex("vibrationCounts")));
                aBLC.setIsInnerRing(cursor.getString(cursor.getColumnIndex("isInnerRing")));
                aBLC.setRingId(cursor.getString(cursor.getColumnIndex("ringId")));
                // Unlike queryLineCollectedHistoryAll, no BusLine is attached here, so each
                // returned object keeps whatever BusLine its constructor sets.
                blc.add(aBLC);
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
        return blc;
        
    }
    
    /**
     * Matches on line, stop id and city among non-deleted rows and returns only the first match;
     * phone is accepted but not bound into the query. It returns null when nothing matches or when
     * reading the row fails.
     */
    public static BusLineCollected queryLineCollect(DatabaseHelper dbHelper, String lineId, String stopId, String cityCode,
        String phone)
    {
        String sql = "select * from buslinecollected " + " where isDeleted=0 and lineId = ? and stopId = ? and cityCode=? ";
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, new String[] {lineId, stopId, cityCode});
        BusLineCollected collected = null;
        try
        {
            // moveToFirst reads a single row, so any further rows with the same keys are ignored.
            if (cursor != null && cursor.moveToFirst())
            {
                collected = new BusLineCollected();
                collected.setCurrentStopName(cursor.getString(cursor.getColumnIndex("currentStopName")));
                collected.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
                collected.setJingdu(cursor.getDouble(cursor.getColumnIndex("jingdu")));
                collected.setWeidu(cursor.getDouble(cursor.getColumnIndex("weidu")));
                collected.setLastQueryTime(cursor.getString(cursor.getColumnIndex("lastQueryTime")));
                collected.setLineId(cursor.getString(cursor.getColumnIndex("lineId")));
                collected.setOrder(cursor.getInt(cursor.getColumnIndex("stopOrder")));
                collected.setQueryTimes(cursor.getInt(cursor.getColumnIndex("queryTimes")));
                collected.setStopId(cursor.getString(cursor.getColumnIndex("stopId")));
                collected.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                collected.setIsDeleted(cursor.getInt(cursor.getColumnIndex("isDeleted")));
                collected.setCityCode(cursor.getString(cursor.getColumnIndex("cityCode")));
                collected.setUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                collected.setEarilierStop(cursor.getInt(cursor.getColumnIndex("earilierStop")));
                collected.setOpenService(cursor.getInt(cursor.getColumnIndex("isOpenService")) != 0 ? true : false);
                collected.setSoundName(cursor.getString(cursor.getColumnIndex("soundName")));
                collected.setSoundPath(cursor.getString(cursor.getColumnIndex("soundPath")));
                collected.setVibrationCounts(cursor.getInt(cursor.getColumnIndex("vibrationCounts")));
                collected.setIsInnerRing(cursor.getString(cursor.getColumnIndex("isInnerRing")));
                collected.setRingId(cursor.getString(cursor.getColumnIndex("ringId")));
                
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        // The BusLine lookup runs only after the first cursor is closed, so only one cursor is
        // open at a time. It is skipped when no row was found, so a null result never reaches
        // BusLineDB.
        if (collected != null)
        {
            collected.setBusLine(new BusLineDB(cityCode).queryBusLineByLineId(dbHelper, collected.getLineId()));
            
        }
        return collected;
    }
    
    /**
     * Differs from queryLineCollect in three ways: it matches on currentStopName instead of
     * stopId, adds phone to the filter, and attaches no BusLine. It returns the first match or
     * null. updateCollectedTime uses it to read the current queryTimes.
     */
    public static BusLineCollected querySingleCollect(DatabaseHelper dbHelper, String lineId, String currentStop, String cityCode,
        String phone)
    {
        String sql = "select * from buslinecollected where lineId=? and isDeleted=0 and currentStopName=? and cityCode=? and phone=?";
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, new String[] {lineId, currentStop, cityCode, phone});
        BusLineCollected collected = null;
        try
        {
            if (cursor != null && cursor.moveToFirst())
            {
                collected = new BusLineCollected();
                collected.setCurrentStopName(cursor.getString(cursor.getColumnIndex("currentStopName")));
                collected.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
                collected.setJingdu(cursor.getDouble(cursor.getColumnIndex("jingdu")));
                collected.setWeidu(cursor.getDouble(cursor.getColumnIndex("weidu")));
                collected.setLastQueryTime(cursor.getString(cursor.getColumnIndex("lastQueryTime")));
                collected.setLineId(cursor.getString(cursor.getColumnIndex("lineId")));
                collected.setOrder(cursor.getInt(cursor.getColumnIndex("stopOrder")));
                collected.setQueryTimes(cursor.getInt(cursor.getColumnIndex("queryTimes")));
                collected.setStopId(cursor.getString(cursor.getColumnIndex("stopId")));
                collected.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                collected.setIsDeleted(cursor.getInt(cursor.getColumnIndex("isDeleted")));
                collected.setCityCode(cursor.getString(cursor.getColumnIndex("cityCode")));
                collected.setUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                collected.setEarilierStop(cursor.getInt(cursor.getColumnIndex("earilierStop")));
                collected.setOpenService(cursor.getInt(cursor.getColumnIndex("isOpenService")) != 0 ? true : false);
                collected.setSoundName(cursor.getString(cursor.getColumnIndex("soundName")));
                collected.setSoundPath(cursor.getString(cursor.getColumnIndex("soundPath")));
                collected.setVibrationCounts(cursor.getInt(cursor.getColumnIndex("vibrationCounts")));
                collected.setIsInnerRing(cursor.getString(cursor.getColumnIndex("isInnerRing")));
                collected.setRingId(cursor.getString(cursor.getColumnIndex("ringId")));
            }
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return collected;
    }
    
    /**
     * Collects the stopId of every non-deleted row for one line and city. Duplicate stop ids are
     * kept, and an empty Vector means none were found.
     */
    public static Vector<String> queryLineCollencts(DatabaseHelper dbHelper, String lineId, String cityCode, String phone)
    {
        Vector<String> vector = new Vector<>();
        String sql = "select stopId from buslinecollected " + " where isDeleted=0 and lineId = ? and cityCode=?";
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, new String[] {lineId, cityCode});
        try
        {
            while (cursor.moveToNext())
            {
                // Index 0 is stopId because the query selects only that column.
                vector.add(cursor.getString(0));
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
        return vector;
    }
    
    /**
     * Selects rows flagged deleted (isDeleted=1) that are still marked not uploaded (isUpload=0),
     * for one phone and city. No BusLine is attached.
     */
    public static List<BusLineCollected> queryNotUploadAndDeleted(DatabaseHelper dbHelper, String phone, String cityCode)
    {
        String sql = "select * from buslinecollected  where isUpload=0 and phone =? and cityCode=? and isDeleted=1";
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, new String[] {phone, cityCode});
        List<BusLineCollected> blc = new ArrayList<>();
        try
        {
            while (cursor != null && cursor.moveToNext())
            {
                BusLineCollected aBLC = new BusLineCollected();
                aBLC.setLineId(cursor.getString(cursor.getColumnIndex("lineId")));
                aBLC.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
                aBLC.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                aBLC.setJingdu(cursor.getDouble(cursor.getColumnIndex("jingdu")));
                aBLC.setWeidu(cursor.getDouble(cursor.getColumnIndex("weidu")));
                aBLC.setStopId(cursor.getString(cursor.getColumnIndex("stopId")));
                aBLC.setOrder(cursor.getInt(cursor.getColumnIndex("stopOrder")));
                aBLC.setUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                aBLC.setCityCode(cursor.getString(cursor.getColumnIndex("cityCode")));
                aBLC.setIsDeleted(cursor.getInt(cursor.getColumnIndex("isDeleted")));
                aBLC.setLastQueryTime(cursor.getString(cursor.getColumnIndex("lastQueryTime")));
                aBLC.setQueryTimes(cursor.getInt(cursor.getColumnIndex("queryTimes")));
                aBLC.setCurrentStopName(cursor.getString(cursor.getColumnIndex("currentStopName")));
                aBLC.setEarilierStop(cursor.getInt(cursor.getColumnIndex("earilierStop")));
                aBLC.setOpenService(cursor.getInt(cursor.getColumnIndex("isOpenService")) != 0 ? true : false);
                aBLC.setSoundName(cursor.getString(cursor.getColumnIndex("soundName")));
                aBLC.setSoundPath(cursor.getString(cursor.getColumnIndex("soundPath")));
                aBLC.setVibrationCounts(cursor.getInt(cursor.getColumnIndex("vibrationCounts")));
                aBLC.setIsInnerRing(cursor.getString(cursor.getColumnIndex("isInnerRing")));
                aBLC.setRingId(cursor.getString(cursor.getColumnIndex("ringId")));
                blc.add(aBLC);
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
        return blc;
    }
    
    /**
     * The deleted-row counterpart of the query above: isDeleted=1 with isUpload=1, again for one
     * phone and city, with no BusLine attached.
     */
    public static List<BusLineCollected> queryDeletedAndUploaded(DatabaseHelper dbHelper, String phone, String cityCode)
    {
        String sql = "select * from buslinecollected  where isUpload=1 and phone =? and cityCode=? and isDeleted=1";
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, new String[] {phone, cityCode});
        List<BusLineCollected> blc = new ArrayList<BusLineCollected>();
        try
        {
            while (cursor != null && cursor.moveToNext())
            {
                BusLineCollected aBLC = new BusLineCollected();
                aBLC.setLineId(cursor.getString(cursor.getColumnIndex("lineId")));
                aBLC.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
                aBLC.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                aBLC.setJingdu(cursor.getDouble(cursor.getColumnIndex("jingdu")));
                aBLC.setWeidu(cursor.getDouble(cursor.getColumnIndex("weidu")));
                aBLC.setStopId(cursor.getString(cursor.getColumnIndex("stopId")));
                aBLC.setOrder(cursor.getInt(cursor.getColumnIndex("stopOrder")));
                aBLC.setUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                aBLC.setCityCode(cursor.getString(cursor.getColumnIndex("cityCode")));
                aBLC.setIsDeleted(cursor.getInt(cursor.getColumnIndex("isDeleted")));
                aBLC.setLastQueryTime(cursor.getString(cursor.getColumnIndex("lastQueryTime")));
                aBLC.setQueryTimes(cursor.getInt(cursor.getColumnIndex("queryTimes")));
                aBLC.setCurrentStopName(cursor.getString(cursor.getColumnIndex("currentStopName")));
                aBLC.setEarilierStop(cursor.getInt(cursor.getColumnIndex("earilierStop")));
                aBLC.setOpenService(cursor.getInt(cursor.getColumnIndex("isOpenService")) != 0 ? true : false);
                aBLC.setSoundName(cursor.getString(cursor.getColumnIndex("soundName")));
                aBLC.setSoundPath(cursor.getString(cursor.getColumnIndex("soundPath")));
                aBLC.setVibrationCounts(cursor.getInt(cursor.getColumnIndex("vibrationCounts")));
                aBLC.setIsInnerRing(cursor.getString(cursor.getColumnIndex("isInnerRing")));
                aBLC.setRingId(cursor.getString(cursor.getColumnIndex("ringId")));
                blc.add(aBLC);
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
        return blc;
    }
    
    /**
     * Returns true when at least one non-deleted row for this line, stop name and city has
     * isOpenService=1. Phone is not bound into the query. Any failure also yields false.
     */
    public static boolean isExistRemind(DatabaseHelper dbHelper, String lineId, String currentStop, String cityCode, String phone)
    {
        String sql = "select * from buslinecollected  where  isDeleted=0 and isOpenService=1 and lineId=? and currentStopName=? and cityCode=?";
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, new String[] {lineId, currentStop, cityCode});
        try
        {
            if (cursor != null && cursor.moveToNext())
            {
                // Returning from inside try still runs the finally block, so the cursor is closed
                // on this path as well.
                return true;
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
        return false;
    }
    
    /**
     * Covers the remaining flag pair: rows that are neither deleted nor uploaded, for one phone
     * and city. Together with the two queries above, this reads three of the four isUpload and
     * isDeleted combinations.
     */
    public static List<BusLineCollected> queryNotUploadCollected(DatabaseHelper dbHelper, String phone, String cityCode)
    {
        String sql = "select * from buslinecollected  where isUpload=0 and phone =? and cityCode=? and isDeleted=0";
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, new String[] {phone, cityCode});
        List<BusLineCollected> blcTemp = new ArrayList<>();
        try
        {
            while (cursor != null && cursor.moveToNext())
            {
                BusLineCollected aBusLineCollected = new BusLineCollected();
                aBusLineCollected.setLineId(cursor.getString(cursor.getColumnIndex("lineId")));
                aBusLineCollected.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
                aBusLineCollected.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                aBusLineCollected.setJingdu(cursor.getDouble(cursor.getColumnIndex("jingdu")));
                aBusLineCollected.setWeidu(cursor.getDouble(cursor.getColumnIndex("weidu")));
                aBusLineCollected.setStopId(cursor.getString(cursor.getColumnIndex("stopId")));
                aBusLineCollected.setOrder(cursor.getInt(cursor.getColumnIndex("stopOrder")));
                aBusLineCollected.setUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                aBusLineCollected.setCityCode(cursor.getString(cursor.getColumnIndex("cityCode")));
                aBusLineCollected.setIsDeleted(cursor.getInt(cursor.getColumnIndex("isDeleted")));
                aBusLineCollected.setLastQueryTime(cursor.getString(cursor.getColumnIndex("lastQueryTime")));
                aBusLineCollected.setQueryTimes(cursor.getInt(cursor.getColumnIndex("queryTimes")));
                aBusLineCollected.setCurrentStopName(cursor.getString(cursor.getColumnIndex("currentStopName")));
                aBusLineCollected.setEarilierStop(cursor.getInt(cursor.getColumnIndex("earilierStop")));
                aBusLineCollected.setOpenService(cursor.getInt(cursor.getColumnIndex("isOpenService")) != 0 ? true : false);
                aBusLineCollected.setSoundName(cursor.getString(cursor.getColumnIndex("soundName")));
                aBusLineCollected.setSoundPath(cursor.getString(cursor.getColumnIndex("soundPath")));
                aBusLineCollected.setVibrationCounts(cursor.getInt(cursor.getColumnIndex("vibrationCounts")));
                aBusLineCollected.setIsInnerRing(cursor.getString(cursor.getColumnIndex("isInnerRing")));
                aBusLineCollected.setRingId(cursor.getString(cursor.getColumnIndex("ringId")));
                blcTemp.add(aBusLineCollected);
                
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
        return blcTemp;
        
    }
    
    /**
     * Loads the whole non-deleted list for the city, BusLine lookups included, and filters it in
     * memory by lineId and stopId.
     */
    public static BusLineCollected findCollected(DatabaseHelper dbHelper, String stopId, String lineId, String phone, String cityCode)
    {
        List<BusLineCollected> list = BusLineCollectedDB.queryLineCollectedHistoryAll(dbHelper, phone, cityCode);
        BusLineCollected blc = null;
        // The loop does not stop at a match, so when two rows share the same line and stop, the
        // later one in the list is returned. Null is returned only when none match.
        for (int i = 0; i < list.size(); i++)
        {
            BusLineCollected item = list.get(i);
            if (item.getLineId().equals(lineId) && item.getStopId().equals(stopId))
            {
                blc = item;
            }
        }
        return blc;
    }
    
    /**
     * Rewrites a matched row from the object but always sets isUpload to 1, whatever the object
     * holds. cityCode is used only to find the row and is not written.
     */
    public static void updateCollect(DatabaseHelper dbHelper, BusLineCollected aBCL)
    {
        ContentValues cv = new ContentValues();
        cv.put("lineId", aBCL.getLineId());
        cv.put("stopId", aBCL.getStopId());
        cv.put("direction", aBCL.getDirection());
        cv.put("currentStopName", aBCL.getCurrentStopName());
        cv.put("jingdu", aBCL.getJingdu());
        cv.put("weidu", aBCL.getWeidu());
        cv.put("stopOrder", aBCL.getOrder());
        cv.put("queryTimes", aBCL.getQueryTimes());
        cv.put("phone", aBCL.getPhone());
        cv.put("isUpload", 1);
        cv.put("isDeleted", aBCL.getIsDeleted());
        // lastQueryTime is replaced with the current date and time from PubFun; the object's own
        // value is ignored.
        cv.put("lastQueryTime", PubFun.getCurrentDate() + " " + PubFun.getCurrentTime());
        cv.put("earilierStop", aBCL.getEarilierStop());
        cv.put("isOpenService", aBCL.isOpenService() ? 1 : 0);
        cv.put("soundName", aBCL.getSoundName());
        cv.put("soundPath", aBCL.getSoundPath());
        cv.put("vibrationCounts", aBCL.getVibrationCounts());
        cv.put("isInnerRing", aBCL.getIsInnerRing());
        cv.put("ringId", aBCL.getRingId());
        // The match needs all four of line, stop, phone and city to agree. The number of rows
        // changed is discarded, so a caller cannot tell whether anything was updated.
        dbHelper.getReadableDatabase().update("buslinecollected", cv, "lineId = ? and stopId = ? and phone=? and cityCode=?",
            new String[] {aBCL.getLineId(), aBCL.getStopId(), aBCL.getPhone(), aBCL.getCityCode()});
    }
    
    /**
     * Unlike updateCollect, it copies the object's own isUpload and writes cityCode. Its match
     * leaves out phone, so one call can rewrite rows stored under different phones for the same
     * line, stop and city.
     */
    public static boolean updateBusLineCollect(DatabaseHelper dbHelper, BusLineCollected aBCL)
    {
        int res = 0;
        ContentValues cv = new ContentValues();
        cv.put("lineId", aBCL.getLineId());
        cv.put("stopId", aBCL.getStopId());
        cv.put("direction", aBCL.getDirection());
        cv.put("currentStopName", aBCL.getCurrentStopName());
        cv.put("jingdu", aBCL.getJingdu());
        cv.put("weidu", aBCL.getWeidu());
        cv.put("stopOrder", aBCL.getOrder());
        cv.put("queryTimes", aBCL.getQueryTimes());
        cv.put("phone", aBCL.getPhone());
        cv.put("cityCode", aBCL.getCityCode());
        cv.put("isDeleted", aBCL.getIsDeleted());
        cv.put("isUpload", aBCL.getUpload());
        cv.put("lastQueryTime", PubFun.getCurrentDate() + " " + PubFun.getCurrentTime());
        cv.put("earilierStop", aBCL.getEarilierStop());
        cv.put("isOpenService", aBCL.isOpenService() ? 1 : 0);
        cv.put("soundName", aBCL.getSoundName());
        cv.put("soundPath", aBCL.getSoundPath());
        cv.put("vibrationCounts", aBCL.getVibrationCounts());
        cv.put("isInnerRing", aBCL.getIsInnerRing());
        cv.put("ringId", aBCL.getRingId());
        res = dbHelper.getReadableDatabase().update("buslinecollected", cv, "lineId = ? and stopId = ? and cityCode=?",
            new String[] {aBCL.getLineId(), aBCL.getStopId(), aBCL.getCityCode()});
        // update returns how many rows changed, so false means no row had this line, stop and
        // city. For example, an object never inserted gives 0 and so false.
        return res > 0;
    }
    
    /**
     * Inserts a new row without checking for an existing one, so calling it twice for the same
     * line and stop leaves two rows. Unlike the update methods, it keeps the object's own
     * lastQueryTime instead of stamping the current time.
     */
    public static void addBusLineCollected(DatabaseHelper dbHelper, BusLineCollected aBLC)
    {
        ContentValues cv = new ContentValues();
        cv.put("lineId", aBLC.getLineId());
        cv.put("stopId", aBLC.getStopId());
        cv.put("direction", aBLC.getDirection());
        cv.put("currentStopName", aBLC.getCurrentStopName());
        cv.put("jingdu", aBLC.getJingdu());
        cv.put("weidu", aBLC.getWeidu());
        cv.put("stopOrder", aBLC.getOrder());
        cv.put("phone", aBLC.getPhone());
        cv.put("cityCode", aBLC.getCityCode());
        cv.put("isUpload", aBLC.getUpload());
        cv.put("queryTimes", aBLC.getQueryTimes());
        cv.put("isDeleted", aBLC.getIsDeleted());
        cv.put("lastQueryTime", aBLC.getLastQueryTime());
        cv.put("earilierStop", aBLC.getEarilierStop());
        cv.put("isOpenService", aBLC.isOpenService() ? 1 : 0);
        cv.put("soundName", aBLC.getSoundName());
        cv.put("soundPath", aBLC.getSoundPath());
        cv.put("vibrationCounts", aBLC.getVibrationCounts());
        cv.put("isInnerRing", aBLC.getIsInnerRing());
        cv.put("ringId", aBLC.getRingId());
        // SQLiteDatabase.insert returns the new row id, or -1 on error; that result is dropped
        // here.
        dbHelper.getReadableDatabase().insert("buslinecollected", null, cv);
        
    }
    
    /**
     * Issues one delete per list entry, each on its own with no transaction around them, so if one
     * fails the rows already removed stay removed. An empty list deletes nothing.
     */
    public static void deleteMultiLineCollected(DatabaseHelper dbHelper, List<BusLineCollected> selectLines)
    {
        
        for (int i = 0; i < selectLines.size(); i++)
        {
            BusLineCollected blc = selectLines.get(i);
            // Each delete must match the entry's line, stop, phone and city together, so an entry
            // whose phone differs from the stored row removes nothing.
            dbHelper.getReadableDatabase().delete("buslinecollected ", "lineId=? and stopId=? and phone=? and cityCode=?",
                new String[] {blc.getLineId(), blc.getStopId(), blc.getPhone(), blc.getCityCode()});
        }
    }
    
    /**
     * Takes the phone and city from the stored settings rather than from the object; only the stop
     * and line come from it.
     */
    public static void deleteSingleiLineCollected(DatabaseHelper dbHelper, BusLineCollected bl)
    {
        SettingPreference mSettingPreference = new SettingPreference(dbHelper);
        String phone = mSettingPreference.getUser().getPhone();
        // An empty phone is replaced with "0" before being passed on.
        phone = "".equals(phone) ? "0" : phone;
        // deleteCollect matches on stop, line and city alone, so the phone computed above does not
        // narrow what gets removed.
        deleteCollect(dbHelper, bl.getStopId(), bl.getLineId(), phone, mSettingPreference.getCityCode());
    }
    
    /**
     * Removes the rows outright instead of setting isDeleted, so flagged-deleted rows with the
     * same keys disappear too and no longer show up in the isDeleted=1 queries.
     */
    public static void deleteCollect(DatabaseHelper dbHelper, String stopId, String lineId, String phone, String city_code)
    {
        dbHelper.getReadableDatabase().delete("buslinecollected", "stopId=? and lineId=? and cityCode=?",
            new String[] {stopId, lineId, city_code});
        
    }
    
    /**
     * direction is passed as a string while the column is INTEGER. SQLite applies the column's
     * numeric affinity to the bound text when comparing, so a value such as "1" still matches a
     * stored 1.
     */
    public static void deleteLineCollected(DatabaseHelper dbHelper, String stopName, String direction, String lineId, String phone,
        String city_code)
    {
        dbHelper.getReadableDatabase().delete("buslinecollected",
            "currentStopName=? and direction=? and lineId=? and phone=? and cityCode=?",
            new String[] {stopName, direction, lineId, phone, city_code});
    }
    
    /**
     * Removes every row for one phone and city, whatever their isDeleted or isUpload flags.
     */
    public static void deleteCollected(DatabaseHelper dbHelper, String phone, String city_code)
    {
        
        dbHelper.getReadableDatabase().delete("buslinecollected", "phone=? and cityCode=?", new String[] {phone, city_code});
    }
    
    /**
     * Returns true when at least one non-deleted row has this line, stop name and city. Phone is
     * accepted but not used in the query.
     */
    public static boolean isExistCollect(DatabaseHelper dbHelper, String lineId, String currentStop, String cityCode, String phone)
    {
        String sql = "select * from buslinecollected where lineId=? and isDeleted=0 and currentStopName=? and cityCode=? ";
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, new String[] {lineId, currentStop, cityCode});
        // The result is read before the cursor is closed, so closing it cannot change the answer.
        boolean exists = cursor != null && cursor.moveToNext();
        if (cursor != null)
        {
            cursor.close();
        }
        return exists;
    }
    
    /**
     * Reads the row with querySingleCollect, which also filters by phone, then writes back one
     * more query and the current time. For example, a stored queryTimes of 3 becomes 4.
     */
    public static void updateCollectedTime(DatabaseHelper dbHelper, String lineId, String currentStop, String cityCode, String phone)
    {
        try
        {
            BusLineCollected abl = BusLineCollectedDB.querySingleCollect(dbHelper, lineId, currentStop, cityCode, phone);
            ContentValues cv = new ContentValues();
            // When querySingleCollect finds nothing, abl is null, so this call throws. The catch
            // prints the exception and nothing is updated.
            cv.put("queryTimes", abl.getQueryTimes() + 1);
            cv.put("lastQueryTime", PubFun.getCurrentDate() + " " + PubFun.getCurrentTime());
            // This match leaves out phone, so every non-deleted row with this line, stop name and
            // city gets the same new count. That count is taken from the single row that was read.
            dbHelper.getReadableDatabase().update("buslinecollected", cv,
                "lineId=? and isDeleted=0 and currentStopName=? and cityCode=?",
                new String[] {lineId, currentStop, cityCode});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
}
