/*
 * Checks the local database layer on Robolectric: line favourites toggled through BusDbHelper, the
 * query-history counter, and ads parsed from an ad answer and read back by group code. setUp gets
 * the shared DatabaseHelper and clears only the history before each test. Favourites are not
 * cleared, so each favourite test uses its own line and stop ids.
 */
package com.zt.publicmodule.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.model.Ad;
import com.zt.publicmodule.core.model.BusEntity;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusDbHelperTest {

    private DatabaseHelper helper;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        helper = DatabaseHelper.getHelper(app);
        BusHistoryDB.deleteHistory(helper);
    }

    /**
     * Builds a minimal line whose name comes from its id; for example "11" gives 游11路.
     */
    private static BusLine line(String id) {
        BusLine line = new BusLine();
        line.setLineId(id);
        line.setLineName("游" + id + "路");
        line.setDirection(0);
        return line;
    }

    /**
     * Every stop shares the same name and coordinates; only the id tells them apart.
     */
    private static BusStop stop(String id) {
        BusStop stop = new BusStop();
        stop.setStopId(id);
        stop.setStopName("光谷广场");
        stop.setJingdu(114.398);
        stop.setWeidu(30.505);
        return stop;
    }

    @Test
    public void favouriteToggleAddsThenRemoves() {
        BusLine line = line("11");
        BusStop stop = stop("s1");
        // The toggle's return code reports what it did: 1 when it adds, 3 when it removes, and 2,
        // in the next test, when the reminder is on and the favourite stays.
        assertEquals(1, BusDbHelper.troggleBusLineCollected(RuntimeEnvironment.getApplication(), helper,
                Constant.CITY_CODE, line, stop, "0"));
        // findCollected's arguments are stop, line, direction and city, matching what was toggled.
        assertNotNull(BusLineCollectedDB.findCollected(helper, "s1", "11", "0", Constant.CITY_CODE));
        assertEquals(3, BusDbHelper.troggleBusLineCollected(RuntimeEnvironment.getApplication(), helper,
                Constant.CITY_CODE, line, stop, "0"));
        assertNull(BusLineCollectedDB.findCollected(helper, "s1", "11", "0", Constant.CITY_CODE));
    }

    @Test
    public void favouriteWithReminderOnIsKept() {
        BusLine line = line("12");
        BusStop stop = stop("s2");
        BusDbHelper.troggleBusLineCollected(RuntimeEnvironment.getApplication(), helper, Constant.CITY_CODE, line, stop, "0");
        BusLineCollected collected = BusLineCollectedDB.findCollected(helper, "s2", "12", "0", Constant.CITY_CODE);
        // Turns the reminder on in the stored row, so the second toggle meets a favourite with the
        // service open.
        collected.setOpenService(true);
        BusLineCollectedDB.updateBusLineCollect(helper, collected);
        assertEquals(2, BusDbHelper.troggleBusLineCollected(RuntimeEnvironment.getApplication(), helper,
                Constant.CITY_CODE, line, stop, "0"));
    }

    @Test
    public void historyCountsRepeatedQueries() {
        BusEntity entity = new BusEntity();
        entity.setId("11");
        entity.setName("游11路");
        entity.setStartName("光谷广场");
        entity.setEndName("武昌火车站");
        entity.setCityCode(Constant.CITY_CODE);
        // The same entity is added twice: the history must keep one row and raise its count to 2
        // instead of holding a duplicate.
        BusDbHelper.addBusHistory(helper, Constant.CITY_CODE, entity);
        BusDbHelper.addBusHistory(helper, Constant.CITY_CODE, entity);
        List<BusEntity> history = BusDbHelper.queryBusLineHistory(helper, Constant.CITY_CODE);
        assertEquals(1, history.size());
        assertEquals(2, history.get(0).getQueryTimes());
    }

    /** Ads stored from the ad answer are found again under their group's code, with their display style. */
    @Test
    public void storedAdsAreFoundByTheirCode() throws Exception {
        // The answer ties ad a1 to group start through normal; the group's cid c1 is added to the
        // link as &cid=c1, since the link already has a query, and the entry's s becomes showType.
        ParseJSON.parserAd(helper, NetResponseResult.getResponse("{\"resultCode\":\"1\",\"data\":{"
                + "\"ad\":[{\"id\":\"a1\",\"pic\":\"http://img.citytransit.example/a1.png\",\"link\":\"http://www.citytransit.example/1.html?x=1\"}],"
                + "\"normal\":[{\"cid\":\"c1\",\"close\":\"0\",\"code\":\"start\",\"ads\":[{\"id\":\"a1\",\"s\":\"2\"}]}]}}"));
        List<Ad> ads = AdDB.queryAd(helper, "1", "start").getAdlist();
        assertEquals(1, ads.size());
        assertEquals("2", ads.get(0).getShowType());
        assertEquals("http://www.citytransit.example/1.html?x=1&cid=c1", ads.get(0).getLink());
    }
}
