/*
 * Stores bus line rows in one SQLite table per city, named busLine followed by the city code, and
 * reads them back as BusLine objects. changeCity creates a city's table and its lineName index.
 * Constructing an instance sets the static city code that every query, upsert and delete then
 * joins into the table name. Single lookups return the first matching row or null, the lineNo and
 * substring searches return lists, and insertOrUpdateBusLine merges a batch in one transaction,
 * using queryBusLineByLineId to choose between update, delete and insert.
 */
package com.zt.publicmodule.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zt.publicmodule.core.model.BusLine;

import java.util.ArrayList;
import java.util.List;

public class BusLineDB {

    /**
     * Static, so each new BusLineDB replaces the city code for every existing instance too, and
     * all row methods build their table name from it.
     */
    private static String cityCode;
    public BusLineDB(String cityCode){
        this.cityCode = cityCode;
    }

    /**
     * SQLite ignores case in table names, so after this rename a BusLineDB built with city code
     * 218 reads the old table. execSQL throws if busline is absent or busline218 already exists.
     */
    public static void init(SQLiteDatabase db){
        String str = "ALTER TABLE busline RENAME TO busline218";
        db.execSQL(str);
    }

    /**
     * Only creates schema and leaves the static cityCode untouched, so queries reach the new table
     * only once a BusLineDB is constructed with the same code.
     */
    public static void changeCity(DatabaseHelper helper,String citycode){

        // For citycode 218 this creates busLine218; IF NOT EXISTS means a repeated call keeps that
        // city's existing rows.
        String str = "CREATE TABLE IF NOT EXISTS busLine" + citycode + " (" +
                "startStopName VARCHAR" + " , " +
                "endStopName VARCHAR" + " , " +
                "firstTime VARCHAR" + " , " +
                "intervalTime VARCHAR" + " , " +
                "lastTime VARCHAR" + " , " +
                "lineId VARCHAR" + " , " +
                "lineName VARCHAR" + " , " +
                "lineNo VARCHAR" + " , " +
                "direction INTEGER" + ")";
        helper.getReadableDatabase().execSQL(str);

        // The index is on lineName, the column queryBusLineByLineName matches exactly.
        helper.getReadableDatabase().execSQL("create index if not exists busline_" + citycode + "_lineName_idx" +
                " on busLine" + citycode + " (lineName" +
                " ASC );");
    }




    /**
     * Returns the first row whose lineId matches, or null when none does or the query fails, for
     * example on a missing city table, in which case the error is only printed.
     * insertOrUpdateBusLine reads a null result as "not stored yet" and inserts.
     */
    public BusLine queryBusLineByLineId(DatabaseHelper helper,String lineId){
        Cursor cursor = null;
        BusLine busLine = null;
        try{
            cursor = helper.getReadableDatabase().query("busLine" + cityCode, null,"lineId=?",
                    new String[]{lineId}, null, null, null);
            if(cursor != null && cursor.moveToFirst()){
                busLine = new BusLine();
                busLine.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
                busLine.setEndStopName(cursor.getString(cursor.getColumnIndex("endStopName")));
                busLine.setFirstTime(cursor.getString(cursor.getColumnIndex("firstTime")));
                busLine.setIntervalTime(cursor.getString(cursor.getColumnIndex("intervalTime")));
                busLine.setLastTime(cursor.getString(cursor.getColumnIndex("lastTime")));
                busLine.setLineId(cursor.getString(cursor.getColumnIndex("lineId")));
                busLine.setLineName(cursor.getString(cursor.getColumnIndex("lineName")));
                busLine.setLineNo(cursor.getString(cursor.getColumnIndex("lineNo")));
                busLine.setStartStopName(cursor.getString(cursor.getColumnIndex("startStopName")));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null) cursor.close();
        }
        return busLine;
    }

