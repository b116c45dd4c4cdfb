/*
 * Drives BusStopDetailActivity against the test server. The first test syncs the stop table, fixes
 * the server clock, and loads the lines through 江汉路. It then picks 武汉关 through
 * BusQueryDestinationActivity and checks that the list narrows to the one direction going there.
 * The second test checks that the ad banner's timer thread ends once the screen is destroyed.
 */
package com.zt.wbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.publicmodule.core.model.BusStationDetail;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.wbus.R;
import com.zt.wbus.service.SyncServiceTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Set;

import server.BusService;
import server.ServerRule;

/** The stop detail: the lines through the stop, then only those that go on to a chosen destination. */
@RunWith(RobolectricTestRunner.class)
public class BusStopDetailActivityTest {

    @After
    public void tearDown() {
        // Passes null back to setClock so the clock fixed by the first test does not carry into
        // later ones.
        BusService.setClock(null);
    }

    @Test
    public void linesThroughTheStopThenThoseToTheDestination() throws Exception {
        SyncServiceTest.sync(); // the destination search reads the synced stop table
        // Fixing the clock at 07:04 keeps the position of the 07:00 bus, and so its distance
        // value, the same on every run.
        BusService.setClock("07:04");
        BusStop stop = new BusStop();
        stop.setStopId("A03");
        stop.setStopName("江汉路");
        BusStopDetailActivity detail = Robolectric.buildActivity(BusStopDetailActivity.class,
                new Intent().putExtra("busStop", stop)).setup().get();
        ListView lines = detail.findViewById(R.id.stop_listview);
        ServerRule.await(() -> lines.getAdapter().getCount() == 1);
        // Both directions of 1路 come as one row: 1101 up and 1102 down.
        BusStationDetail both = (BusStationDetail) lines.getAdapter().getItem(0);
        assertEquals("1路", both.getLineName());
        assertEquals("1101", both.getUpLineId());
        assertEquals("1102", both.getDownLineId());
        assertEquals(-1, both.getUpLineDistance()); // the 07:00 bus drives to 江汉路

        detail.findViewById(R.id.title_middle_search_rl).performClick();
        // The search is started for a result, and the test builds that activity itself from the
        // captured intent.
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        BusQueryDestinationActivity search = Robolectric.buildActivity(BusQueryDestinationActivity.class,
                pick.intent).setup().get();
        ((EditText) search.findViewById(R.id.bus_search)).setText("武汉关");
        ListView found = search.findViewById(R.id.bus_listview);
        ServerRule.await(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        // The search's result is handed back to the detail by hand, with the request intent,
        // because Robolectric does not link the two activities here.
        shadowOf(detail).receiveResult(pick.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("武汉关", ((TextView) detail.findViewById(R.id.end_stop_name_tv)).getText().toString());
        // Once the destination is set, the row keeps only 1101, the direction that reaches 武汉关,
        // and its down id becomes null.
        ServerRule.await(() -> "1101".equals(((BusStationDetail) lines.getAdapter().getItem(0)).getUpLineId())
                && ((BusStationDetail) lines.getAdapter().getItem(0)).getDownLineId() == null);
        assertEquals(1, lines.getAdapter().getCount());
        // getChildAt reads the row the list actually laid out rather than a new one from the
        // adapter, so isShown reflects what is displayed.
        View row = lines.getChildAt(0); // the shown row: only its one-direction part
        assertTrue(row.findViewById(R.id.single_line_name).isShown());
        assertFalse(row.findViewById(R.id.nearby_item_line_name).isShown());
        assertFalse(row.findViewById(R.id.upline_stopName_tv).isShown());
    }

    /** The stop's ad banner turns its pages on a timer, whose thread ends with the screen. */
    @Test
    public void adBannerTimerEndsWithTheScreen() throws Exception {
        ServerRule.start();
        // The config ties ad a9 to the stop group named 江汉路, so opening that stop shows a banner.
        SharePrefUtil.setAppAd("{\"ad\":[{\"id\":\"a9\",\"pic\":\"http://img.citytransit.example/a9.png\"}],"
                + "\"stop\":[{\"cid\":\"c9\",\"name\":\"江汉路\",\"ads\":[{\"id\":\"a9\"}]}]}");
        // Threads alive before the screen opens are noted so the banner's timer is told apart from
        // older ones, timers of earlier tests among them.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        BusStop stop = new BusStop();
        stop.setStopId("A03");
        stop.setStopName("江汉路");
        ActivityController<BusStopDetailActivity> screen = Robolectric.buildActivity(BusStopDetailActivity.class,
                new Intent().putExtra("busStop", stop)).setup();
        Thread timer = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Keeps a new thread named Timer-, the name java.util.Timer gives its threads.
            timer = thread.getName().startsWith("Timer-") && !before.contains(thread) ? thread : timer;
        }
        assertNotNull(timer);
        screen.pause().stop().destroy();
        Thread banner = timer;
        // isAlive turns false only once the timer thread has stopped, so the await succeeds only
        // if destroying the screen ends it.
        ServerRule.await(() -> !banner.isAlive()); // the first 5-second tick after destroy
    }
}
