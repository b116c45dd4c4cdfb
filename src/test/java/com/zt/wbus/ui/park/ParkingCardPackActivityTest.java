/*
 * Buys a booking coupon starting from the car park detail screen: its coupon row opens the card
 * pack, whose title button opens the purchase screen, and buying starts ParkingPayActivity. A
 * fresh card pack then checks the new coupon is listed but unpaid, since payment is never
 * completed here.
 */
package com.zt.wbus.ui.park;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.publicmodule.core.model.parking.BookCoupon;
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

@RunWith(RobolectricTestRunner.class)
public class ParkingCardPackActivityTest {

    @Before
    public void setUp() throws Exception {
        ServerRule.start();
        ParkingService.reset();
        WbusPreferences.getInstance().setUSERID("u1");
    }

    /** The detail's coupon row opens the card pack; buying needs the agreement, then goes to paying; the coupon stays unpaid. */
    @Test
    public void buysACouponThatStaysUnpaid() throws Exception {
        ParkingDetailActivity detail = ParkingDetailActivityTest.open();
        // Waiting for the coupon count means the detail's replies have come in before the row is
        // tapped.
        ServerRule.await(() -> ((TextView) detail.findViewById(R.id.book_coupon_num)).getText().length() > 0);
        detail.findViewById(R.id.parking_book_coupon).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        ParkingCardPackActivity pack = Robolectric.buildActivity(ParkingCardPackActivity.class, next).setup().get();
        ListView list = pack.findViewById(R.id.parking_card_listview);
        // The adapter is set only once the list arrives, so null means still loading.
        ServerRule.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        pack.findViewById(R.id.titleSave).performClick();
        next = shadowOf(pack).getNextStartedActivity();
        BuyBookCouponActivity buy = Robolectric.buildActivity(BuyBookCouponActivity.class, next).setup().get();
        TextView price = buy.findViewById(R.id.priceValue);
        ServerRule.await(() -> price.getText().length() > 0);
        // The price comes from the server and is shown with its unit.
        assertEquals("5元", price.getText().toString());
        buy.findViewById(R.id.buy_coupon).performClick();
        // Without the agreement ticked, buying is refused with the tip toast and no screen is
        // started.
        assertEquals(buy.getString(R.string.park_book_buy_tip), ShadowToast.getTextOfLatestToast());
        ((CheckBox) buy.findViewById(R.id.iv_check)).setChecked(true);
        buy.findViewById(R.id.buy_coupon).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        ServerRule.await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        assertEquals(ParkingPayActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());

        // Built with no intent; the list is fetched for the user id set in setUp.
        ParkingCardPackActivity again = Robolectric.buildActivity(ParkingCardPackActivity.class).setup().get();
        ListView list2 = again.findViewById(R.id.parking_card_listview);
        ServerRule.await(() -> list2.getAdapter() != null);
        // One more coupon than the two listed before the purchase.
        assertEquals(3, list2.getAdapter().getCount());
        // The new coupon comes last, at index 2, with status "0" because payment was never
        // completed.
        assertEquals("0", ((BookCoupon) list2.getAdapter().getItem(2)).getStatus());
    }
}
