/*
 * Checks the parking tab against ParkingService on the local ServerRule server. Before each test,
 * setUp resets the service's data, sets a user id and places the device at fixed coordinates. The
 * test changes the distance through choose, which opens the picker dialog and confirms its first
 * or last wheel entry. It also moves the coordinates between searches, waiting with
 * ServerRule.await for the list to reach the expected count after each answer.
 */
package com.zt.wbus.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.pelbevo.wbus.ui.MainActivity;
import com.zt.paymodule.WalletTest;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.model.parking.NearbyParking;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.wbus.R;
import com.zt.wbus.ui.park.ParkingDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.ParkingService;
import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ParkingBackupFragmentTest {

    @Before
    public void setUp() throws Exception {
        ServerRule.start();
        // Resetting keeps car parks or other state from another test out of this test's answers.
        ParkingService.reset();
        WbusPreferences.getInstance().setUSERID("u1");
        Constant.weidu = 30.5928;
        // These coordinates decide which car parks fall within each range chosen below.
        Constant.jingdu = 114.3055;
    }

    /**
     * The parking tab lists and marks only the car park within 1 km (the far ones are left out); a row opens it.
     * The distance chosen stays on coming back; 车位优先 puts most places first; a range with no car park empties
     * the list and the map.
     */
    @Test
    public void parkingTabListsTheNearCarParkAndOpensIt() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(com.pelbevo.wbus.R.id.main_tab_park).performClick();
        ListView list = main.findViewById(R.id.nearbyListView);
        ServerRule.await(() -> list.getAdapter().getCount() > 0);

        // Exactly one lot is listed and exactly one marker is on the map, so the far car parks are
        // left out of both.
        assertEquals(1, list.getAdapter().getCount());
        NearbyParking lot = (NearbyParking) list.getAdapter().getItem(0);
        assertEquals("江汉路地下停车场", lot.getParkingLotName());
        MapView map = main.findViewById(R.id.near_stop_mapView);
        assertEquals(1, map.getMap().getMapScreenMarkers().size());

        // The click uses a freshly built view for row 0 together with its position.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ParkingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", ((NearbyParking) detail.getSerializableExtra("nearbyParking")).getParkingLotId());

        choose(main, true);
        ServerRule.await(() -> list.getAdapter().getCount() == 2);
        int[] answers = {0};
        // The observer counts every data change from here on, so a reload after resume is seen
        // even though the count stays at 2.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        // Pausing and resuming makes the tab search again; since the count is still 2 afterwards,
        // the 10 km choice has survived.
        controller.pause().resume();
        ServerRule.await(() -> answers[0] > 0);
        assertEquals(2, list.getAdapter().getCount());

        Constant.weidu = 30.56;
        Constant.jingdu = 114.32;
        choose(main, true);
        // At the new coordinates the 10 km range reaches three car parks.
        ServerRule.await(() -> list.getAdapter().getCount() == 3);
        // The place-priority button reorders the rows by total spaces, most first: 120, then 80.
        main.findViewById(R.id.numPositionPrior).performClick();
        assertEquals("120", ((NearbyParking) list.getAdapter().getItem(0)).getTotalSpace());
        assertEquals("80", ((NearbyParking) list.getAdapter().getItem(1)).getTotalSpace());

        choose(main, false);
        // The 1 km range at the new coordinates holds no car park, so the list empties and the map
        // loses all its markers.
        ServerRule.await(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, map.getMap().getMapScreenMarkers().size());
    }

    /** Opens the distance picker and confirms 10km (the last entry) or 1km (the first). */
    private static void choose(MainActivity main, boolean tenKm) {
        main.findViewById(R.id.parking_sppiner).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        if (tenKm) {
            // Scrolling the wheel to its end selects the last entry; otherwise the wheel stays on
            // its first.
            WalletTest.scrollToEnd(picker.findViewById(com.zt.publicmodule.R.id.wheel_picker));
        }
        // Confirming starts the search whose answer the test then waits on.
        picker.findViewById(com.zt.publicmodule.R.id.sure).performClick();
    }
}
