/*
 * Follows a parking booking to the leave screen and checks the fee, the coupon discount, the
 * booked time window and the settle request. The booking is made through
 * ParkingFeeListFragmentTest.book, ParkingService.enter records the car as parked 100 minutes, and
 * the fee list row's settle button starts CheckLeaveActivity with the booking as a serializable
 * extra.
 */
package com.zt.wbus.ui.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zt.publicmodule.core.model.parking.BookParkingList;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.wbus.R;
import com.zt.wbus.fragment.ParkingFeeListFragment;
import com.zt.wbus.fragment.ParkingFeeListFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ParkingService;
import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class CheckLeaveActivityTest {

    @Before
    public void setUp() throws Exception {
        ServerRule.start();
        ParkingService.reset();
        // Parking requests in these tests are made for this user id.
        WbusPreferences.getInstance().setUSERID("u1");
    }

    /** A car parked 100 minutes (15 free) owes 2 hours at 5; the coupon takes 5 off while its switch is on; settling is accepted. */
    @Test
    public void leavingWorksOutTheFeeAndSettles() throws Exception {
        FragmentActivity host = ParkingFeeListFragmentTest.book();
        ParkingService.enter(ParkingService.lastBooking(), 100);
        ParkingFeeListFragment current = new ParkingFeeListFragment();
        ParkingFeeListFragmentTest.firstRow(host, current).findViewById(R.id.btn2Balance).performClick();
        host.getSupportFragmentManager().beginTransaction().remove(current).commitNow(); // stops its timer
        // The settle button's intent carries the booking under "bookParkingList", which is read
        // back below.
        Intent next = shadowOf(host).getNextStartedActivity();
        CheckLeaveActivity leave = Robolectric.buildActivity(CheckLeaveActivity.class, next).setup().get();
        TextView total = leave.findViewById(R.id.parking_check_allMoney);
        // The total is filled after the fee reply, so an empty text means still loading.
        ServerRule.await(() -> total.getText().length() > 0);
        // 100 minutes less 15 free leaves 85, charged as 2 started hours at 5 each, which is 10;
        // the coupon's 5 off gives 5.
        assertEquals("5", total.getText().toString());
        BookParkingList booking = (BookParkingList) next.getSerializableExtra("bookParkingList");
        // The window ends at the next whole hour: a start of "08:15" gives end 9 and the text
        // "08:15 - 9:00", with no leading zero on the end hour.
        int end = Integer.parseInt(booking.getAppointmentEnterTime().substring(0, 2)) + 1;
        assertEquals(booking.getAppointmentEnterTime() + " - " + end + ":00",
                ((TextView) leave.findViewById(R.id.parkingBookTime)).getText().toString());

        CompoundButton coupon = leave.findViewById(R.id.toggleParking);
        assertTrue(coupon.isChecked());
        coupon.setChecked(false);
        // With the coupon off, the discount goes and the full 10 is shown.
        assertEquals("10", total.getText().toString());
        ((CheckBox) leave.findViewById(R.id.iv_check)).setChecked(true);
        leave.findViewById(R.id.submit).performClick();
        ServerRule.await(() -> "提交结算成功，即将跳往支付".equals(ShadowToast.getTextOfLatestToast()));
    }
}
