/*
 * Unit tests for LineRTHelper and RTStopCache on small built-up lines. lineMaps builds numbered
 * stops and bus builds a bus record, and updateBusDetail turns both into per-stop BusDetail
 * counts. busFilter or RTStopCache then read those counts around the rider's stop. Each test
 * builds its own list, so the tests share nothing.
 */
package com.oblaria.activities.app.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblaria.activities.app.newline.Bus;
import com.oblaria.activities.app.newline.BusDetail;
import com.oblaria.activities.app.newline.LineMap;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The live line view: buses placed on stops, the three-bus filter and the rider's nearest bus. */
public class LineRTHelperTest {

    /** Bus order is 1-based; arrived and on-the-way buses count apart; a refresh clears the stops it no longer names. */
    @Test
    public void busesArePlacedOnTheirStops() {
        List<BusDetail> stops = new ArrayList<BusDetail>();
        // Fills the empty list from five maps. bus(1, arrived) lands on index 0 as one arrived
        // bus, and bus(4) lands on index 3 as two on the way, because busNum is counted rather
        // than the number of Bus records.
        LineRTHelper.updateBusDetail(stops, lineMaps(5), Arrays.asList(bus(1, true, 1), bus(4, false, 2)));
        assertEquals(5, stops.size());
        assertEquals("站3", stops.get(2).getStopName());
        assertEquals(1, stops.get(0).getArrivaledNum());
        assertEquals(2, stops.get(3).getOnTheWayNum());
        assertEquals(0, stops.get(3).getArrivaledNum());

        // The overload without maps reuses the stops already built. Indexes 0 and 3 drop to zero
        // because this refresh names only order 2.
        LineRTHelper.updateBusDetail(stops, Arrays.asList(bus(2, false, 1)));
        assertEquals(0, stops.get(0).getArrivaledNum());
        assertEquals(0, stops.get(3).getOnTheWayNum());
        assertEquals(1, stops.get(1).getOnTheWayNum());
    }

    /** Only the buses nearest before the anchor stay (up to the stop that reaches three), and none past it. */
    @Test
    public void filterKeepsTheNearestBusesBeforeTheAnchor() {
        List<BusDetail> stops = new ArrayList<BusDetail>();
        LineRTHelper.updateBusDetail(stops, lineMaps(8),
                Arrays.asList(bus(1, false, 1), bus(3, false, 1), bus(4, true, 1), bus(5, false, 1), bus(7, false, 1)));
        // Anchor 4 is the 0-based index of 站5. Walking back from it, indexes 4, 3 and 2 each hold
        // one bus and reach three, so index 0 is cleared; index 6 lies past the anchor and is
        // cleared too.
        LineRTHelper.busFilter(stops, 4);
        int[] left = new int[8];
        for (int i = 0; i < 8; i++) {
            left[i] = stops.get(i).getOnTheWayNum() + stops.get(i).getArrivaledNum();
        }
        assertEquals(Arrays.toString(new int[]{0, 0, 1, 1, 1, 0, 0, 0}), Arrays.toString(left));
    }

    /** With the rider's stop second to last, a bus at the last stop has passed it and is not shown. */
    @Test
    public void filterClearsTheLastStopPastTheAnchor() {
        List<BusDetail> stops = new ArrayList<BusDetail>();
        LineRTHelper.updateBusDetail(stops, lineMaps(5), Arrays.asList(bus(3, false, 1), bus(5, true, 1)));
        // Anchor 3 is 站4, so the bus at index 2 is kept and the arrived bus on index 4 is removed.
        LineRTHelper.busFilter(stops, 3);
        assertEquals(1, stops.get(2).getOnTheWayNum());
        assertEquals(0, stops.get(4).getArrivaledNum());
    }

    /** The detail screen's "nearest bus": the first stop with a bus walking back from the rider's stop. */
    @Test
    public void nearestBusIsFoundBackFromTheRidersStop() {
        List<BusDetail> stops = new ArrayList<BusDetail>();
        LineRTHelper.updateBusDetail(stops, lineMaps(6), Arrays.asList(bus(2, true, 1), bus(6, false, 1)));
        // 站5 becomes index 4. Walking back, indexes 4 to 2 are empty and index 1 holds the arrived
        // bus, so 4 minus 1 gives three stops left. The bus on 站6 is past the rider's stop and is
        // ignored.
        RTStopCache cache = new RTStopCache(stops, "站5", "站6", false);
        assertEquals(4, cache.getCurrentStopIndex());
        assertEquals(1, cache.getNearestStopIndex());
        assertTrue(cache.isNearestBusArrivaled());
        assertEquals(3, cache.getLeftStops());
    }

    private static List<LineMap> lineMaps(int count) {
        List<LineMap> maps = new ArrayList<LineMap>();
        for (int i = 1; i <= count; i++) {
            LineMap map = new LineMap();
            map.setStopOrder(i);
            map.setStopCode("A0" + i);
            map.setStopName("站" + i);
            maps.add(map);
        }
        return maps;
    }

    private static Bus bus(int order, boolean arrived, int num) {
        Bus bus = new Bus();
        bus.setOrder(order);
        // The tests use "0" for a bus on the way and Bus.ARRIVED for an arrived one.
        bus.setArrived(arrived ? Bus.ARRIVED : "0");
        bus.setBusNum(num);
        return bus;
    }
}
