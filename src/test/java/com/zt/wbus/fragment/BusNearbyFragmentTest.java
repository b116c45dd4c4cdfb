/*
 * Drives MainActivity's home screens under Robolectric against the local ServerRule server, with
 * BusService's clock fixed at 07:04. One test loads the nearby list from set coordinates and opens
 * a stop and both directions of a line. It then makes a location fail and then succeed, using
 * system properties and pull-to-refresh. Another checks that the route tab leaves no waiting
 * dialog after a failed location. The last stores a favourite from the line detail screen, reads
 * it back with live data, turns its reminder on and deletes it, counting outstanding favourites
 * requests through a listener on NetApi's queue.
 */
package com.zt.wbus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.pelbevo.wbus.ui.MainActivity;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusLineCollectedDB;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.model.MessageEvent;
import com.zt.publicmodule.core.model.Nearby;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.widget.DialogWaiting;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.wbus.R;
import com.zt.wbus.adapter.BusCollectedAdapter;
import com.zt.wbus.adapter.NearByAdapter;
import com.zt.wbus.service.ArrivalService;
import com.zt.wbus.service.LocationService;
import com.zt.wbus.ui.BusLineDetailActivity;
import com.zt.wbus.ui.BusLineDetailActivityTest;
import com.zt.wbus.ui.BusStopDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BusService;
import server.ServerRule;

