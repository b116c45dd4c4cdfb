package com.zt.wbus.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.pelbevo.wbus.ui.MainActivity;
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

import server.ParkingService;
import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ParkingBackupFragmentTest {

    @Before
    public void setUp() throws Exception {
        ServerRule.start();
        ParkingService.reset();
        WbusPreferences.getInstance().setUSERID("u1");
        Constant.weidu = 30.5928;
        Constant.jingdu = 114.3055;
    }

    /** The parking tab lists and marks only the car park within 1 km (the far ones are left out); a row opens it. */
    @Test
    public void parkingTabListsTheNearCarParkAndOpensIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.pelbevo.wbus.R.id.main_tab_park).performClick();
        ListView list = main.findViewById(R.id.nearbyListView);
        ServerRule.await(() -> list.getAdapter().getCount() > 0);

        assertEquals(1, list.getAdapter().getCount());
        NearbyParking lot = (NearbyParking) list.getAdapter().getItem(0);
        assertEquals("江汉路地下停车场", lot.getParkingLotName());
        MapView map = main.findViewById(R.id.near_stop_mapView);
        assertEquals(1, map.getMap().getMapScreenMarkers().size());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ParkingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", ((NearbyParking) detail.getSerializableExtra("nearbyParking")).getParkingLotId());
    }
}
