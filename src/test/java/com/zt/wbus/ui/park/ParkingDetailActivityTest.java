/*
 * Tests booking on the car park detail screen: it shows the user's car plate and usable coupon
 * count, takes a start and a duration, and books a space. open and build start the screen with a
 * NearbyParking for car park p1 and are reused by ParkingCardPackActivityTest; build returns the
 * controller so a test can pause and resume the screen. Which cars and coupons show depends on the
 * user id stored in WbusPreferences.
 */
package com.zt.wbus.ui.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;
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
        return build().setup().get();
    }

    static ActivityController<ParkingDetailActivity> build() {
        // Gson reads this lenient JSON, with unquoted names and single-quoted values, into the
        // model the screen expects.
        NearbyParking lot = new Gson().fromJson("{parkingLotId:'p1',parkingLotName:'江汉路地下停车场',lat:'30.59',"
                + "lng:'114.30',openStartTime:'07:00',openEndTime:'23:00',price:'5元/小时',usedSpace:'12',totalSpace:'80'}",
                NearbyParking.class);
        // The car park rides in the "nearbyParking" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingDetailActivity.class)
                .putExtra("nearbyParking", lot);
        return Robolectric.buildActivity(ParkingDetailActivity.class, intent);
    }

    /** Shows the user's car and usable coupon, picks a start and a duration, books; a second booking of the car is refused. */
    @Test
    public void booksASpaceWithTheUsersCarAndCoupon() throws Exception {
        ParkingDetailActivity detail = open();
        TextView coupons = detail.findViewById(R.id.book_coupon_num);
        TextView plate = detail.findViewById(R.id.carPlate);
        // Both fields fill only after the screen's requests return, so the test waits for both.
        ServerRule.await(() -> coupons.getText().length() > 0 && plate.getText().length() > 0);
        assertEquals("1张", coupons.getText().toString());
        assertEquals("鄂A12345", plate.getText().toString());

        detail.findViewById(R.id.parking_begin_relative).performClick();
        // Each picker dialog's sure button accepts its default choice; the default start is 15
        // minutes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        detail.findViewById(R.id.parking_book_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals("15分钟后", ((TextView) detail.findViewById(R.id.startTime)).getText().toString());
        detail.findViewById(R.id.bookParking).performClick();
        ServerRule.await(detail::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());

        // A second detail screen for the same user and car; the times are set on the text views
        // directly, where the booking reads them.
        ParkingDetailActivity again = open();
        ServerRule.await(() -> ((TextView) again.findViewById(R.id.carPlate)).getText().length() > 0);
        ((TextView) again.findViewById(R.id.startTime)).setText("30分钟后");
        ((TextView) again.findViewById(R.id.bookTimeLong)).setText("2小时");
        again.findViewById(R.id.bookParking).performClick();
        // The server refuses a second booking for the same car, and the screen stays open.
        ServerRule.await(() -> "该车辆已有预约".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    /** With no car yet, 选择车辆 opens 我的车辆; a car added there is offered on return, and the booking reaches the server. */
    @Test
    public void aUserWithNoCarAddsOneFromTheDetail() throws Exception {
        // u9 has no car yet, so the detail starts with no plate.
        WbusPreferences.getInstance().setUSERID("u9");
        ActivityController<ParkingDetailActivity> controller = build().setup();
        ParkingDetailActivity detail = controller.get();
        detail.findViewById(R.id.carManage).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ParkingMyCarActivity.class.getName(), next.getComponent().getClassName());

        ParkingMyCarActivity cars = Robolectric.buildActivity(ParkingMyCarActivity.class, next).setup().get();
        cars.findViewById(R.id.add_car).performClick();
        ParkingAddCarActivity add = Robolectric.buildActivity(ParkingAddCarActivity.class,
                shadowOf(cars).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.edittext)).setText("鄂A7K2Q9");
        add.findViewById(R.id.add_car).performClick();
        ServerRule.await(add::isFinishing);

        // Pausing and resuming the controller runs the screen's resume again, as on returning from
        // the car screens, which reloads the cars.
        controller.pause().resume();
        TextView plate = detail.findViewById(R.id.carPlate);
        ServerRule.await(() -> plate.getText().length() > 0);
        detail.findViewById(R.id.carManage).performClick();
        // The car dialog's sure button picks the car just added.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals("鄂A7K2Q9", plate.getText().toString());
        ((TextView) detail.findViewById(R.id.startTime)).setText("30分钟后");
        ((TextView) detail.findViewById(R.id.bookTimeLong)).setText("2小时");
        detail.findViewById(R.id.bookParking).performClick();
        // u9 has no coupon, so the server refuses the booking with this message.
        ServerRule.await(() -> "没有可用的预约券".equals(ShadowToast.getTextOfLatestToast()));
    }
}