/** The home tab's nearby list and favourites, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BusNearbyFragmentTest {

    private DatabaseHelper helper;
    /** Favourites' live queries the app has sent and not yet had answered on the main thread. */
    private final int[] asking = new int[1];
    /**
     * Counts only requests whose URL contains /favorites.do: queued adds one, finished takes one
     * away, and every other event changes nothing, so zero means none is outstanding.
     */
    private final RequestQueue.RequestEventListener counter = (request, event) -> {
        if (request.getUrl().contains("/favorites.do")) {
            asking[0] += event == RequestQueue.RequestEvent.REQUEST_QUEUED ? 1
                    : event == RequestQueue.RequestEvent.REQUEST_FINISHED ? -1 : 0;
        }
    };

    @Before
    public void setUp() throws Exception {
        ServerRule.start();
        // The server's clock is fixed so the live arrival data, such as the stop count checked in
        // the favourites test, is the same on every run.
        BusService.setClock("07:04");
        helper = DatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        // Emptying the favourites table means each test sees only the favourites it stores itself.
        helper.getWritableDatabase().delete("buslinecollected", null, null);
        NetApi.getRequestQueue().addRequestEventListener(counter);
    }

    @After
    public void tearDown() {
        // The queue is reached statically through NetApi, so the listener is removed to stop it
        // counting the requests of later tests.
        NetApi.getRequestQueue().removeRequestEventListener(counter);
        BusService.setClock(null);
        // These properties steer the location result in the nearby test; clearing them keeps a
        // failed or moved location from reaching the next test.
        System.clearProperty("amap.location.fail");
        System.clearProperty("amap.latitude");
        System.clearProperty("amap.longitude");
    }

    private static Object rows(MainActivity main) {
        ListView list = main.findViewById(R.id.xListView);
        // The list has headers, so its adapter is a HeaderViewListAdapter wrapping the adapter the
        // screen filled.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Pulls the list down past its header and lets go, as a finger would. */
    private static void pull(ListView list) {
        list.setSelection(0); // at the top
        // Idling the main looper lets the selection take effect before the touches arrive.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The moves go to y 50, 170, 290 and 410 in steps of 120, a drag of 400 pixels from the
        // down at 10.
        for (int y = 50; y <= 410; y += 120) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 410, 0));
    }

    /** Taps the middle of a view in a shown list row, as a finger would: the touch goes to whatever holds it. */
    private static void tap(ListView list, int position, int id) {
        list.setSelection(position); // scrolled to it
        shadowOf(Looper.getMainLooper()).idle();
        // Child views exist only for rows on screen, so the list position is turned into a child
        // index by subtracting the first visible position: position 4 with position 2 first
        // visible is child 2.
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        View text = row.findViewById(id);
        Rect at = new Rect();
        text.getDrawingRect(at);
        // The rect starts in the text view's own coordinates; converting it to the row's makes its
        // centre a point the row can dispatch.
        row.offsetDescendantRectToMyCoords(text, at);
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        // Dispatching on the row rather than on the text lets the row decide which child takes the
        // touch.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
    }

    @Test
    public void nearbyListsTheLinesOfNearStopsAndOpensThem() throws Exception {
        Constant.jingdu = 114.398; // 光谷广场, as the location service leaves it
        Constant.weidu = 30.505;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NearByAdapter adapter = (NearByAdapter) rows(main);
        // Waits until more than one row has come from the server.
        ServerRule.await(() -> adapter.getCount() > 1);
        List<String> shown = new ArrayList<>();
        for (Nearby row : adapter.getDataList()) {
            // Stop rows (type "1") show their stop name and other rows their line name. The
            // expected list therefore reads type then name: a type "0" row with no line name, the
            // stop, then a type "3" line row.
            shown.add(row.getType() + (row.getType().equals("1") ? row.getStopName() : row.getLineName()));
        }
        assertEquals("[0null, 1光谷广场, 312路]", shown.toString());

        ListView list = main.findViewById(R.id.xListView);
        list.performItemClick(null, 3, 0); // the stop row, after the two list headers
        Intent stop = shadowOf(main).getNextStartedActivity();
        assertEquals(BusStopDetailActivity.class.getName(), stop.getComponent().getClassName());
        assertEquals("B01", ((BusStop) stop.getParcelableExtra("busStop")).getStopId());

        // Position 4 is adapter row 2 once the two headers are counted, the same line row that is
        // opened below through its other area.
        tap(list, 4, R.id.upline_stopName_tv); // the line row's "开往-…" text
        Intent[] up = new Intent[1];
        // Opening a line waits on a server answer, unlike the stop row above, which started its
        // screen at once.
        ServerRule.await(() -> (up[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals("1201", ((BusLine) up[0].getParcelableExtra("line")).getLineId());

        // The adapter builds row 2 afresh here, so the click goes straight to that row's view
        // rather than through the list.
        adapter.getView(2, null, list).findViewById(R.id.nearby_item_off_relative).performClick();
        Intent[] line = new Intent[1];
        ServerRule.await(() -> (line[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(BusLineDetailActivity.class.getName(), line[0].getComponent().getClassName());
        assertEquals("1202", ((BusLine) line[0].getParcelableExtra("line")).getLineId()); // the way back

        // no fix: the pull toasts and ends; once the fix works (at 东湖), a pull reloads the list
        Constant.jingdu = 0;
        Constant.weidu = 0;
        System.setProperty("amap.location.fail", "true");
        // The service starts after the coordinates are zeroed and the failure flag is set, so its
        // next location result is a failure.
        ServiceController<LocationService> location = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        pull(list);
        ServerRule.await(() -> "定位失败，请检查您的网络或者系统定位权限设置".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast the list must have left its refreshing state.
        assertFalse(((XListView) list).isRefreshing());
        System.clearProperty("amap.location.fail");
        // With the flag cleared and coordinates given, the next location succeeds; the reload is
        // recognised by 东湖 as the stop in adapter row 1.
        System.setProperty("amap.latitude", "30.55");
        System.setProperty("amap.longitude", "114.36");
        pull(list);
        ServerRule.await(() -> adapter.getCount() > 1 && "东湖".equals(adapter.getDataList().get(1).getStopName()));
        // Destroying the service keeps it from running on after the test.
        location.destroy();
    }

    /** 路线规划 with no fix waits for one; the failed fix closes that wait, and no other is left on screen. */
    @Test
    public void routeTabWithoutAFixLeavesNoWaitOpenOnAFailedFix() throws Exception {
        // Zeroed coordinates mean the app has no location when the route tab opens.
        Constant.jingdu = 0;
        Constant.weidu = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        EventBus.getDefault().post(new MessageEvent(2)); // the location service's answer
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every dialog that has been shown is checked, so a waiting dialog still on screen
            // fails the test whichever screen opened it.
            assertFalse(dialog instanceof DialogWaiting && dialog.isShowing());
        }
    }

    @Test
    public void favouriteFromTheLineDetailShowsLiveWithItsReminderAndIsDeleted() throws Exception {
        BusLineCollected gone = new BusLineCollected(); // a favourite whose line the server no longer has
        gone.setLineId("9999");
        gone.setStopId("A01");
        gone.setCityCode("218");
        gone.setPhone("");
        BusLineCollectedDB.addBusLineCollected(helper, gone);
        BusLineDetailActivity detail = BusLineDetailActivityTest.open("1101", "武汉关");
        detail.findViewById(R.id.line_detail_collected_layout).performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        BusCollectedAdapter adapter = (BusCollectedAdapter) rows(main);
        // Two favourites are stored, but only one row is expected: the one added from the detail
        // screen.
        ServerRule.await(() -> adapter.getCount() == 1);
        BusLineCollected row = adapter.getList().get(0);
        assertEquals("1路", row.getLineName());
        assertEquals("1", row.getStopNum()); // the 07:00 bus is one stop before 武汉关
        assertFalse(row.isOpenService());

        // the clock icon: a fourth reminder is refused, else it is stored and its service started
        ListView list = main.findViewById(R.id.xListView);
        View view = adapter.getView(0, null, list);
        // A tip count of 3 puts the app at its reminder limit, so the clock click is refused with
        // a toast.
        SharePrefUtil.setTipNumber(3);
        view.findViewById(R.id.collect_clock_image).performClick();
        assertEquals("最多允许开启三个提醒！", ShadowToast.getTextOfLatestToast());
        SharePrefUtil.setTipNumber(0);
        view.findViewById(R.id.collect_clock_image).performClick();
        // The started ArrivalService carries the favourite under "remind", already marked as on.
        Intent service = ServerRule.nextStartedService(main, ArrivalService.class);
        assertTrue(((BusLineCollected) service.getParcelableExtra("remind")).isOpenService());
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        // Switching to tab 0 and back makes the tab build a fresh adapter, read again from the
        // database and the server.
        BusCollectedAdapter again = (BusCollectedAdapter) rows(main);
        // Waits for the line name too, since the row is listed before its live data fills it.
        ServerRule.await(() -> again.getCount() == 1 && again.getList().get(0).getLineName() != null);
        assertTrue(again.getList().get(0).isOpenService());

        // long press deletes it, once every earlier favourites query is answered: one still in
        // flight would otherwise refill the list after the delete's own (empty) answer
        ServerRule.await(() -> asking[0] == 0);
        // Position 2 accounts for the list's two headers, so it is adapter row 0; the view passed
        // is the row built above.
        list.getOnItemLongClickListener().onItemLongClick(list, view, 2, 0);
        // dialog_btn02 confirms the delete in the dialog that the long press opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn02).performClick();
        ServerRule.await(() -> again.getCount() == 0);
        // After the delete the reminder count is back at 0.
        assertEquals(0, SharePrefUtil.getTipNumber());
        assertEquals(1, BusLineCollectedDB.queryLineCollectedHistoryAll(helper, "", "218").size());
    }
}
