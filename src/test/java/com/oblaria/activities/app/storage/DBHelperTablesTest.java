/*
 * Robolectric tests for the table classes that DBHelper receives. Each test opens a writable
 * database from a DBHelper built with these HistoryDB, FavLineDB, FavStopDB and LineCacheDB
 * objects, then drives one table's insert, exists, update, query and delete calls on that
 * connection. The same table objects go to DBHelper and to the assertions, so both share them. The
 * builders at the end fill entities with fixed city, line and stop values, so each test changes
 * only the fields it checks.
 */
package com.oblaria.activities.app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.oblaria.activities.app.fav.FavLineDB;
import com.oblaria.activities.app.fav.FavLineEntity;
import com.oblaria.activities.app.fav.FavStopDB;
import com.oblaria.activities.app.history.HistoryDB;
import com.oblaria.activities.app.history.HistoryEntity;
import com.oblaria.activities.app.newline.LineDetail;
import com.oblaria.activities.app.newline.LineMap;
import com.oblaria.activities.app.newline.LineRTResult;
import com.oblaria.activities.app.newline.db.LineCacheDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The tables AppContext keeps in one database through DBHelper: history, favourite lines, line cache. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTablesTest {

    private final HistoryDB hist = new HistoryDB();
    private final FavLineDB favl = new FavLineDB();
    private final LineCacheDB cache = new LineCacheDB();
    private SQLiteDatabase db;

    @Before
    public void open() {
        // getWritableDatabase is the call that makes DBHelper open or create the database, so it
        // runs before every test that uses db.
        db = new DBHelper(RuntimeEnvironment.getApplication(), hist, favl, new FavStopDB(), cache).getWritableDatabase();
    }

    /** The history screen lists the city's entries newest first; reopening one moves it up; clearing is per city. */
    @Test
    public void historyIsPerCityAndNewestFirst() throws Exception {
        HistoryEntity line = history("000", "0", "521", "521");
        hist.insert(db, line);
        // The 2 ms pauses keep the inserts and the update apart in time, so the newest-first order
        // the test asserts has no ties.
        Thread.sleep(2);
        hist.insert(db, history("000", "1", "S01", "汉口火车站"));
        hist.insert(db, history("027", "0", "1", "1"));
        Thread.sleep(2);
        assertTrue(hist.exists(db, line));
        // Reopening the 521 entry refreshes it instead of inserting a copy, which is why city 000
        // still holds only two rows below.
        hist.update(db, line);

        List<HistoryEntity> wuhan = hist.queryAll(db, "000");
        assertEquals(2, wuhan.size());
        // Index 0 is the refreshed 521 entry and 汉口火车站 follows it. The 027 row is left out by the
        // city filter.
        assertEquals("521", wuhan.get(0).getField_1());
        assertEquals("汉口火车站", wuhan.get(1).getField_2());

        hist.clear(db, "000");
        assertEquals(0, hist.queryAll(db, "000").size());
        assertEquals(1, hist.queryAll(db, "027").size());
    }

    /** An entry without a second field (the column allows null) is found again and moved up, not added twice. */
    @Test
    public void historyWithoutSecondFieldIsFoundAgain() throws Exception {
        // field_2 is null here, so exists and update must match a null column. The later check for
        // two rows shows that no duplicate was added.
        HistoryEntity line = history("000", "0", "521", null);
        hist.insert(db, line);
        Thread.sleep(2);
        hist.insert(db, history("000", "0", "1", "1"));
        Thread.sleep(2);
        assertTrue(hist.exists(db, line));
        hist.update(db, line);
        List<HistoryEntity> wuhan = hist.queryAll(db, "000");
        assertEquals(2, wuhan.size());
        assertEquals("521", wuhan.get(0).getField_1());
    }

    /** A favourite line is the line, direction and the rider's stop pair: the same line at another stop is another favourite. */
    @Test
    public void favouriteLineIsKeyedByItsStops() {
        FavLineEntity atStop3 = favLine("江汉路", "武汉关");
        favl.insert(db, atStop3);
        FavLineEntity atStop1 = favLine("汉口火车站", "新华路");
        // This has the same line and direction but another current stop, so it is not yet a
        // favourite.
        assertFalse(favl.exists(db, atStop1));
        favl.insert(db, atStop1);

        FavLineEntity renamed = favLine("江汉路", "武汉关");
        renamed.setName("1路夜班");
        // Only the name differs from atStop3, yet it is still found, so the name is not part of
        // the key.
        assertTrue(favl.exists(db, renamed));
        assertEquals(2, favl.queryAll(db, "000").size());
        assertEquals(0, favl.queryAll(db, "027").size());

        // Deleting by the renamed copy removes the 江汉路 entry and leaves the one at 汉口火车站.
        favl.delete(db, renamed);
        List<FavLineEntity> left = favl.queryAll(db, "000");
        assertEquals(1, left.size());
        assertEquals("汉口火车站", left.get(0).getCurrent());
    }

    /** The line cache keeps one copy per city, line and direction, and gives back the stops it was given. */
    @Test
    public void lineCacheKeepsOneCopyWithItsStops() {
        cache.uniqueInsert(db, result("0", "A01", "A02"));
        // The second insert for direction 0 replaces the first, so the query below sees three
        // stops rather than two or five.
        cache.uniqueInsert(db, result("0", "A01", "A02", "A03"));
        cache.uniqueInsert(db, result("1", "A03", "A01"));

        // The arguments are city, line code and direction, matching the values that result fills
        // in.
        LineRTResult found = cache.query(db, "000", "1", "0");
        assertNotNull(found);
        assertEquals("1路", found.getLineDetail().getName());
        assertEquals(3, found.getLineMaps().size());
        for (LineMap map : found.getLineMaps()) {
            // Each stop code must come back with its own order, because result gave order i+1 the
            // code A0 followed by i+1.
            assertEquals("A0" + map.getStopOrder(), map.getStopCode());
        }
        assertNull(cache.query(db, "027", "1", "0"));
    }

    private static HistoryEntity history(String city, String type, String field1, String field2) {
        HistoryEntity entity = new HistoryEntity();
        entity.setCityId(city);
        entity.setType(type);
        entity.setField_1(field1);
        entity.setField_2(field2);
        return entity;
    }

    private static FavLineEntity favLine(String current, String next) {
        FavLineEntity entity = new FavLineEntity();
        entity.setCityId("000");
        entity.setId("1");
        entity.setName("1路");
        entity.setStart("汉口火车站");
        entity.setDest("武汉关");
        entity.setDirection("0");
        entity.setCurrent(current);
        entity.setNextStop(next);
        return entity;
    }

    private static LineRTResult result(String direction, String... stopCodes) {
        LineDetail detail = new LineDetail();
        detail.setCityCode("000");
        detail.setCode("1");
        detail.setName("1路");
        detail.setDirection(direction);
        detail.setFirstTime("06:00");
        detail.setLastTime("22:30");
        detail.setStartStopName("汉口火车站");
        detail.setDestStopName("武汉关");
        // stopsNum is set from the number of codes, so the detail stays consistent with its maps.
        detail.setStopsNum(stopCodes.length);
        LineMap[] maps = new LineMap[stopCodes.length];
        for (int i = 0; i < stopCodes.length; i++) {
            maps[i] = new LineMap();
            maps[i].setCityCode("000");
            maps[i].setLineCode("1");
            maps[i].setDirection(direction);
            maps[i].setStopOrder(i + 1);
            maps[i].setStopCode(stopCodes[i]);
            maps[i].setStopName("站" + (i + 1));
            maps[i].setStopLng(114.3 + i / 100.0);
            maps[i].setStopLat(30.5 + i / 100.0);
        }
        LineRTResult result = new LineRTResult();
        result.setLineDetail(detail);
        result.setLineMaps(Arrays.asList(maps));
        return result;
    }
}