    /**
     * Same mapping as queryBusLineByLineId but matched on lineName, with errors swallowed
     * silently; when several directions share a name only the first returned row is used.
     */
    public BusLine queryBusLineByLineName(DatabaseHelper helper,String lineName){
        Cursor cursor = null;
        BusLine busLine = null;
        try{
            cursor = helper.getReadableDatabase().query("busLine" + cityCode, null,"lineName=?",
                    new String[]{lineName}, null, null, null);
            if(cursor != null && cursor.moveToFirst()){
                busLine = new BusLine();
                busLine.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
                busLine.setEndStopName(cursor.getString(cursor.getColumnIndex("endStopName")));
                busLine.setFirstTime(cursor.getString(cursor.getColumnIndex("firstTime")));
                busLine.setIntervalTime(cursor.getString(cursor.getColumnIndex("intervalTime")));
                busLine.setLastTime(cursor.getString(cursor.getColumnIndex("lastTime")));
                busLine.setLineId(cursor.getString(cursor.getColumnIndex("lineId")));
                busLine.setLineName(cursor.getString(cursor.getColumnIndex("lineName")));
                busLine.setLineNo(cursor.getString(cursor.getColumnIndex("lineNo")));
                busLine.setStartStopName(cursor.getString(cursor.getColumnIndex("startStopName")));
            }
        }catch (Exception e){
        }finally {
            if(cursor != null) cursor.close();
        }
        return busLine;
    }

    /**
     * direction is bound as its decimal string, e.g. 1 becomes "1". The query runs before the try,
     * so an exception from it, such as a missing table, reaches the caller instead of producing
     * null.
     */
    public BusLine queryBusLine(DatabaseHelper helper,String lineNo,int direction){
        Cursor cursor = helper.getReadableDatabase().query("busLine" + cityCode, null,"lineNo=? and direction=?",
                new String[]{lineNo,String.valueOf(direction)}, null, null, null);
        BusLine busLine = null;
        try{
            if(cursor != null && cursor.moveToFirst()){
                busLine = new BusLine();
                busLine.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
                busLine.setEndStopName(cursor.getString(cursor.getColumnIndex("endStopName")));
                busLine.setFirstTime(cursor.getString(cursor.getColumnIndex("firstTime")));
                busLine.setIntervalTime(cursor.getString(cursor.getColumnIndex("intervalTime")));
                busLine.setLastTime(cursor.getString(cursor.getColumnIndex("lastTime")));
                busLine.setLineId(cursor.getString(cursor.getColumnIndex("lineId")));
                busLine.setLineName(cursor.getString(cursor.getColumnIndex("lineName")));
                busLine.setLineNo(cursor.getString(cursor.getColumnIndex("lineNo")));
                busLine.setStartStopName(cursor.getString(cursor.getColumnIndex("startStopName")));
            }
        }catch (Exception e){
        }finally {
            if(cursor != null) cursor.close();
        }
        return busLine;
    }

    /**
     * Returns every row with this lineNo, whatever its direction; the list is empty when nothing
     * matches, and a mapping error returns the rows collected before it.
     */
    public List<BusLine> queryValidBusLine(DatabaseHelper helper,String lineNo){
        List<BusLine> list = new ArrayList<>();

        // lineNo is passed to the statement as a bound argument
        String sql = "select * from busLine" + cityCode + " where lineNo=?";
        Cursor  cursor = helper.getReadableDatabase().rawQuery(sql,new String[]{lineNo});

        try{
            BusLine busLine = null;
            while(cursor != null && cursor.moveToNext()){
                busLine = new BusLine();
                busLine.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
                busLine.setEndStopName(cursor.getString(cursor.getColumnIndex("endStopName")));
                busLine.setFirstTime(cursor.getString(cursor.getColumnIndex("firstTime")));
                busLine.setIntervalTime(cursor.getString(cursor.getColumnIndex("intervalTime")));
                busLine.setLastTime(cursor.getString(cursor.getColumnIndex("lastTime")));
                busLine.setLineId(cursor.getString(cursor.getColumnIndex("lineId")));
                busLine.setLineName(cursor.getString(cursor.getColumnIndex("lineName")));
                busLine.setLineNo(cursor.getString(cursor.getColumnIndex("lineNo")));
                busLine.setStartStopName(cursor.getString(cursor.getColumnIndex("startStopName")));
                list.add(busLine);
            }
        }catch (Exception e){
        }finally {
            if(cursor != null) cursor.close();
        }
        return list;
    }

