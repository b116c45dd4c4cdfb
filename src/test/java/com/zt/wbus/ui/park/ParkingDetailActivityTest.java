package com.zt.wbus.ui.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zt.publicmodule.core.model.parking.NearbyParking;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.wbus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ParkingService;
import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ParkingDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        ServerRule.start();
        ParkingService.reset();
        WbusPreferences.getInstance().setUSERID("u1");
    }

    /** As the parking tab opens it for car park p1 (see ParkingBackupFragmentTest). */
    static ParkingDetailActivity open() {
        NearbyParking lot = new Gson().fromJson("{parkingLotId:'p1',parkingLotName:'江汉路地下停车场',lat:'30.59',"
                + "lng:'114.30',openStartTime:'07:00',openEndTime:'23:00',price:'5元/小时',usedSpace:'12',totalSpace:'80'}",
                NearbyParking.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingDetailActivity.class)
                .putExtra("nearbyParking", lot);
        return Robolectric.buildActivity(ParkingDetailActivity.class, intent).setup().get();
    }

    /** Shows the user's car and usable coupon, picks a start and a duration, books; a second booking of the car is refused. */
    @Test
    public void booksASpaceWithTheUsersCarAndCoupon() throws Exception {
        ParkingDetailActivity detail = open();
        TextView coupons = detail.findViewById(R.id.book_coupon_num);
        TextView plate = detail.findViewById(R.id.carPlate);
        ServerRule.await(() -> coupons.getText().length() > 0 && plate.getText().length() > 0);
        assertEquals("1张", coupons.getText().toString());
        assertEquals("鄂A12345", plate.getText().toString());

        detail.findViewById(R.id.parking_begin_relative).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        detail.findViewById(R.id.parking_book_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals("15分钟后", ((TextView) detail.findViewById(R.id.startTime)).getText().toString());
        detail.findViewById(R.id.bookParking).performClick();
        ServerRule.await(detail::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());

        ParkingDetailActivity again = open();
        ServerRule.await(() -> ((TextView) again.findViewById(R.id.carPlate)).getText().length() > 0);
        ((TextView) again.findViewById(R.id.startTime)).setText("30分钟后");
        ((TextView) again.findViewById(R.id.bookTimeLong)).setText("2小时");
        again.findViewById(R.id.bookParking).performClick();
        ServerRule.await(() -> "该车辆已有预约".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
