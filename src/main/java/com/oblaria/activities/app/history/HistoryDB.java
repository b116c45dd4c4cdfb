/*
 * Stores search history rows keyed by city, type and two text fields, each with a timestamp, and
 * returns them newest first. When the table is upgraded from below version 23, updateFromV2_1
 * copies the surviving tb_history rows into historyContentValues and drops the table. onCreate
 * then recreates the table and reinserts those rows, so this call order is required. update and
 * exists use "is null" when field2 is null, because "= ?" never matches a SQL NULL.
 */
package com.oblaria.activities.app.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.calnotia.android.database.BaseDB;
import com.calnotia.android.tools.utils.XLog;

import java.util.ArrayList;
import java.util.List;

public class HistoryDB extends BaseDB implements BaseColumns {
    public static final String TABLE_NAME = "tb_history";
    /**
     * The _INDEX constants are column positions in the order set by CREATE_TABLE_HIST; queryAll
     * reads by them, so that column order must not change.
     */
    public static final int _ID_INDEX = 0;

    public static final String CITY = "city";
    public static final int CITY_INDEX = 1;
    public static final String TYPE = "type";
    public static final int TYPE_INDEX = 2;
    public static final String FIELD_1 = "field1";
    public static final int FIELD_1_INDEX = 3;
    public static final String FIELD_2 = "field2";
    public static final int FIELD_2_INDEX = 4;
    public static final String TIME = "time";
    public static final int TIME_INDEX = 5;


    private static final String CREATE_TABLE_HIST = new StringBuffer()
            .append("Create table if not exists ")
            .append(TABLE_NAME)
            .append(" (")
            .append(_ID)
            .append(" integer primary key autoincrement,")
            .append(CITY)
            .append(" text not null,")
            .append(TYPE)
            .append(" text not null,")
            .append(FIELD_1)
            .append(" text not null,")
            .append(FIELD_2)
            .append(" text,")
            .append(TIME)
            .append(" long not null)").toString();

    public HistoryDB() {
        super(TABLE_NAME);
    }

    /**
     * The current time is stamped here, so every insert or update through an entity moves that row
     * to the top of queryAll.
     */
    public static ContentValues entityToValues(HistoryEntity hist) {
        return StringToValues(hist.getCityId(), hist.getType(), hist.getField_1(), hist.getField_2(), System.currentTimeMillis());
    }

    public static ContentValues StringToValues(String cityId, String type, String field_1, String field_2, long time) {
        ContentValues cv = new ContentValues();
        cv.put(CITY, cityId);
        cv.put(TYPE, type);
        cv.put(FIELD_1, field_1);
        cv.put(FIELD_2, field_2);
        cv.put(TIME, time);
        return cv;
    }

    /**
     * On a fresh create historyContentValues is empty and only the table is made; during an
     * upgrade it holds the migrated rows. Because the try wraps the whole loop, an exception stops
     * the remaining inserts and is ignored.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_HIST);
        try {
            for (ContentValues values : historyContentValues) {
                db.insert(TABLE_NAME, null, values);
            }
        } catch (Exception e) {
        }
    }


    /**
     * This is an instance field filled only by updateFromV2_1 and never cleared after onCreate
     * replays it.
     */
    private List<ContentValues> historyContentValues = new ArrayList<ContentValues>();

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        XLog.v("HistoryDB", "onUpgrade");
        // For any old version below 23 (for example 22), the three older tables are dropped and
        // tb_history is migrated, then rebuilt. updateFromV2_1 must read the rows before it drops
        // the table, and onCreate must run after it so the list is already filled.
        if (23 > oldVersion) {
            dropTableBeforeV2_1(db);
            updateFromV2_1(db);
            this.onCreate(db);
        }