    public List<BusLine> queryBusLineByLikeName(DatabaseHelper helper,String lineName){
        List<BusLine> list = new ArrayList<>();

        StringBuilder selection = new StringBuilder();
        selection.append("lineName LIKE ?");


        String sql = "select * from busLine" + cityCode + " where " + selection
                ;
        // Wrapping in % makes this a substring match: "1" matches names like "10" and "21". A % or
        // _ inside lineName also acts as a wildcard, and an empty string matches every row with a
        // non-null lineName.
        Cursor  cursor = helper.getReadableDatabase().rawQuery(sql,new String[]{"%" + lineName + "%"});
        try{
            BusLine busLine = null;
            while(cursor != null && cursor.moveToNext()){
                busLine = new BusLine();
                busLine.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
                busLine.setEndStopName(cursor.getString(cursor.getColumnIndex("endStopName")));
                busLine.setFirstTime(cursor.getString(cursor.getColumnIndex("firstTime")));
                busLine.setIntervalTime(cursor.getString(cursor.getColumnIndex("intervalTime")));
                busLine.setLastTime(cursor.getString(cursor.getColumnIndex("lastTime")));
                busLine.setLineId(cursor.getString(cursor.getColumnIndex("lineId")));
                busLine.setLineName(cursor.getString(cursor.getColumnIndex("lineName")));
                busLine.setLineNo(cursor.getString(cursor.getColumnIndex("lineNo")));
                busLine.setStartStopName(cursor.getString(cursor.getColumnIndex("startStopName")));
                list.add(busLine);
            }
        }catch (Exception e){
        }finally {
            if(cursor != null) cursor.close();
        }
        return list;
    }




    /**
     * For each item the stored row is found by lineId: if it exists, a lineNo of "--" deletes it
     * and any other lineNo overwrites all its columns; if not, the item is inserted as given.
     */
    public void insertOrUpdateBusLine(DatabaseHelper helper,
                                      List<BusLine> busLineList){
        helper.getReadableDatabase().beginTransaction();
        try{
            // Any exception in the loop, such as a null lineNo on an existing row or a failed
            // insertOrThrow, skips setTransactionSuccessful, so endTransaction rolls back the
            // whole batch and the error is swallowed.
            for(int i=0;i<busLineList.size();i++){
                BusLine busLine = busLineList.get(i);
                // queryBusLineByLineId catches its own errors, so a failed lookup looks like a
                // missing row and leads to an insert.
                BusLine busline = queryBusLineByLineId(helper,busLine.getLineId());
                ContentValues values = new ContentValues();
                values.put("direction",busLine.getDirection());
                values.put("endStopName",busLine.getEndStopName());
                values.put("firstTime",busLine.getFirstTime());
                values.put("intervalTime",busLine.getIntervalTime());
                values.put("lastTime",busLine.getLastTime());
                values.put("lineId",busLine.getLineId());
                values.put("lineName",busLine.getLineName());
                values.put("lineNo",busLine.getLineNo());
                values.put("startStopName",busLine.getStartStopName());
                if(busline != null){
                    if(busLine.getLineNo().equals("--")){
                        deleteBusLine(helper,busLine.getLineId());
                    }else{
                        helper.getReadableDatabase().update("busLine" + cityCode, values, "lineId=?", new String[]{busLine.getLineId()});
                    }
                }else{
                    helper.getReadableDatabase().insertOrThrow("busLine" + cityCode, null, values);
                }
            }
            helper.getReadableDatabase().setTransactionSuccessful();
        }catch (Exception e){
        }finally {
            helper.getReadableDatabase().endTransaction();
        }
    }

    /**
     * Removes every row with this lineId from the current city's table; insertOrUpdateBusLine
     * calls it inside its open transaction.
     */
    public void deleteBusLine(DatabaseHelper helper,String lineId){
        helper.getReadableDatabase().delete("busLine" + cityCode, "lineId=?", new String[]{
                lineId
        });
    }
}
