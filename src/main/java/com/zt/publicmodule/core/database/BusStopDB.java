/*
 * Keeps bus stops, each a name, an id and two DOUBLE columns, in one SQLite table per city named
 * busstop followed by the city code. changeCity creates the table and a stopName index. The
 * constructor sets the static city code that the other methods use for the table name, and
 * insertOrUpdateBusStop merges a batch in one transaction through queryBusStopByStopId.
 */
package com.zt.publicmodule.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zt.publicmodule.core.model.BusStop;

import java.util.ArrayList;
import java.util.List;

public class BusStopDB {

    /**
     * Static like the field in BusLineDB, so a new instance retargets every existing one.
     */
    private static String cityCode;
    public BusStopDB(String cityCode){
        this.cityCode = cityCode;
    }


    /**
     * busstop218 is the table the queries use for city code 218; this fails if busstop is absent
     * or busstop218 already exists.
     */
    public static void init(SQLiteDatabase db){
        String str = "ALTER TABLE busstop RENAME TO busstop218";
        db.execSQL(str);
    }


    public static void changeCity(DatabaseHelper helper,String citycode){

        // For citycode 218 this creates busstop218 and index busstop_218_stopName_idx; both
        // statements do nothing when the objects exist, so stored stops survive.
        String str = "CREATE TABLE IF NOT EXISTS busstop" + citycode + "(" +
                "stopName VARCHAR" + " , " +
                "stopId VARCHAR" + " ," +
                "weidu DOUBLE" + " ," +
                "jingdu DOUBLE" + ")";
        helper.getReadableDatabase().execSQL(str);


        helper.getReadableDatabase().execSQL("create index if not exists" + " busstop_" + citycode + "_stopName_idx" +
                " on busstop" + citycode + "" + " (stopName" + " ASC );");

    }

    /**
     * Returns the first stop with this stopId, or null. The query runs outside the try, so a
     * missing table throws to the caller, while errors during mapping are swallowed and give null.
     */
    public BusStop queryBusStopByStopId(DatabaseHelper helper, String stopId){
        Cursor cursor = helper.getReadableDatabase().query("busstop" + cityCode, null,"stopId=?",
                new String[]{stopId}, null, null, null);
        BusStop busStop = null;
        try{
            if(cursor != null && cursor.moveToFirst()){
                busStop = new BusStop();
                busStop.setStopId(cursor.getString(cursor.getColumnIndex("stopId")));
                busStop.setStopName(cursor.getString(cursor.getColumnIndex("stopName")));
                busStop.setJingdu(cursor.getDouble(cursor.getColumnIndex("jingdu")));
                busStop.setWeidu(cursor.getDouble(cursor.getColumnIndex("weidu")));
            }
        }catch (Exception e){
        }finally {
            if(cursor != null) cursor.close();
        }
        return busStop;
    }

    /**
     * Loads every stop of the current city; the list is empty for an empty table and keeps the
     * rows read before any mapping error.
     */
    public ArrayList<BusStop> queryAllBusStop(DatabaseHelper helper){
        ArrayList<BusStop> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().rawQuery("select * from busstop" + cityCode ,
                null);
        BusStop busStop = null ;
        try{
            while(cursor!=null && cursor.moveToNext()){
                busStop = new BusStop();
                busStop.setStopId(cursor.getString(cursor.getColumnIndex("stopId")));
                busStop.setStopName(cursor.getString(cursor.getColumnIndex("stopName")));
                busStop.setJingdu(cursor.getDouble(cursor.getColumnIndex("jingdu")));
                busStop.setWeidu(cursor.getDouble(cursor.getColumnIndex("weidu")));
                list.add(busStop);
            }
        }catch (Exception e){
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Exact match under SQLite's default case-sensitive comparison, returning only the first row
     * when several stops share a name.
     */
    public BusStop queryBusStopByStopName(DatabaseHelper helper, String stopName){
        Cursor cursor = helper.getReadableDatabase().query("busstop" + cityCode, null,"stopName=?",
                new String[]{stopName}, null, null, null);
        BusStop busStop = null;
        try{
            if(cursor != null && cursor.moveToFirst()){
                busStop = new BusStop();
                busStop.setStopId(cursor.getString(cursor.getColumnIndex("stopId")));
                busStop.setStopName(cursor.getString(cursor.getColumnIndex("stopName")));
                busStop.setJingdu(cursor.getDouble(cursor.getColumnIndex("jingdu")));
                busStop.setWeidu(cursor.getDouble(cursor.getColumnIndex("weidu")));
            }
        }catch (Exception e){
        }finally {
            if(cursor != null) cursor.close();
        }
        return busStop;
    }

    public List<BusStop> queryBusStopByLikeName(DatabaseHelper helper,String lineName){
        List<BusStop> list = new ArrayList<>();

        StringBuilder selection = new StringBuilder();
        selection.append("stopName LIKE ?");


        String sql = "select * from busstop" + cityCode + " where " + selection
                ;
        // The argument is matched against stopName: wrapped in %, it finds any name containing it,
        // and an empty string matches every stop with a non-null name.
        Cursor  cursor = helper.getReadableDatabase().rawQuery(sql,new String[]{"%" + lineName + "%"});
        try{
            BusStop busStop = null;
            while(cursor != null && cursor.moveToNext()){
                busStop = new BusStop();
                busStop.setStopId(cursor.getString(cursor.getColumnIndex("stopId")));
                busStop.setStopName(cursor.getString(cursor.getColumnIndex("stopName")));
                busStop.setJingdu(cursor.getDouble(cursor.getColumnIndex("jingdu")));
                busStop.setWeidu(cursor.getDouble(cursor.getColumnIndex("weidu")));
                list.add(busStop);
            }
        }catch (Exception e){
        }finally {
            if(cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * An existing stopId is deleted when the incoming name is "--" and otherwise overwritten; a
     * new stopId is inserted unless its name is "--", so such entries never create rows.
     */
    public void insertOrUpdateBusStop(DatabaseHelper helper,
                                      List<BusStop> busLineList){
        helper.getReadableDatabase().beginTransaction();
        try{
            for(int i=0;i<busLineList.size();i++){
                BusStop busStop = busLineList.get(i);
                BusStop busline = queryBusStopByStopId(helper,busStop.getStopId());
                ContentValues values = new ContentValues();
                values.put("stopId",busStop.getStopId());
                values.put("stopName",busStop.getStopName());
                values.put("jingdu",busStop.getJingdu());
                values.put("weidu",busStop.getWeidu());
                if(busline != null){
                    if(busStop.getStopName().equals("--")){
                        deleteBusStop(helper,busStop.getStopId());
                    }else{
                        helper.getReadableDatabase().update("busstop" + cityCode, values, "stopId=?", new String[]{busStop.getStopId()});
                    }
                }else if(!busStop.getStopName().equals("--")){
                    helper.getReadableDatabase().insertOrThrow("busstop" + cityCode, null, values);
                }
            }
            helper.getReadableDatabase().setTransactionSuccessful();
        }catch (Exception e){
            // An exception here, such as from a null stopName, has skipped
            // setTransactionSuccessful, so endTransaction rolls back the whole batch and the error
            // is only printed.
            e.printStackTrace();
        }finally {
            helper.getReadableDatabase().endTransaction();
        }
    }

    /**
     * Deletes all rows with this stopId; insertOrUpdateBusStop calls it inside its open
     * transaction.
     */
    public void deleteBusStop(DatabaseHelper helper,String stopId){
        helper.getReadableDatabase().delete("busstop" + cityCode, "stopId=?", new String[]{
                stopId
        });
    }

}