        // Version 23 exactly keeps the table and only deletes type 1 and type 2 rows; versions
        // above 23 change nothing.
        if (23 == oldVersion) {
            clearTrans(db);
        }
    }


    private void dropTableBeforeV2_1(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + "tb_history_line");
        db.execSQL("drop table if exists " + "tb_history_stop");
        db.execSQL("drop table if exists " + "tb_history_dest");
    }

    private void updateFromV2_1(SQLiteDatabase db) {
        try {
            // Type 1 and type 2 rows are removed first so they are not carried into the new table.
            db.execSQL("delete from tb_history where type=2 or type=1");

            // 旧表没有城市列，列序号与新表不同
            Cursor c = db.rawQuery("select * from tb_history", new String[]{});
            // Each old row is mapped by position: 1 is type, 2 is field1, 3 is field2, 4 is time,
            // and city is filled with "000".
            while (c.moveToNext()) {
                ContentValues cv = new ContentValues();
                cv.put(CITY, "000");
                cv.put(TYPE, c.getString(1));
                cv.put(FIELD_1, c.getString(2));
                cv.put(FIELD_2, c.getString(3));
                cv.put(TIME, c.getString(4));
                historyContentValues.add(cv);
            }
            c.close();
        } catch (Exception e) {
            // On a read failure the drop below still runs, so only the rows collected before the
            // failure are restored by onCreate.
            XLog.v("tb_history error");
        }

        db.execSQL("drop table if exists " + TABLE_NAME);

    }


    private void clearTrans(SQLiteDatabase db) {
        db.execSQL("delete from tb_history where type = 2 or type=1");
    }


    public void update(SQLiteDatabase db, HistoryEntity hist) {
        // A null field2 uses the "is null" filter with three arguments; otherwise four bound
        // arguments are used.
        if (hist.getField_2() == null) {
            db.update(tableName, entityToValues(hist), CITY + " = ? and " + TYPE + " = ? and " + FIELD_1 + " = ? and " + FIELD_2 + " is null ",
                    new String[]{hist.getCityId(), hist.getType(), hist.getField_1()});
            return;
        }
        db.update(tableName, entityToValues(hist), CITY + " = ? and " + TYPE + " = ? and " + FIELD_1 + " = ? and " + FIELD_2 + " = ? ",
                new String[]{hist.getCityId(), hist.getType(), hist.getField_1(), hist.getField_2()});
    }

    /**
     * Counts the rows whose _ID matches city, type, field1 and field2 through queryCount, and
     * returns true when at least one matches.
     */
    public boolean exists(SQLiteDatabase db, HistoryEntity hist) {
        if (hist.getField_2() == null) {
            return queryCount(db, new String[]{_ID}, CITY + " = ? and " + TYPE + " = ? and " + FIELD_1 + " = ? and " + FIELD_2 + " is null ",
                    new String[]{hist.getCityId(), hist.getType(), hist.getField_1()}) != 0;
        }
        return queryCount(db, new String[]{_ID}, CITY + " = ? and " + TYPE + " = ? and " + FIELD_1 + " = ? and " + FIELD_2 + " = ? ",
                new String[]{hist.getCityId(), hist.getType(), hist.getField_1(), hist.getField_2()}) != 0;
    }

    public void insert(SQLiteDatabase db, HistoryEntity hist) {
        db.insert(TABLE_NAME, null, entityToValues(hist));
    }

    public void insert(SQLiteDatabase db, String cityId, String type, String field_1, String field_2) {
        db.insert(TABLE_NAME, null, StringToValues(cityId, type, field_1, field_2, System.currentTimeMillis()));
    }

    /**
     * Deletes every history row of the given city.
     */
    public void clear(SQLiteDatabase db, String cityId) {
        db.delete(TABLE_NAME, CITY + "= ?", new String[]{cityId});
    }


    /**
     * The city is inlined with sqlEscapeString, which quotes and escapes it; a null cityId becomes
     * the literal 'null' through String.valueOf. The time column is not copied into the entities,
     * and a null cursor yields an empty list.
     */
    public List<HistoryEntity> queryAll(SQLiteDatabase db, String cityId) {
        List<HistoryEntity> _list = new ArrayList<HistoryEntity>();
        Cursor cursor = query(db, "select * from " + TABLE_NAME + " where " + CITY + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(cityId)) + " order by " + TIME + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                HistoryEntity hist = new HistoryEntity();
                hist.setCityId(cursor.getString(CITY_INDEX));
                hist.setType(cursor.getString(TYPE_INDEX));
                hist.setField_1(cursor.getString(FIELD_1_INDEX));
                hist.setField_2(cursor.getString(FIELD_2_INDEX));

                _list.add(hist);
            }

            cursor.close();
        }
        XLog.v("历史长度：", _list.size() + "");
        return _list;
    }

    /**
     * Runs the same newest-first query as queryAll but returns the raw cursor, which the caller
     * must close.
     */
    public Cursor query_1(SQLiteDatabase db, String cityId) {
        return query(db, "select * from " + TABLE_NAME + " where " + CITY + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(cityId)) + " order by " + TIME + " desc");
    }
}
