/*
 * Checks the nearby-stops map. The position is set both through the amap.latitude and
 * amap.longitude system properties and through Constant.weidu and Constant.jingdu. The home tab's
 * location icon then opens the map, whose markers must be only the stops near that position.
 * Clicking a marker's info window opens that stop's detail. Moving the camera loads the new area
 * without marking any stop twice. tearDown clears the two properties again.
 */
package com.zt.wbus.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.pelbevo.wbus.ui.MainActivity;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.wbus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeSet;

import server.ServerRule;

/** The nearby-stops map opened from the home tab's location icon. */
@RunWith(RobolectricTestRunner.class)
public class NearbyStopActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("amap.latitude");
        System.clearProperty("amap.longitude");
    }

    @Test
    public void mapMarksTheStopsOfTheVisibleAreaOnly() throws Exception {
        ServerRule.start();
        System.setProperty("amap.latitude", "30.593"); // 汉口火车站
        System.setProperty("amap.longitude", "114.305");
        Constant.weidu = 30.593;
        Constant.jingdu = 114.305;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bus_nearby_loc).performClick();
        NearbyStopActivity map = Robolectric.buildActivity(NearbyStopActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        MapView view = map.findViewById(R.id.near_stop_mapView);
        // Markers appear after an asynchronous stop query for the visible area.
        ServerRule.await(() -> !view.getMap().getMapScreenMarkers().isEmpty());
        // A TreeSet sorts the titles, so the comparison does not depend on marker order.
        TreeSet<String> names = new TreeSet<>();
        for (Marker marker : view.getMap().getMapScreenMarkers()) {
            names.add(marker.getTitle());
        }
        // within 0.01° of the position; 武汉关 (0.012° north) and 青年路 (0.013° east) are outside
        assertEquals("[新华路, 汉口火车站, 江汉路]", names.toString());

        Marker first = view.getMap().getMapScreenMarkers().get(0);
        // The info window click is expected to start BusStopDetailActivity with the marker's stop
        // as the busStop extra.
        view.getMap().performInfoWindowClick(first);
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(BusStopDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.getTitle(), ((BusStop) next.getParcelableExtra("busStop")).getStopName());

        // moving the map queries the new area: 武汉关 joins and each stop is marked once
        view.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.598, 114.310), 16));
        ServerRule.await(() -> view.getMap().getMapScreenMarkers().stream().anyMatch(m -> "武汉关".equals(m.getTitle())));
        // Four markers in all: the three first found plus 武汉关, so no stop already on the map got a
        // second marker.
        assertEquals(4, view.getMap().getMapScreenMarkers().size());
    }
}
