/*
 * Exercises the line detail screen against the test server. setUp starts the server, pins its
 * clock and empties the local favourites table. open reaches the screen the way the app's rows do,
 * by letting BusUtil.query start it from a query activity. The tests then advance the server clock
 * and the main looper to see live positions refresh, drive the reminder and favourite toggles, and
 * open the map screen to check the drawn path and bus markers. tearDown clears the pinned clock
 * again.
 */
package com.zt.wbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.wbus.R;
import com.zt.wbus.service.ArrivalService;
import com.zt.wbus.util.BusUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BusService;
import server.ServerRule;

/** The line detail as BusUtil.query opens it, against the stand-in server's timetable. */
@RunWith(RobolectricTestRunner.class)
public class BusLineDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        ServerRule.start();
        BusService.setClock("07:04");
        // Favourites left by other tests would change what the favourite and reminder toggles do,
        // so the table starts empty.
        DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete("buslinecollected", null, null);
    }

    @After
    public void tearDown() {
        BusService.setClock(null);
    }

    /** Opens a line at a stop the way the app's rows do (BusUtil.query, then the screen it starts). */
    public static BusLineDetailActivity open(String lineId, String stopName) throws Exception {
        Activity from = Robolectric.buildActivity(BusQueryActivity.class).setup().get();
        // The query completes asynchronously, so the started intent is polled for rather than read
        // at once. The one-element array lets the lambda store what it finds.
        BusUtil.query(from, lineId, stopName, 0, 0, DatabaseHelper.getHelper(from));
        Intent[] next = new Intent[1];
        ServerRule.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(BusLineDetailActivity.class, next[0]).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void liveBusesFollowTheTimetableAndTheRefreshTimer() throws Exception {
        BusLineDetailActivity detail = open("1101", "武汉关");
        // 07:04: the 07:00 bus drives to 江汉路, one stop before 武汉关; the next one leaves at 07:10
        assertEquals("1", text(detail, R.id.number_stop_left));
        assertEquals("预计07:10发车", text(detail, R.id.second_stop_desc));
        BusService.setClock("07:07");
        // Advancing the main looper 15 seconds lets the screen's refresh timer fire and fetch
        // positions at the new 07:07 clock. The wait then allows for the reply to arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        ServerRule.await(() -> "将至".equals(text(detail, R.id.stop_desc)));
    }

    @Test
    public void reminderStoresTheFavouriteAndStartsItsService() throws Exception {
        BusLineDetailActivity detail = open("1101", "武汉关");
        detail.findViewById(R.id.line_detail_clock_layout).performClick();
        Intent service = shadowOf(detail).getNextStartedService();
        assertEquals(ArrivalService.class.getName(), service.getComponent().getClassName());
        BusLineCollected remind = service.getParcelableExtra("remind");
        assertEquals("A04", remind.getStopId());
        assertEquals(4, remind.getOrder());
        assertTrue(remind.isOpenService());
        // the favourite toggle now refuses to drop a favourite whose reminder is on
        detail.findViewById(R.id.line_detail_collected_layout).performClick();
        assertEquals("请先关闭提醒，再取消收藏", ShadowToast.getTextOfLatestToast());
    }

    private static MapView map(String lineId, String stopName) throws Exception {
        BusLineDetailActivity detail = open(lineId, stopName);
        // map_mode starts the map screen, and its recorded intent is built into a real activity.
        detail.findViewById(R.id.map_mode).performClick();
        LineLocusByMapActivity map = Robolectric.buildActivity(LineLocusByMapActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        MapView view = map.findViewById(R.id.bmapView);
        // The path arrives asynchronously. Waiting for the first polyline means the counts below
        // see the finished path.
        ServerRule.await(() -> !view.getMap().getPolylines().isEmpty());
        return view;
    }

    @Test
    public void mapDrawsTheLinesPathAndItsBuses() throws Exception {
        MapView view = map("1101", "武汉关"); // the server has turning points for line 1
        assertEquals(8, view.getMap().getPolylines().get(0).getPoints().size());
        // Six seconds of main-looper time let the map's bus refresh run, after which a marker
        // titled 行驶中 is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ServerRule.await(() -> view.getMap().getMapScreenMarkers().stream().anyMatch(m -> "行驶中".equals(m.getTitle())));
        // line 12 has none: the map asks the bus-line search, which answers from the same lines
        assertEquals(5, map("1201", "街道口").getMap().getPolylines().get(0).getPoints().size());
    }
}
