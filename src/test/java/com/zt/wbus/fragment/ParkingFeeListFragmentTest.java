package com.zt.wbus.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.wisdompark.WisdomNetApi;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.wbus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ParkingService;
import server.ServerRule;

/** Nothing in the app hosts the two booking lists (see README); the tests host them in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class ParkingFeeListFragmentTest {

    @Before
    public void setUp() throws Exception {
        ServerRule.start();
        ParkingService.reset();
        WbusPreferences.getInstance().setUSERID("u1");
    }

    /** Books p1 for the user's car the way ParkingDetailActivity does, and returns the host activity. */
    public static FragmentActivity book() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] done = new boolean[1];
        WisdomNetApi.queryParkingBook(host, "p1", "鄂A12345", "15分钟后", "1小时", new NetResponseListener(host, true) {
            @Override
            protected void onSuccess(NetResponseResult response) {
                done[0] = true;
            }
        });
        ServerRule.await(() -> done[0]);
        return host;
    }

    /** Shows the list and returns its first row once loaded. */
    public static View firstRow(FragmentActivity host, Fragment list) throws Exception {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ListView rows = list.getView().findViewById(R.id.parking_list);
        ServerRule.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return rows.getAdapter().getView(0, null, rows);
    }

    /** A car that entered for its 1-hour booking (starting in 15 minutes) is parking with about 1:15 left. */
    @Test
    public void enteredBookingShowsItsParkingTimeLeft() throws Exception {
        FragmentActivity host = book();
        ParkingService.enter(ParkingService.lastBooking(), 0);
        ParkingFeeListFragment current = new ParkingFeeListFragment();
        View row = firstRow(host, current);
        host.getSupportFragmentManager().beginTransaction().remove(current).commitNow(); // stops its timer
        assertEquals("停车剩余时间：01:1", ((TextView) row.findViewById(R.id.overTime)).getText().toString().substring(0, 11));
    }

    /** The current booking is listed and cancelled; the history then shows it cancelled, above the past stay. */
    @Test
    public void listsCancelsAndKeepsHistory() throws Exception {
        FragmentActivity host = book();
        ParkingFeeListFragment current = new ParkingFeeListFragment();
        View row = firstRow(host, current);
        assertEquals("车牌：鄂A12345", ((TextView) row.findViewById(R.id.carPlate)).getText().toString());
        TextView cancel = row.findViewById(R.id.btn2Balance);
        assertEquals("取消预约", cancel.getText().toString());
        cancel.performClick();
        ServerRule.await(() -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast()));
        ListView currentRows = current.getView().findViewById(R.id.parking_list);
        ServerRule.await(() -> currentRows.getAdapter().getCount() == 0); // the only booking leaves the list
        host.getSupportFragmentManager().beginTransaction().remove(current).commitNow(); // stops its timer

        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        firstRow(other, new ParkingHistoryListFragment());
        ListView rows = other.findViewById(R.id.parking_list);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("取消时间：", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.cancelTime))
                .getText().toString().substring(0, 5));
        View past = rows.getAdapter().getView(1, null, rows);
        assertEquals("预约时段：09:00 - 11:00", ((TextView) past.findViewById(R.id.bookTime)).getText().toString());
    }
}
